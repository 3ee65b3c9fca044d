/*
 * Helper with only static members. Its init, deriveKey and combine methods are all native, and
 * deriveKey returns a javax.crypto SecretKey.
 */
package botX.mod.f;

import android.content.Context;

import javax.crypto.SecretKey;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

public class SecureHelper {
    private static final int LIMIT = 10;
    static {
        DtcLoader.registerNativesForClass(2, SecureHelper.class);
        Hidden0.special_clinit_2_40(SecureHelper.class);
    }

    /**
     * The only public method here; deriveKey and combine are private to this class.
     */
    public static native void init(Context context);

    private static native SecretKey deriveKey(String str) throws Exception;

    private static native String combine(String str, String str2);

}

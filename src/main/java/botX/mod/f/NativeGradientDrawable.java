/*
 * GradientDrawable subclass that adds a native createDrawable, which takes a color int and a
 * string and returns a GradientDrawable.
 */
package botX.mod.f;

import android.graphics.drawable.GradientDrawable;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

class NativeGradientDrawable extends GradientDrawable {
    static {
        DtcLoader.registerNativesForClass(3, NativeGradientDrawable.class);
        Hidden0.special_clinit_3_20(NativeGradientDrawable.class);
    }

    public native GradientDrawable createDrawable(int color, String str);

}

/*
 * Click listener that keeps only an AlertDialog. Its onClick is native, so what a click does is
 * not in Java.
 */
package botX.mod.f;

import android.app.AlertDialog;
import android.view.View;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

class DialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    static {
        // Same static setup as the context-holding listener, but it passes index 1.
        DtcLoader.registerNativesForClass(1, DialogClickListener.class);
        Hidden0.special_clinit_1_20(DialogClickListener.class);
    }

    DialogClickListener(AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public native void onClick(View v);
}

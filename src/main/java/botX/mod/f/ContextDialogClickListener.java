/*
 * Click listener that keeps an AlertDialog and a Context in final fields. Its onClick has no Java
 * body and runs as native code, so the click behavior is not in this file.
 */
package botX.mod.f;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

class ContextDialogClickListener implements View.OnClickListener {
    private final Context context;
    private final AlertDialog dialog;
    static {
        // Runs once, when the class is initialized, before the constructor or onClick can run; it
        // passes index 0 and the class itself.
        DtcLoader.registerNativesForClass(0, ContextDialogClickListener.class);
        Hidden0.special_clinit_0_20(ContextDialogClickListener.class);
    }
    ContextDialogClickListener(AlertDialog dialog, Context context){
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public native void onClick(View v);
}

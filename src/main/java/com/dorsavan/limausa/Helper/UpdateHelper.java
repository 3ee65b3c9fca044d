/*
 * Compares the version reported by Configs with the installed MainApplication.versionCode and,
 * when the remote version is higher, offers an update through a DownloadDialog.
 */
package com.dorsavan.limausa.Helper;

import android.app.Activity;
import android.view.View;

import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Dialog.DownloadDialog;
import com.dorsavan.limausa.R;

public class UpdateHelper {
    public static void checkForUpdate(Activity activity){

        if(Configs.getInstance().getVersion() > MainApplication.versionCode) {
            // Any nonzero getIsForceUpdate value is passed as true. Both button actions finish the
            // activity after starting their update path: one opens the store page from the
            // configured link, the other goes through IntentHelper.onUpdateClick.
            DownloadDialog dialog = new DownloadDialog(activity, activity.getString(R.string.updatetitletext), Configs.getInstance().getUpdateText(), Configs.getInstance().getIsForceUpdate() != 0 , new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.openApplicationPageOnGooglePlay(Configs.getInstance().getGplaylink(),activity);
                    activity.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentHelper.onUpdateClick(activity);
                    activity.finish();
                }
            });
            dialog.show();

        }
    }
    public static boolean isUpdateAvailable(){
        // Equal versions count as no update; only a strictly higher remote version returns true.
        if(Configs.getInstance().getVersion() > MainApplication.versionCode) {
            return true;

        }
        else return false;
    }
}

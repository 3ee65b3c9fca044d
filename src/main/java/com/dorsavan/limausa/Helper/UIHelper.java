/*
 * Drives the main screen's connection widgets from static state. initialize binds views from one
 * Activity and loads three animations, and it must run before any changeUiModeTo* method, because
 * those methods read the static fields. firstInit maps a state code to one of the three UI modes
 * and records it in currentState. Each mode change also sets the public connected flag. Three
 * modal dialogs are built the same way: the retry button forwards to a caller's listener and the
 * other button ends the process.
 */
package com.dorsavan.limausa.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Interface.VpnUiListener;
import com.dorsavan.limausa.R;

public class UIHelper {
    /**
     * These three codes have the same values as VpnStateManager's STATE_CONNECTED,
     * STATE_DISCONNECTED and STATE_CONNECTING, so a state from there can be passed straight to
     * firstInit.
     */
    public static final int V2RAY_TUN_CONNECTED = 3813;
    public static final int V2RAY_TUN_DISCONNECTED = 4329;
    public static final int V2RAY_TUN_CONNECTING = 4309;

    /**
     * Only firstInit writes this field; calling a mode-change method directly leaves it unchanged.
     */
    private static int currentState=V2RAY_TUN_DISCONNECTED;

    /**
     * connected is set false by the disconnected and connecting modes and true by the connected
     * mode.
     */
    public static boolean connected=false,canceled=false;
    /**
     * Every view field below is looked up from this Activity, so calling initialize with a new
     * Activity rebinds all of them.
     */
    private static Activity activity;

    private static ImageView imgCircle, imgCircle2,imgCircle3,imgSwitch;

    private static LinearLayout layout_country,layout_verify;

    private static TextView txtStatus,txtTitleStatus,TimeInfo,txtTimeInfo;

    private static ProgressBar prgVerify;

    private static Animation c2_down_animation,c2_up_animation,c3animation;

    private static VpnUiListener vpnUiListener;
    /**
     * Views are looked up before the animations are loaded, and both must exist before any mode
     * change runs.
     */
    public static void initialize(Activity a){
        activity=a;
        initializeUiComponent();
        initAnimations();
    }


    /**
     * Clears stored preferences, relaunches the intent of MainApplication.lastLaunchedActivity as
     * a fresh task, then finishes that activity. It does not use the Activity passed to
     * initialize.
     */
    public static void RestartApp(){
               Intent mStartActivity = MainApplication.lastLaunchedActivity.getIntent();
                // Untuk mematikan Activity dan semua Activity dibawahnya, kita bisa
                // gunakan FLAG_ACTIVITY_CLEAR_TOP
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Untuk memulai Activity baru sekaligus membersihkan Activity-Activity
                // yang ada dalam Task, kita bisa gunakan FLAG_ACTIVITY_NEW_TASK
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Preferences are cleared before the restart, so the new launch starts with empty
                // stored state.
                MainApplication.prefManager.Clear();
                MainApplication.lastLaunchedActivity.startActivity(mStartActivity);
                MainApplication.lastLaunchedActivity.finish();

    }
    private static void initializeUiComponent() {
        // TimeInfo and txtTimeInfo are bound to the same view id, so the text resets and the
        // visibility changes in the mode methods all act on one widget.
        TimeInfo=activity.findViewById(R.id.time_info_tv);
        txtTimeInfo=activity.findViewById(R.id.time_info_tv);

        imgCircle=activity.findViewById(R.id.imgCircle);
        imgCircle2=activity.findViewById(R.id.imgCircle2);
        imgCircle3=activity.findViewById(R.id.imgCircle3);
        imgSwitch=activity.findViewById(R.id.imgSwitch);

        txtStatus=activity.findViewById(R.id.txtStatus);
        txtTitleStatus=activity.findViewById(R.id.txtTitleStatus);

        layout_country=activity.findViewById(R.id.layout_country);
        layout_verify=activity.findViewById(R.id.layout_verify);
        prgVerify=activity.findViewById(R.id.prgVerify);
    }
    private static void hideProgressBar(){
        // Resets the bar to zero before hiding its container, so the next time it is shown it
        // starts from empty.
        prgVerify.setProgress(0);
        layout_verify.setVisibility(View.GONE);
    }


    private static void initAnimations(){
        c3animation= AnimationUtils.loadAnimation(activity, R.anim.circle3);
        c2_down_animation=AnimationUtils.loadAnimation(activity,R.anim.circle2_scale_down);
        c2_up_animation=AnimationUtils.loadAnimation(activity,R.anim.circle2_scale_up);
    }

    /**
     * Unlocks country selection, restores the yellow switch and circle, scales the second circle
     * back up, and resets the timer to zero before hiding it.
     */
    public static void changeUiModeToDisconnected() {
        layout_country.setEnabled(true);
        connected=false;
        txtTimeInfo.setText(" 00:00:00");
        txtTitleStatus.setText(activity.getString(R.string.notconnected));
        txtStatus.setText(activity.getString(R.string.taptoconnect));
        txtStatus.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        txtTitleStatus.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        // Cancelling this animation stops the pulse that connecting mode started on both imgCircle
        // and imgCircle3.
        c3animation.cancel();
        imgCircle2.startAnimation(c2_up_animation);
        c2_down_animation.cancel();
        imgSwitch.setImageResource(R.drawable.ic_switch_yellow);
        imgCircle.setImageResource(R.drawable.circle1_yellow);
        ImageViewCompat.setImageTintList(imgCircle2, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPrimaryLight)));
        TimeInfo.setVisibility(View.INVISIBLE);
    }
    /**
     * Locks country selection while a connection is in progress; the title text and switch image
     * keep whatever the previous mode set. The same c3animation instance is started on imgCircle3
     * and on imgCircle, so one cancel in the other modes stops both.
     */
    public static void changeUiModeToConnecting() {
        layout_country.setEnabled(false);
        connected=false;
        txtTimeInfo.setText(" 00:00:00");
        imgCircle2.startAnimation(c2_down_animation);
        imgCircle3.startAnimation(c3animation);
        imgCircle.startAnimation(c3animation);
        txtStatus.setText(activity.getResources().getString(R.string.connecting));
        txtStatus.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        TimeInfo.setVisibility(View.INVISIBLE);

    }
    /**
     * Mirrors the disconnected mode with green colours and the tap-to-disconnect prompt, and makes
     * the timer visible. The timer text is not reset here.
     */
    public static void changeUiModeToConnected() {
        connected=true;
        layout_country.setEnabled(true);
        txtTitleStatus.setText(activity.getString(R.string.connected));
        txtTitleStatus.setTextColor(activity.getResources().getColor(R.color.green_text));
        txtStatus.setText(activity.getString(R.string.taptodisconnect));
        txtStatus.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        ImageViewCompat.setImageTintList(imgCircle2, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.green_text)));
        imgSwitch.setImageResource(R.drawable.ic_switch_green);
        imgCircle.setImageResource(R.drawable.circle1_green);
        c3animation.cancel();
        imgCircle2.startAnimation(c2_up_animation);
        c2_down_animation.cancel();
        TimeInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Any code other than the three known ones gets the disconnected UI and is stored as
     * V2RAY_TUN_DISCONNECTED; for example, firstInit(0) leaves currentState at 4329.
     */
    public static void firstInit(int vpnState){


        switch (vpnState){
            case V2RAY_TUN_CONNECTED: {
                changeUiModeToConnected();
                currentState = vpnState;
                break;
            }
            case V2RAY_TUN_CONNECTING:{
                changeUiModeToConnecting();
                currentState = vpnState;
                break;
            }
            case V2RAY_TUN_DISCONNECTED:{
                changeUiModeToDisconnected();
                currentState = vpnState;
                break;
            }
            default:{
                changeUiModeToDisconnected();
                currentState = V2RAY_TUN_DISCONNECTED;
                break;
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. The positive button calls retryListener with a null
     * View, and the negative button ends the whole process with System.exit(0). If the activity is
     * already finishing, the dialog is not shown and finish is called instead.
     */
    public static void showInternetAlertDialog(final Activity activity, final View.OnClickListener retryListener){
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.disconnectdialog)
                .setTitle(R.string.nointernt_title)
                .setMessage(R.string.nointernt_content)
                .setCancelable(false)
                .setPositiveButton(R.string.nointernt_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Listeners passed here must accept a null View.
                        if (retryListener!=null)retryListener.onClick(null);

                    }
                })
                .setNegativeButton(R.string.nointernt_negetive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                })
                .create();

        if(!activity.isFinishing())dialog.show();
        else activity.finish();


    }
    /**
     * Same flow as showInternetAlertDialog, with the service-unavailable texts.
     */
    public static void showServiceNotAvailable(final Activity activity,final View.OnClickListener retryListener){
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.disconnectdialog)
                .setTitle(R.string.servicenotavailable_title)
                .setMessage(R.string.servicenotavailable_message)
                .setCancelable(false)
                .setPositiveButton(R.string.nointernt_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (retryListener!=null)retryListener.onClick(null);

                    }
                })
                .setNegativeButton(R.string.nointernt_negetive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                })
                .create();

        if(!activity.isFinishing())dialog.show();
        else activity.finish();

    }

    /**
     * Same flow again, but the exit button clears stored preferences before ending the process.
     */
    public static void showInvalidServer(final Activity activity,final View.OnClickListener retryListener){
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.disconnectdialog)
                .setTitle(R.string.servicenotavailable_title)
                .setMessage(R.string.invalidserver_message)
                .setCancelable(false)
                .setPositiveButton(R.string.nointernt_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (retryListener!=null)retryListener.onClick(null);

                    }
                })
                .setNegativeButton(R.string.nointernt_negetive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MainApplication.prefManager.Clear();
                        System.exit(0);
                    }
                })
                .create();

        if(!activity.isFinishing())dialog.show();
        else activity.finish();

    }

}

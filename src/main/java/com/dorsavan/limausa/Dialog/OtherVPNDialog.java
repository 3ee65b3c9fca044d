/*
 * Shows a dialog from the othervpn_dialog layout with two actions, retry and disconnect. Each
 * action forwards the tap to a listener supplied by the caller and then dismisses the dialog. The
 * force flag is fixed to true in the constructor, so onCreate always disables cancelling and hides
 * the close icon, and only the two buttons close the dialog. The title and body are never set from
 * code, so the layout's own text is shown.
 */
package com.dorsavan.limausa.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsavan.limausa.R;

public class OtherVPNDialog extends Dialog {

    public Activity c;
    public Dialog d;
    ImageView imgClose;

    View.OnClickListener disconnectListener;
    View.OnClickListener retryListener;

    private String title = "", updateText = "";
    private boolean isForce;

    TextView txtTitle;

    TextView txtUpdateText;

    LinearLayout dcLink;

    LinearLayout retryLink;

    /**
     * Takes the retry listener first and the disconnect listener second; swapping the arguments
     * swaps what the two buttons do.
     */
    public OtherVPNDialog(Activity a,
                          View.OnClickListener retryListener, View.OnClickListener disconnectListener) {
        super(a);
        this.c = a;
        this.isForce = true;
        this.disconnectListener = disconnectListener;
        this.retryListener = retryListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.othervpn_dialog);
        imgClose = findViewById(R.id.imgClose);
        if (isForce) {
            setCancelable(false);
            imgClose.setVisibility(View.GONE);
        }
        txtTitle = findViewById(R.id.txtTitle);
        txtUpdateText = findViewById(R.id.txtContent);
        dcLink = findViewById(R.id.dcLink);
        dcLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs to completion before dismiss is called, and the retry button
                // below follows the same order.
                disconnectListener.onClick(view);
                dismiss();
            }
        });
        retryLink = findViewById(R.id.retry);
        retryLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.onClick(view);
                dismiss();
            }
        });
    }
}

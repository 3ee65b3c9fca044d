/*
 * Shows a share prompt from the share_dialog layout with optional title and body text and two link
 * rows. Each row forwards its tap to a listener supplied by the caller and then dismisses the
 * dialog. The constructor keeps the empty-string defaults when it is given null, so onCreate only
 * replaces the layout's text when a non-empty string was passed. With the force flag set, back and
 * outside taps do not cancel the dialog and the close icon is hidden.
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

public class ShareDialog extends Dialog {

    public Activity c;
    public Dialog d;
    ImageView imgClose;

    View.OnClickListener gplayListener;
    View.OnClickListener directListener;

    private String title = "", updateText = "";
    private boolean isForce;

    TextView txtTitle;

    TextView txtUpdateText;

    LinearLayout gplayLink;

    LinearLayout dirctLink;

    public ShareDialog(Activity a, String title, String updateText, boolean isForceNewVersion,
                       View.OnClickListener gplayListener, View.OnClickListener directListener) {
        super(a);
        this.c = a;
        this.isForce = isForceNewVersion;
        // A null argument keeps the "" default, so these fields are never null after construction.
        if (title != null)
            this.title = title;
        if (updateText != null)
            this.updateText = updateText;
        this.gplayListener = gplayListener;
        this.directListener = directListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why the layout is inflated only afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        imgClose = findViewById(R.id.imgClose);
        if (isForce) {
            setCancelable(false);
            imgClose.setVisibility(View.GONE);
        }

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txtTitle = findViewById(R.id.txtTitle);
        txtUpdateText = findViewById(R.id.txtContent);
        gplayLink = findViewById(R.id.gplay);
        gplayLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link closes the dialog only after the listener returns, unlike the links in
                // DownloadDialog, which leave it open.
                gplayListener.onClick(view);
                dismiss();
            }
        });
        dirctLink = findViewById(R.id.direct);
        dirctLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directListener.onClick(view);
                dismiss();
            }
        });

        // The null test cannot be true here because the constructor replaces null with ""; only
        // the empty check decides whether the layout text is kept.
        if (title != null && !title.isEmpty())
            txtTitle.setText(title);

        if (updateText != null && !updateText.isEmpty())
            txtUpdateText.setText(updateText);
    }
}

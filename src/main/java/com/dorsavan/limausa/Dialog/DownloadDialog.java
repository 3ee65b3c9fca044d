/*
 * Shows a title-less update dialog built from the download_dialog layout. It fills the title and
 * body from the constructor strings and forwards taps on its two link rows to listeners supplied
 * by the caller. The constructor only stores values; views are looked up and wired in onCreate, so
 * none of them exist until the dialog is shown. With the force flag set, back and outside taps
 * cannot cancel the dialog and the close icon is hidden, which leaves the two links as the only
 * actions. Tapping a link does not dismiss the dialog.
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

public class DownloadDialog extends Dialog {

    public Activity c;
    public Dialog d;
    ImageView imgClose;

    View.OnClickListener gplayListener;
    View.OnClickListener directListener;

    private String title, updateText;
    private boolean isForce;

    TextView txtTitle;

    TextView txtUpdateText;

    LinearLayout gplayLink;

    LinearLayout dirctLink;

    public DownloadDialog(Activity a, String title, String updateText, boolean isForceNewVersion,
                          View.OnClickListener gplayListener, View.OnClickListener directListener) {
        super(a);
        this.c = a;
        this.isForce = isForceNewVersion;
        this.title = title;
        this.updateText = updateText;
        this.gplayListener = gplayListener;
        this.directListener = directListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_dialog);
        imgClose = findViewById(R.id.imgClose);
        // Forcing matters here because the close icon is the only view whose click dismisses this
        // dialog.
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
                // Delegates to the listener given at construction and leaves the dialog open, so
                // closing it is up to the caller.
                gplayListener.onClick(view);
            }
        });
        dirctLink = findViewById(R.id.direct);
        dirctLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directListener.onClick(view);
            }
        });

        // A null or empty title leaves the text defined in the layout in place; the same rule
        // applies to the body below.
        if (title != null && !title.isEmpty())
            txtTitle.setText(title);

        if (updateText != null && !updateText.isEmpty())
            txtUpdateText.setText(updateText);
    }
}

/*
 * Binds the activity_connected layout, whose root is a ScrollView, to typed fields for its twelve
 * required child views. inflate builds the view tree and hands it to bind. bind looks up each
 * child by id and throws if any one is absent, so a returned binding always has every field set.
 */
package com.dorsavan.limausa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorsavan.limausa.R;

public final class ActivityConnectedBinding implements ViewBinding {
  /**
   * getRoot returns this view, which is what a caller passes to setContentView or adds to a
   * parent.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * These twelve public view fields are final and never null, because bind only calls the
   * constructor after every lookup has succeeded.
   */
  @NonNull
  public final LinearLayout direct;

  @NonNull
  public final LinearLayout directup;

  @NonNull
  public final LinearLayout gplay;

  @NonNull
  public final LinearLayout gplayup;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView txtIP;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtPing;

  @NonNull
  public final TextView txtUpdate;

  @NonNull
  public final LinearLayout viewShare;

  @NonNull
  public final LinearLayout viewUpdate;

  /**
   * Private so that instances come only from bind, which has already checked every view.
   */
  private ActivityConnectedBinding(@NonNull ScrollView rootView, @NonNull LinearLayout direct,
      @NonNull LinearLayout directup, @NonNull LinearLayout gplay, @NonNull LinearLayout gplayup,
      @NonNull ImageView imgClose, @NonNull ImageView imgFlag, @NonNull TextView txtIP,
      @NonNull TextView txtLocation, @NonNull TextView txtPing, @NonNull TextView txtUpdate,
      @NonNull LinearLayout viewShare, @NonNull LinearLayout viewUpdate) {
    this.rootView = rootView;
    this.direct = direct;
    this.directup = directup;
    this.gplay = gplay;
    this.gplayup = gplayup;
    this.imgClose = imgClose;
    this.imgFlag = imgFlag;
    this.txtIP = txtIP;
    this.txtLocation = txtLocation;
    this.txtPing = txtPing;
    this.txtUpdate = txtUpdate;
    this.viewShare = viewShare;
    this.viewUpdate = viewUpdate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so that the parent still
    // supplies layout params. The explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.activity_connected, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id pointing at the first
    // missing view. The error below then names that view.
    missingId: {
      id = R.id.direct;
      LinearLayout direct = ViewBindings.findChildViewById(rootView, id);
      if (direct == null) {
        break missingId;
      }

      id = R.id.directup;
      LinearLayout directup = ViewBindings.findChildViewById(rootView, id);
      if (directup == null) {
        break missingId;
      }

      id = R.id.gplay;
      LinearLayout gplay = ViewBindings.findChildViewById(rootView, id);
      if (gplay == null) {
        break missingId;
      }

      id = R.id.gplayup;
      LinearLayout gplayup = ViewBindings.findChildViewById(rootView, id);
      if (gplayup == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.txtIP;
      TextView txtIP = ViewBindings.findChildViewById(rootView, id);
      if (txtIP == null) {
        break missingId;
      }

      id = R.id.txtLocation;
      TextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txtPing;
      TextView txtPing = ViewBindings.findChildViewById(rootView, id);
      if (txtPing == null) {
        break missingId;
      }

      id = R.id.txtUpdate;
      TextView txtUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdate == null) {
        break missingId;
      }

      id = R.id.viewShare;
      LinearLayout viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.viewUpdate;
      LinearLayout viewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new ActivityConnectedBinding((ScrollView) rootView, direct, directup, gplay, gplayup,
          imgClose, imgFlag, txtIP, txtLocation, txtPing, txtUpdate, viewShare, viewUpdate);
    }
    // Turns the missing id into its resource name so that the exception names the view that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

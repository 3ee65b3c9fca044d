/*
 * Binds the activity_server_list layout, whose root is a RelativeLayout, to five required views: a
 * ping button, a back container, two RecyclerViews and a status Spinner. inflate creates the tree
 * and bind checks each id, throwing on the first one missing.
 */
package com.dorsavan.limausa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorsavan.limausa.R;

public final class ActivityServerListBinding implements ViewBinding {
  /**
   * getRoot returns this RelativeLayout for setContentView or for adding to a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These five fields are final and never null once bind returns, since it throws before building
   * an incomplete binding.
   */
  @NonNull
  public final Button btnPing;

  @NonNull
  public final LinearLayout icBackTv;

  @NonNull
  public final RecyclerView premiumRv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Spinner statusSpinner;

  /**
   * Private so that instances come only from bind after every view has been found.
   */
  private ActivityServerListBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPing,
      @NonNull LinearLayout icBackTv, @NonNull RecyclerView premiumRv, @NonNull RecyclerView rv,
      @NonNull Spinner statusSpinner) {
    this.rootView = rootView;
    this.btnPing = btnPing;
    this.icBackTv = icBackTv;
    this.premiumRv = premiumRv;
    this.rv = rv;
    this.statusSpinner = statusSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked, is done by the addView
    // call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so the error reports the first view that is missing.
    missingId: {
      id = R.id.btnPing;
      Button btnPing = ViewBindings.findChildViewById(rootView, id);
      if (btnPing == null) {
        break missingId;
      }

      // Underscored resource ids map to camel-case fields, so ic_back_tv becomes icBackTv and
      // premium_rv becomes premiumRv.
      id = R.id.ic_back_tv;
      LinearLayout icBackTv = ViewBindings.findChildViewById(rootView, id);
      if (icBackTv == null) {
        break missingId;
      }

      id = R.id.premium_rv;
      RecyclerView premiumRv = ViewBindings.findChildViewById(rootView, id);
      if (premiumRv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.status_spinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a RelativeLayout.
      return new ActivityServerListBinding((RelativeLayout) rootView, btnPing, icBackTv, premiumRv,
          rv, statusSpinner);
    }
    // Converts the id to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

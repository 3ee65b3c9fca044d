/*
 * Binds the activity_splash_screen layout, whose root is a RelativeLayout, to four required views:
 * an icon, a progress bar and two text views. inflate creates the view tree and bind checks each
 * id, throwing on the first one absent.
 */
package com.dorsavan.limausa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorsavan.limausa.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  /**
   * getRoot returns this RelativeLayout, ready for setContentView or a parent container.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These four fields are final and never null after bind, since bind throws rather than build a
   * partial binding.
   */
  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtWelcome;

  /**
   * Private so that bind, after checking every view, is the only way to create one.
   */
  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIcon,
      @NonNull ProgressBar progressBar, @NonNull TextView txtProgress, @NonNull TextView txtWelcome) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
    this.txtWelcome = txtWelcome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; attachToParent true
    // then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so a break leaves the first missing view's id for the
    // error below.
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtWelcome;
      TextView txtWelcome = ViewBindings.findChildViewById(rootView, id);
      if (txtWelcome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, imgIcon, progressBar,
          txtProgress, txtWelcome);
    }
    // Looks up the resource name for the missing id so the exception message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

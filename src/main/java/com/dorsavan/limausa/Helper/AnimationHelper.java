/*
 * Plays the shake animation resource on the given view, loading it with the supplied context on
 * each call.
 */
package com.dorsavan.limausa.Helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dorsavan.limausa.R;

public class AnimationHelper {


    public static void shakeBox(Context c, View v)
    {
        v.startAnimation(AnimationUtils.loadAnimation(c, R.anim.shake));
    }
}

/*
 * Holds a static helper that starts an endless pulse on an ImageView.
 */
package com.rendalio.shared.animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * View animations of the watch screen.
 */
public final class Animations
{
    /**
     * Beats the heart image until its animation is cleared (MeasureActivity's result).
     */
    public static void animateHeart(ImageView heart, Context context)
    {
        // Scales from 100% to 120% on both axes around the image's own centre (pivot 0.5, 0.5
        // relative to itself), so the image grows evenly in place.
        ScaleAnimation beat = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        beat.setDuration(400);
        // Together with INFINITE below, each 400 ms growth is followed by a 400 ms shrink, so one
        // beat lasts 800 ms and never stops on its own.
        beat.setRepeatMode(Animation.REVERSE);
        beat.setRepeatCount(Animation.INFINITE);
        beat.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.interpolator.accelerate_decelerate));
        heart.startAnimation(beat);
    }
}

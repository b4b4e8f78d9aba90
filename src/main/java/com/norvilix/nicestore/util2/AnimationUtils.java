/*
 * Starts alpha animations on a view. fadeIn goes from transparent to opaque and fadeOut goes from
 * opaque to transparent, each with a duration, a start delay and an optional listener. Both return
 * the animator already started, so callers can cancel it, or null when the view is null.
 */
package com.norvilix.nicestore.util2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {
    /**
     * 淡入
     */
    public static ObjectAnimator fadeIn(View view, long animDuration, long startDelay,
                                        Animator.AnimatorListener listener) {
        ObjectAnimator fadeAnim = null;
        if (view != null) {
            fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(animDuration);
            fadeAnim.setStartDelay(startDelay);
            if (listener != null) {
                fadeAnim.addListener(listener);
            }
            fadeAnim.start();
        }
        return fadeAnim;
    }

    /**
     * 淡出
     */
    public static ObjectAnimator fadeOut(View view, long animDuration, long startDelay,
                                         int repeatCount, Animator.AnimatorListener listener) {
        ObjectAnimator fadeAnim = null;
        if (view != null) {
            fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            fadeAnim.setDuration(animDuration);
            fadeAnim.setStartDelay(startDelay);
            // repeatCount counts runs after the first one, and with the default restart mode each
            // repeat jumps back to fully opaque.
            fadeAnim.setRepeatCount(repeatCount);
            if (listener != null) {
                fadeAnim.addListener(listener);
            }
            fadeAnim.start();
        }
        return fadeAnim;
    }
}

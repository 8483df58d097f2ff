/*
 * Slides a view down by its own height while fading it out over 200 ms, then sets it to GONE once
 * the animation ends. Visibility, alpha and offset are reset first, so each call starts from a
 * fully shown position. A view not yet laid out has height 0, so it only fades.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimationHelper {

    public static void animateHide(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
        view.setTranslationY(0);
        view.animate()
                .setDuration(200)
                .translationY(view.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                })
                .alpha(0.0f)
                .start();
    }

}

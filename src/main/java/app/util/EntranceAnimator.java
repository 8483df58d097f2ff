package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class EntranceAnimator {
  /**
   * Plays an entrance animation: type 1 slides up, 2 fades in, 3 slides in from the left,
   * 4 slides in from the right, any other type does nothing. An index of -1 marks a lone view.
   */
  public static void animate(View view, int index, int type){
    // After the increment, a list index counts from 1. A lone view (-1) uses fixed delays instead
    // of the index.
    boolean isLoneView = (index == -1);
    index++;
    switch (type) {
      case 1:
        // Offsets are in pixels. A lone view starts 800 below, waits 0 ms and runs 450 ms. A list
        // item starts 500 below, waits index*150 ms and runs 150 ms; for example, passed index 2
        // waits 450 ms.
        float distance = (isLoneView) ? 800 : 500;
        view.setTranslationY(distance);
        view.setAlpha(0);
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationY", distance, 0); // these values change based on where you want the initial position to be
        // With one value, alpha animates from its current value (0, set above) to 1. No duration
        // is set, so the animator default applies.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 1f); // you may want to adjust the interpolation too
        translationAnim.setStartDelay((isLoneView) ? 0 : (index * 150));
        translationAnim.setDuration(150 * ((isLoneView)? 3:1));
        animation.playTogether(translationAnim, fadeInAnim);
        animation.start();
        break; // slide up
      case 2:
        view.setAlpha(0f);
        animation = new AnimatorSet();
        ObjectAnimator fadeInAnim2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 1f); // you may want to adjust the interpolation too
        ObjectAnimator fadeOutAnim2 = ObjectAnimator.ofFloat(view, "alpha", 0f); // you may want to adjust the interpolation too
        // This fade runs at once, outside the set. Alpha is already 0 at this point.
        fadeOutAnim2.start();
        // Integer math: passed index 0 gives 1*500/3 = 166 ms, and passed index 2 gives 500 ms.
        fadeInAnim2.setStartDelay((isLoneView) ? 250:  (index * 500/3));
        fadeInAnim2.setDuration(500);
        animation.play(fadeInAnim2);
        animation.start();
        break; // fade in
      case 3:
        distance = -400;

        view.setTranslationX(distance);
        view.setAlpha(0);
        animation = new AnimatorSet();
        translationAnim = ObjectAnimator.ofFloat(view, "translationX", distance, 0); // these values change based on where you want the initial position to be
        fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 1f); // you may want to adjust the interpolation too
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 0f); // you may want to adjust the interpolation too
        fadeOutAnim.start();
        translationAnim.setStartDelay((isLoneView) ? 150 : (index * 150));
        translationAnim.setDuration(150 * ((isLoneView)? 2:1));
        animation.playTogether(translationAnim, fadeInAnim);
        animation.start();
        break; // slide from left
      case 4:
        distance = 400;
        // The start offset adds the view's current x, so views further right start further off.
        // All views animate back to a translation of 0.
        view.setTranslationX(view.getX() + distance);
        view.setAlpha(0);
        animation = new AnimatorSet();
        translationAnim = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0); // these values change based on where you want the initial position to be
        fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 1f); // you may want to adjust the interpolation too
        fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 0f); // you may want to adjust the interpolation too
        fadeOutAnim.start();
        translationAnim.setStartDelay((isLoneView) ? 150 : (index * 150));
        translationAnim.setDuration(150 * ((isLoneView)? 2:1));
        animation.playTogether(translationAnim, fadeInAnim);
        animation.start();
        break; // slide from right
      case 0:
      default:
        break; // no animation
    }
  }
}

/*
 * Eases an animation with a cosine wave whose swing decays exponentially, giving a spring-like
 * bounce around the final value.
 */
package app.util;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
  public double damping = 1;
  public double frequency = 10;

  public DampedCosineInterpolator(double damping, double frequency) {
    this.damping = damping;
    this.frequency = frequency;
  }

  @Override
  public float getInterpolation(float input) {
    // Input 0 gives 0. damping sets how fast the swing shrinks, and frequency sets the radians per
    // unit input.
    double response = -1 * Math.pow(Math.E, -input / damping) * Math.cos(frequency * input) + 1;
    return (float) response;
  }
}

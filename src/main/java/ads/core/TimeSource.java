package ads.core;

/** A source of time values. */
public interface TimeSource {

  /**
   * Current time value; the unit depends on the implementation.
   */
  long now();

  /**
   * Converts an elapsed value into this source's time base.
   */
  long convert(long elapsed);

  /**
   * Returns whether the source can supply times yet.
   */
  boolean isReady();
}

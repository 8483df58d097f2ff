package ads.core;

/**
 * Collection utility methods.
 */
public abstract class CollectionUtils<E> {

  /**
   * Grows a collection's capacity by ~50%.
   */
  public static int growCapacity(int oldCapacity, int minSize) {
    // Grows by half plus one, so a zero capacity still grows: 10 becomes 16, and 0 becomes 1.
    int capacity = oldCapacity + (oldCapacity >> 1) + 1;
    if (capacity < minSize) {
      // If that is still too small, jump to a power of two at or above minSize: minSize 100 gives
      // 128.
      capacity = Integer.highestOneBit(minSize - 1) << 1;
    }
    // A negative capacity means the int overflowed, so the result is clamped to Integer.MAX_VALUE.
    return capacity >= 0 ? capacity : Integer.MAX_VALUE;
  }
}

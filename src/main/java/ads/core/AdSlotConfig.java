/*
 * Holds a fixed set of timing, version, flag, item and array values, set once by the constructor
 * with no checks or derived values.
 */
package ads.core;

/**
 * Immutable configuration values.
 */
public final class AdSlotConfig {

  public final int count;

  public final FormatInfo source;

  public final int flags;

  public final long startTime;

  public final long endTime;

  public final long duration;

  public final int versionCode;

  public final int sdkVersion;

  public final SlotItem[] items;

  public final long[] ids;

  public final long[] weights;

  /**
   * The arguments come in a different order from the field declarations. The three arrays are
   * stored as passed, so other holders of those arrays can still change their elements.
   */
  public AdSlotConfig(int versionCode, int sdkVersion,
      long startTime, long endTime, long duration, FormatInfo source, int flags,
      SlotItem[] items, int count, long[] ids, long[] weights) {
    this.versionCode = versionCode;
    this.sdkVersion = sdkVersion;
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = duration;
    this.source = source;
    this.flags = flags;
    this.items = items;
    this.count = count;
    this.ids = ids;
    this.weights = weights;
  }
}

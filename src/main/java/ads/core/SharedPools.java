/*
 * Exposes one static ObjectPool, created at class load, for shared use.
 */
package ads.core;

public final class SharedPools {

  public static final ObjectPool instance = new ObjectPool(2);
}

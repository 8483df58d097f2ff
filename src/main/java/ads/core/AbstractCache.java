/*
 * Declares an abstract generic key-value type that adds nothing to MapBase.
 */
package ads.core;

public abstract class AbstractCache<K, V> extends MapBase<K, V> {

}

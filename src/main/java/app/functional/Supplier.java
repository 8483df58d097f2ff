package app.functional;

/**
 * A function that takes no arguments and returns a value.
 */
public interface Supplier<R> {

    R get();

}

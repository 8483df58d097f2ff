package app.functional;

/**
 * A function that converts one input into an output.
 */
public interface Function<P1, R> {

    /**
     * @param input the value to convert
     */
    R apply(P1 input);

}

package app.functional;

/**
 * A function that converts two inputs into an output.
 */
public interface BiFunction<P1, P2, R> {

    /**
     * @param p1 the first input
     * @param p2 the second input
     */
    R apply(P1 p1, P2 p2);

}

/*
 * Exposes one shared instance of this CharPredicate subclass through a static field.
 */
package ads.core;

public final class DefaultCharMatcher extends CharPredicate {
    public static final DefaultCharMatcher instance = new DefaultCharMatcher();

    @Override
    public final boolean matches(char c) {
        throw null;
    }

}

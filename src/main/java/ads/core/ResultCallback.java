/*
 * Abstract base declaring a character test and a two-throwable error hook.
 */
package ads.core;

public abstract class ResultCallback {
    public ResultCallback(int value) {}

    public abstract boolean isSeparator(char c);

    public abstract void onError(Throwable error, Throwable other);
}

/*
 * Forwards every result to onSuccess, which does nothing unless a subclass overrides it.
 */
package results;

public abstract class ResultCallback extends ResultPoster {

    public void onResult(Object result) {
        onSuccess(result);
    }

    public void onSuccess(Object result) {
    }
}

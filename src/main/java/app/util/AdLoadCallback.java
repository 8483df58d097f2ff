/*
 * Callback that reports whether an ad finished loading.
 */
package app.util;

public interface AdLoadCallback {
    void onAdLoaded(boolean loaded);
}

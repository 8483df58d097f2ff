/*
 * Most overrides call the LoadOptions method of the same name and cast its result, so the
 * superclass must return a GlideOptions object or the call throws ClassCastException. lock, clone
 * and transform behave differently, as noted on each. The declared return types stay BaseOptions,
 * so the narrowing is only checked at run time. Callers that need the subclass type use
 * applyOptions, which GlideRequestManager.setOptions calls to wrap plain options.
 */
package quotes.ui;

import cache.DiskCachePolicy;
import load.LoadKey;
import load.LoadOption;
import load.LoadTransformation;
import request.BaseOptions;
import request.LoadOptions;
import resize.DownsamplePolicy;

/**
 * Load options that keep the {@link GlideOptions} type through chained calls.
 */
public final class GlideOptions extends LoadOptions {
    @Override
    public BaseOptions useAnimationPool(boolean enabled) {
        return (GlideOptions) super.useAnimationPool(enabled);
    }

    @Override
    public BaseOptions apply(BaseOptions options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public BaseOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    public Object clone() {
        // clone delegates to copy rather than super.clone, so both methods return the same kind of
        // object.
        return (GlideOptions) super.copy();
    }

    @Override
    public BaseOptions copy() {
        return (GlideOptions) super.copy();
    }

    @Override
    public BaseOptions decode(Class resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public BaseOptions diskCache(DiskCachePolicy diskCacheStrategy) {
        return (GlideOptions) super.diskCache(diskCacheStrategy);
    }

    @Override
    public BaseOptions downsample(DownsamplePolicy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public BaseOptions placeholder(int value) {
        return (GlideOptions) super.placeholder(value);
    }

    @Override
    public BaseOptions lock() {
        // lock does not call the superclass. It sets the inherited locked flag itself and returns
        // this instance.
        locked = true;
        return this;
    }

    @Override
    public BaseOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public BaseOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public BaseOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public BaseOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public BaseOptions error(int value) {
        return (GlideOptions) super.error(value);
    }

    @Override
    public BaseOptions priority(com.bumptech.glide.a_2 priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public BaseOptions set(LoadOption option, Object value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public BaseOptions signature(LoadKey key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    public BaseOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public BaseOptions transform(LoadTransformation transformation) {
        // Forwards to applyTransform with true as the second argument, instead of calling
        // super.transform.
        return (GlideOptions) super.applyTransform(transformation, true);
    }

    /**
     * Applies another options object through super.apply and returns the result typed as
     * GlideOptions, so callers need no cast.
     */
    public GlideOptions applyOptions(BaseOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }
}

/*
 * Most overrides call the LoadRequest method of the same name and cast the result, so the
 * superclass must return a GlideRequest or the call throws. Some build the change themselves:
 * dontAnimate goes through set, and centerCrop goes through downsampleAndTransform. The model
 * setters loadUri, loadModel and loadString call setModel directly, and apply is routed through
 * applyRequestOptions. GlideRequestManager creates instances in asType.
 */
package quotes.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cache.DiskCachePolicy;
import decode.AnimationOptions;
import load.LoadKey;
import load.LoadOption;
import load.LoadTransformation;
import loader.ImageLoader;
import loader.LoadManager;
import loader.LoadRequest;
import request.BaseOptions;
import request.LoadListener;
import request.LoadOptions;
import resize.CenterCropTransform;
import resize.DownsamplePolicy;

/**
 * Load request that keeps the {@link GlideRequest} type through chained calls.
 *
 * @param <TranscodeType> The type of resource delivered by built requests.
 */
public class GlideRequest<TranscodeType> extends LoadRequest {

  /**
   * The arguments go unchanged to LoadRequest: the loader, the manager that creates the request,
   * the resource class to produce and the context.
   */
  public GlideRequest(
      ImageLoader glide,
      LoadManager requestManager,
      Class transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    // The cast to GlideRequest<TranscodeType> is unchecked for TranscodeType, so only the raw
    // GlideRequest class is checked at run time.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public BaseOptions set(LoadOption option, Object value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  public BaseOptions signature(LoadKey key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  @Override
  public BaseOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public BaseOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public BaseOptions transform(LoadTransformation transformation) {
    // Calls applyTransform with true as its second argument, the same way GlideOptions.transform
    // does.
    return (GlideRequest<TranscodeType>) applyTransform(transformation, true);
  }

  @Override
  public LoadRequest applyRequestOptions(BaseOptions options) {
    return (GlideRequest<TranscodeType>) super.applyRequestOptions(options);
  }

  @Override
  public BaseOptions optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public BaseOptions useAnimationPool(boolean enabled) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(enabled);
  }

  @Override
  public LoadRequest addListener(LoadListener listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @Override
  public LoadRequest listener(LoadListener listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @Override
  public BaseOptions decode(Class resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  public BaseOptions diskCache(DiskCachePolicy diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.diskCache(diskCacheStrategy);
  }

  @Override
  public BaseOptions lock() {
    // Sets the inherited locked flag itself and returns this request without calling the
    // superclass.
    locked = true;
    return this;
  }

  @Override
  public BaseOptions optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public BaseOptions optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public BaseOptions dontAnimate() {
    // Goes through this class's own set override, setting AnimationOptions.DISABLE_ANIMATION to
    // TRUE.
    return (GlideRequest<TranscodeType>) set(AnimationOptions.DISABLE_ANIMATION, Boolean.TRUE);
  }

  @Override
  public BaseOptions centerCrop() {
    // Applies the CENTER_OUTSIDE downsample policy and a new CenterCropTransform in a single call,
    // creating a fresh transform object each time.
    return (GlideRequest<TranscodeType>) downsampleAndTransform(DownsamplePolicy.CENTER_OUTSIDE, new CenterCropTransform());
  }

  @Override
  public BaseOptions downsample(DownsamplePolicy downsampleStrategy) {
    return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
  }

  @Override
  public BaseOptions placeholder(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public BaseOptions fallback(int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @Override
  public BaseOptions error(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @Override
  public BaseOptions override(final int width, final int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override
  public BaseOptions priority(com.bumptech.glide.a_2 priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  // Drawables are loaded without disk caching
  @Override
  public LoadRequest loadDrawable(Drawable drawable) {
    return (GlideRequest<TranscodeType>) setModel(drawable).applyRequestOptions(LoadOptions.diskCacheOf(DiskCachePolicy.NONE));
  }

  @Override
  public LoadRequest loadUri(Uri uri) {
    // Calls setModel directly instead of super.loadUri; loadModel and loadString below do the
    // same.
    return (GlideRequest<TranscodeType>) setModel(uri);
  }

  @Override
  public LoadRequest loadResource(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.loadResource(resourceId);
  }

  @Override
  public LoadRequest loadModel(Object model) {
    return (GlideRequest<TranscodeType>) setModel(model);
  }

  @Override
  public LoadRequest loadString(String string) {
    return (GlideRequest<TranscodeType>) setModel(string);
  }

  @Override
  public LoadRequest thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public BaseOptions apply(BaseOptions options) {
    // Unlike GlideOptions.apply, this goes through applyRequestOptions, the same path as the
    // applyRequestOptions override above.
    return (GlideRequest<TranscodeType>) super.applyRequestOptions(options);
  }

  /**
   * Typed version of diskCache whose declared return type is GlideRequest, so chained calls need
   * no cast.
   */
  public GlideRequest<TranscodeType> withDiskCache(DiskCachePolicy diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.diskCache(diskCacheStrategy);
  }

  @Override
  public BaseOptions copy() {
    // copy returns clone(), so a copy is also a GlideRequest with the same TranscodeType.
    return clone();
  }
}

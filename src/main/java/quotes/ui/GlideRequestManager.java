/*
 * asType is the only method here that constructs a GlideRequest, passing this manager along with
 * its imageLoader and context. The other request methods cast what the superclass or asDrawable
 * returns. Each load method starts from asDrawable and then sets the model, so all of them return
 * drawable requests. Bitmap requests come from asBitmap or asTypedBitmap.
 */
package quotes.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import lifecycle.LoadLifecycle;
import lifecycle.ManagerTreeNode;
import loader.ImageLoader;
import loader.LoadManager;
import loader.LoadRequest;
import request.LoadOptions;

/**
 * Load manager that creates {@link GlideRequest} requests and wraps applied options in
 * {@link GlideOptions}.
 */

public class GlideRequestManager extends LoadManager {

  public GlideRequestManager(
      ImageLoader glide,
      LoadLifecycle lifecycle,
      ManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public void setOptions(LoadOptions requestOptions) {
    // Options that are not already GlideOptions are copied into a new GlideOptions through
    // applyOptions before they are stored.
    super.setOptions(
        requestOptions instanceof GlideOptions
            ? requestOptions
            : new GlideOptions().applyOptions(requestOptions));
  }

  @Override
  public LoadRequest asType(Class resourceClass) {
    return new GlideRequest<>(imageLoader, this, resourceClass, context);
  }

  @Override
  public LoadRequest asBitmap() {
    // Depends on super.asBitmap returning a GlideRequest; otherwise the cast throws
    // ClassCastException.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public LoadRequest asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public LoadRequest loadDrawable(Drawable drawable) {
    return (GlideRequest<Drawable>) asDrawable().loadDrawable(drawable);
  }

  @Override
  public LoadRequest loadUri(Uri uri) {
    return (GlideRequest<Drawable>) asDrawable().loadUri(uri);
  }

  @Override
  public LoadRequest loadResource(Integer resourceId) {
    return (GlideRequest<Drawable>) asDrawable().loadResource(resourceId);
  }

  @Override
  public LoadRequest loadModel(Object model) {
    // Calls setModel on the drawable request directly rather than going through its loadModel
    // override.
    return (GlideRequest<Drawable>) ((GlideRequest<Drawable>) asDrawable()).setModel(model);
  }

  @Override
  public LoadRequest loadString(String string) {
    return (GlideRequest<Drawable>) asDrawable().loadString(string);
  }

  /**
   * Returns the same request as asBitmap, but declared as GlideRequest<Bitmap> so callers can skip
   * the cast.
   */
  public GlideRequest<Bitmap> asTypedBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }
}

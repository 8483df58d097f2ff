package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A {@link Handler} that routes message dispatch through an overridable hook. */
public class DispatchHandler extends Handler {

  public DispatchHandler(Looper looper) {
    super(looper);
  }

  /**
   * Subclasses override this to intercept dispatch; calling super keeps the normal callback and
   * handleMessage routing.
   */
  public void dispatchInternal(Message msg) {
    super.dispatchMessage(msg);
  }

  /**
   * Made final so every message passes through dispatchInternal.
   */
  @Override
  public final void dispatchMessage(Message msg) {
    dispatchInternal(msg);
  }
}

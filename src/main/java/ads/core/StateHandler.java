package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

/** Handler for {@link SessionState}. */
public final class StateHandler extends Handler {

  /**
   * Every message reads and writes this state on the looper's thread, so the counters and fields
   * below need no locking as long as only this handler touches them.
   */
  public final SessionState owner;

  public StateHandler(SessionState owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    SessionState s = owner;
    switch (msg.what) {
      // Each message decrements the ack count; message 3 and the update in message 6 apply only
      // once it is back to zero, so results from older requests are dropped.
      case 0: {
        --s.pendingAcks;
        break;
      }
      case 1: {
        s.state = msg.arg1;
        for (StateListener o : s.listeners) o.onStateChanged(s.enabled, s.state);
        break;
      }
      case 2: {
        s.active = msg.arg1 != 0;
        for (StateListener o : s.listeners) o.onActiveChanged(s.active);
        break;
      }
      case 3: {
        // A result that arrives while acks are still pending is discarded and the listeners are
        // not notified.
        if (s.pendingAcks == 0) {
          LoadResult r = (LoadResult) msg.obj;
          s.resolved = true;
          s.groups = r.groups;
          s.selections = r.selections;
          // Throws NullPointerException if no selector has been set, before any listener runs but
          // after the new groups and selections are stored.
          Objects.requireNonNull(s.selector);
          SelectionInfo info = (SelectionInfo) r.info;
          for (StateListener o : s.listeners) o.onResultChanged(s.groups, s.selections);
        }
        break;
      }
      case 4: {
        // The count is decremented even when other seeks are still outstanding; only the reply
        // that brings it to zero stores the token and may notify listeners.
        if (--s.pendingSeeks == 0) {
          TokenPayload token = (TokenPayload) msg.obj;
          s.token = token;
          boolean isAd = msg.arg1 != 0;
          if (isAd) {
            for (StateListener o : s.listeners) o.onPositionReset();
          }
        }
        break;
      }
      case 5: {
        // Unlike message 4, this one does not consume a pending seek; it applies only when none
        // are outstanding.
        if (s.pendingSeeks == 0) {
          TokenPayload token = (TokenPayload) msg.obj;
          s.token = token;
          for (StateListener o : s.listeners) o.onPositionReset();
        }
        break;
      }
      case 6: {
        UpdatePayload update = (UpdatePayload) msg.obj;
        // One update can account for several seeks at once, so the count drops by ackCount rather
        // than by one.
        s.pendingSeeks -= update.ackCount;
        if (s.pendingAcks == 0) {
          s.source = update.source;
          s.extra = update.extra;
          s.token = update.token;
          for (StateListener o : s.listeners) o.onUpdate(s.source, s.extra);
        }
        break;
      }
      case 7: {
        ConfigPayload meta = (ConfigPayload) msg.obj;
        // Listeners hear about a config only when it differs by equals; the current config must be
        // non-null or this throws.
        if (!s.config.equals(meta)) {
          s.config = meta;
          for (StateListener o : s.listeners) o.onConfigChanged(meta);
        }
        break;
      }
      case 8: {
        EventPayload event = (EventPayload) msg.obj;
        for (StateListener o : s.listeners) o.onError(event);
        break;
      }
      default:
        // Any unknown message code is a programming error and fails immediately.
        throw new IllegalStateException();
    }
  }
}

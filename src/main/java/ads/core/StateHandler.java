/*
 * Applies state changes to its SessionState on the handler's looper thread, choosing the change by
 * msg.what and then notifying every listener. The session counters pendingAcks and pendingSeeks
 * gate the result, token and update messages: while a counter is non-zero those messages are
 * dropped, so the order of arrival decides what is kept.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

/** Handler for {@link SessionState}. */
public final class StateHandler extends Handler {

  public final SessionState owner;

  public StateHandler(SessionState owner, Looper looper) {
    super(looper);
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    SessionState session = owner;
    switch (msg.what) {
      case 0: {
        // Code 0 only counts down pendingAcks. Codes 3 and 6 apply their payload only once it
        // reaches zero.
        --session.pendingAcks;
        break;
      }
      case 1: {
        session.state = msg.arg1;
        for (StateListener listener : session.listeners) listener.onStateChanged(session.enabled, session.state);
        break;
      }
      case 2: {
        session.active = msg.arg1 != 0;
        for (StateListener listener : session.listeners) listener.onActiveChanged(session.active);
        break;
      }
      case 3: {
        if (session.pendingAcks == 0) {
          LoadResult loadResult = (LoadResult) msg.obj;
          session.resolved = true;
          session.groups = loadResult.groups;
          session.selections = loadResult.selections;
          Objects.requireNonNull(session.selector);
          SelectionInfo info = (SelectionInfo) loadResult.info;
          for (StateListener listener : session.listeners) listener.onResultChanged(session.groups, session.selections);
        }
        break;
      }
      case 4: {
        // Pre-decrement: with pendingSeeks at 1 it becomes 0 and the token is stored, but at 2 it
        // becomes 1 and the payload is dropped. Listeners hear a reset only when arg1 is non-zero.
        if (--session.pendingSeeks == 0) {
          TokenPayload token = (TokenPayload) msg.obj;
          session.token = token;
          boolean isAd = msg.arg1 != 0;
          if (isAd) {
            for (StateListener listener : session.listeners) listener.onPositionReset();
          }
        }
        break;
      }
      case 5: {
        if (session.pendingSeeks == 0) {
          TokenPayload token = (TokenPayload) msg.obj;
          session.token = token;
          for (StateListener listener : session.listeners) listener.onPositionReset();
        }
        break;
      }
      case 6: {
        UpdatePayload update = (UpdatePayload) msg.obj;
        // The ack count is subtracted from pendingSeeks even when the update itself is then
        // skipped.
        session.pendingSeeks -= update.ackCount;
        if (session.pendingAcks == 0) {
          session.source = update.source;
          session.extra = update.extra;
          session.token = update.token;
          for (StateListener listener : session.listeners) listener.onUpdate(session.source, session.extra);
        }
        break;
      }
      case 7: {
        ConfigPayload meta = (ConfigPayload) msg.obj;
        // Listeners are told only when the new config differs by equals. session.config must be
        // non-null here.
        if (!session.config.equals(meta)) {
          session.config = meta;
          for (StateListener listener : session.listeners) listener.onConfigChanged(meta);
        }
        break;
      }
      case 8: {
        EventPayload event = (EventPayload) msg.obj;
        for (StateListener listener : session.listeners) listener.onError(event);
        break;
      }
      default:
        // Codes outside 0 to 8 are rejected.
        throw new IllegalStateException();
    }
  }
}

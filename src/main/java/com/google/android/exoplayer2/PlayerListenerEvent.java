/*
 * Delivers one stored player event to a listener. Type chooses the callback, data supplies its
 * payload, and reason is passed alongside.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerListenerEvent implements ListenerSet.Event {

  public final int type;
  public final Object data;
  public final int reason;

  /**
   * Mind the argument order: reason comes first, then type, then data.
   */
  public PlayerListenerEvent(int reason, int type, Object data) {
    this.type = type;
    this.data = data;
    this.reason = reason;
  }

  @Override
  public final void invoke(Object listener) {
    // Type 0 sends field l of a t0_2 state and type 1 sends a MediaItem, both to a
    // Player.Listener. Any other type passes an EventTime to DefaultAnalyticsCollector.b0, so
    // there the listener must be an AnalyticsListener.
    switch (type) {
      case 0:
        t0_2 playerState = (t0_2) data;
        ((Player.Listener) listener).onPlayWhenReadyChanged(
            playerState.l, reason);
        break;
      case 1:
        MediaItem mediaItem = (MediaItem) data;
        ((Player.Listener) listener).onMediaItemTransition(
            mediaItem, reason);
        break;
      default:
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) data;
        DefaultAnalyticsCollector.b0(eventTime, reason, (AnalyticsListener) listener);
    }
  }
}

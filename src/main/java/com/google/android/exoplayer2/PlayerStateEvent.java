/*
 * Reports one field of a t0_2 player state to a Player.Listener, with type choosing which
 * callback. Every branch reads the same stored state.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {
  public final int type;
  public final t0_2 state;

  public PlayerStateEvent(t0_2 state, int type) {
    this.type = type;
    this.state = state;
  }

  @Override
  public final void invoke(Object listener) {
    // Types 0 to 4 report, in turn, field m, field n, field f, the tracks inside i, and field g.
    // Any other type reports field e through onPlaybackStateChanged.
    switch (type) {
      case 0:
        t0_2 state = this.state;
        ((Player.Listener) listener).onPlaybackSuppressionReasonChanged(state.m);
        break;
      case 1:
        state = this.state;
        ((Player.Listener) listener).onPlaybackParametersChanged(state.n);
        break;
      case 2:
        state = this.state;
        ((Player.Listener) listener).onPlayerErrorChanged(state.f);
        break;
      case 3:
        state = this.state;
        ((Player.Listener) listener).onTracksChanged(state.i.tracks);
        break;
      case 4:
        // Type 4 sends the same value g to both loading callbacks, onLoadingChanged first.
        state = this.state;
        ((Player.Listener) listener).onLoadingChanged(state.g);
        ((Player.Listener) listener).onIsLoadingChanged(state.g);
        break;
      default:
        state = this.state;
        ((Player.Listener) listener).onPlaybackStateChanged(state.e);
    }
  }
}

/*
 * Listener event that passes the captured flag to onSkipSilenceEnabledChanged on each
 * Player.Listener it is invoked on.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.util.ListenerSet;

public final class d0_2 implements ListenerSet.Event {

  public final boolean f;

  public d0_2(boolean z) {
    this.f = z;
  }

  @Override
  public final void invoke(Object obj) {
    ((Player.Listener) obj).onSkipSilenceEnabledChanged(this.f);
  }
}

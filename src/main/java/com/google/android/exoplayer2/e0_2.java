/*
 * Listener event that calls onDeviceVolumeChanged on each Player.Listener with the volume and
 * muted flag captured at construction.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.util.ListenerSet;

public final class e0_2 implements ListenerSet.Event {

  public final int f;

  public final boolean j;

  public e0_2(int i, boolean z) {
    this.f = i;
    this.j = z;
  }

  @Override
  public final void invoke(Object obj) {
    ((Player.Listener) obj).onDeviceVolumeChanged(this.f, this.j);
  }
}

/*
 * Deferred supplier that hands the captured TrackSelector to a static ExoPlayer.Builder helper
 * when get runs: kind 0 selects h, every other kind selects p, and that helper's result is
 * returned.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;
import functions.ObjectSupplier;

public final class e_2 implements ObjectSupplier {

  public final int f;
  public final TrackSelector j;

  public e_2(TrackSelector selector, int kind) {
    this.f = kind;
    this.j = selector;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    TrackSelector selector = this.j;
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.h(selector);
      default:
        return ExoPlayer.Builder.p(selector);
    }
  }
}

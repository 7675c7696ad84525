/*
 * Deferred supplier that hands the captured BandwidthMeter to ExoPlayer.Builder.q for kind 0, or
 * to ExoPlayer.Builder.s for any other kind, when get is called.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import functions.ObjectSupplier;

public final class h_2 implements ObjectSupplier {

  public final int f;
  public final BandwidthMeter j;

  public h_2(BandwidthMeter meter, int kind) {
    this.f = kind;
    this.j = meter;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    BandwidthMeter meter = this.j;
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.q(meter);
      default:
        return ExoPlayer.Builder.s(meter);
    }
  }
}

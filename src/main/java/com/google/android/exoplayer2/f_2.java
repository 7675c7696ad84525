/*
 * Deferred supplier that passes the captured RenderersFactory to an ExoPlayer.Builder helper when
 * get runs: kind 0 uses a, kind 1 uses t, and every other kind uses m.
 */
package com.google.android.exoplayer2;

import functions.ObjectSupplier;

public final class f_2 implements ObjectSupplier {

  public final int f;
  public final RenderersFactory j;

  public f_2(RenderersFactory factory, int kind) {
    this.f = kind;
    this.j = factory;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    RenderersFactory factory = this.j;
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.a(factory);
      case 1:
        return ExoPlayer.Builder.t(factory);
      default:
        return ExoPlayer.Builder.m(factory);
    }
  }
}

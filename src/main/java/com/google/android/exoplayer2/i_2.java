/*
 * Deferred supplier that gives the captured MediaSource.Factory to an ExoPlayer.Builder helper on
 * get: kind 0 uses d, 1 uses v, 2 uses g, and any other kind uses k.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import functions.ObjectSupplier;

public final class i_2 implements ObjectSupplier {

  public final int f;
  public final MediaSource.Factory j;

  public i_2(MediaSource.Factory factory, int kind) {
    this.f = kind;
    this.j = factory;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    MediaSource.Factory factory = this.j;
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.d(factory);
      case 1:
        return ExoPlayer.Builder.v(factory);
      case 2:
        return ExoPlayer.Builder.g(factory);
      default:
        return ExoPlayer.Builder.k(factory);
    }
  }
}

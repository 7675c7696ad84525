/*
 * Deferred supplier whose single value is cast according to its kind. Kind 0 treats it as a
 * LoadControl for ExoPlayer.Builder.u, and any other kind treats it as a Class for
 * DefaultMediaSourceFactory.newInstance.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import functions.ObjectSupplier;

public final class j_2 implements ObjectSupplier {

  public final int f;
  public final Object j;

  public j_2(int kind, Object value) {
    this.f = kind;
    this.j = value;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    Object value = this.j;
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.u((LoadControl) value);
      default:
        return DefaultMediaSourceFactory.newInstance((Class) value);
    }
  }
}

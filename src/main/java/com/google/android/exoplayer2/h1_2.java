/*
 * Deferred supplier that passes a captured State to one of four SimpleBasePlayer helpers when get
 * runs: kind 0 uses R, 1 uses N, 2 uses c0, and any other value uses c.
 */
package com.google.android.exoplayer2;

import functions.ObjectSupplier;

public final class h1_2 implements ObjectSupplier {

  public final int f;
  public final SimpleBasePlayer.State j;

  public h1_2(SimpleBasePlayer.State state, int kind) {
    this.f = kind;
    this.j = state;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    SimpleBasePlayer.State state = this.j;
    switch (kind) {
      case 0:
        return SimpleBasePlayer.R(state);
      case 1:
        return SimpleBasePlayer.N(state);
      case 2:
        return SimpleBasePlayer.c0(state);
      default:
        return SimpleBasePlayer.c(state);
    }
  }
}

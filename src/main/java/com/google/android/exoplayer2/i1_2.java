/*
 * Deferred supplier that passes the captured State and flag to a SimpleBasePlayer helper when get
 * runs: kind 0 uses T, kind 1 uses y, and any other kind uses g.
 */
package com.google.android.exoplayer2;

import functions.ObjectSupplier;

public final class i1_2 implements ObjectSupplier {

  public final int f;
  public final SimpleBasePlayer.State j;
  public final boolean k;

  public i1_2(SimpleBasePlayer.State state, boolean flag, int kind) {
    this.f = kind;
    this.j = state;
    this.k = flag;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    boolean flag = this.k;
    SimpleBasePlayer.State state = this.j;
    switch (kind) {
      case 0:
        return SimpleBasePlayer.T(state, flag);
      case 1:
        return SimpleBasePlayer.y(state, flag);
      default:
        return SimpleBasePlayer.g(state, flag);
    }
  }
}

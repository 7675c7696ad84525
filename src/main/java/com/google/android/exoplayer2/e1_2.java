/*
 * Deferred supplier that forwards a captured State to a SimpleBasePlayer helper when get is
 * called: kind 0 uses Z, kind 1 uses P, and any other kind uses z.
 */
package com.google.android.exoplayer2;

import functions.ObjectSupplier;

public final class e1_2 implements ObjectSupplier {

  public final int f;
  public final SimpleBasePlayer.State j;

  public e1_2(SimpleBasePlayer.State state, int kind) {
    this.f = kind;
    this.j = state;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    SimpleBasePlayer.State state = this.j;
    switch (kind) {
      case 0:
        return SimpleBasePlayer.Z(state);
      case 1:
        return SimpleBasePlayer.P(state);
      default:
        return SimpleBasePlayer.z(state);
    }
  }
}

/*
 * Deferred supplier that, when get is called, passes the captured State and index to a
 * SimpleBasePlayer helper: kind 0 picks o, and any other value picks Y.
 */
package com.google.android.exoplayer2;

import functions.ObjectSupplier;

public final class d1_2 implements ObjectSupplier {

  public final int f;
  public final SimpleBasePlayer.State j;
  public final int k;

  public d1_2(SimpleBasePlayer.State state, int index, int kind) {
    this.f = kind;
    this.j = state;
    this.k = index;
  }

  @Override
  public final Object get() {
    int kind = this.f;
    int index = this.k;
    SimpleBasePlayer.State state = this.j;
    switch (kind) {
      case 0:
        return SimpleBasePlayer.o(state, index);
      default:
        return SimpleBasePlayer.Y(state, index);
    }
  }
}

/*
 * Renderer wakeup listener bound to one ExoPlayerImplInternal. Sleep sets its P flag, and wakeup
 * sends empty message 2 through its p.
 */
package com.google.android.exoplayer2;

public final class f0_2 implements Renderer.WakeupListener {

  public final ExoPlayerImplInternal a;

  public f0_2(ExoPlayerImplInternal exoPlayerImplInternal) {
    this.a = exoPlayerImplInternal;
  }

  @Override
  public final void onSleep() {
    this.a.P = true;
  }

  @Override
  public final void onWakeup() {
    this.a.p.sendEmptyMessage(2);
  }
}

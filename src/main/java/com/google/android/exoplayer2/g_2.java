/*
 * Function that, when applied to a Clock, passes it with the captured AnalyticsCollector to
 * ExoPlayer.Builder.r for kind 0 or to ExoPlayer.Builder.b otherwise. A non-Clock argument fails
 * the cast with ClassCastException.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import functions.ObjectFunction;

public final class g_2 implements ObjectFunction {

  public final int a;
  public final AnalyticsCollector b;

  public g_2(AnalyticsCollector collector, int kind) {
    this.a = kind;
    this.b = collector;
  }

  @Override
  public final Object apply(Object object) {
    int kind = this.a;
    AnalyticsCollector collector = this.b;
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.r(collector, (Clock) object);
      default:
        return ExoPlayer.Builder.b(collector, (Clock) object);
    }
  }
}

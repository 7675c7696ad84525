/*
 * Runnable that carries three untyped values and, when run, casts them to the types its kind
 * expects and performs one deferred action. The action is a media period queue update, a DRM error
 * report, an audio decoder event, a media item listener call, or sending a report from a legacy
 * sender service. No cast is checked at construction, so a wrong pairing of kind and values fails
 * with ClassCastException only when run.
 */
package com.google.android.exoplayer2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import org.acra.sender.LegacySenderService;

import collect.ItemList;
import lang.Checks;
import media.MediaItemHolder;
import media.MediaItemListener;
import model.ReportConfig;

public final class i0_2 implements Runnable {

  public final int f;
  public final Object j;
  public final Object k;
  public final Object l;

  public i0_2(Object first, Object second, Object third, int kind) {
    this.f = kind;
    this.j = first;
    this.k = second;
    this.l = third;
  }

  @Override
  public final void run() {
    int kind = this.f;
    Object third = this.l;
    Object second = this.k;
    Object first = this.j;
    switch (kind) {
      case 0: {
        k0_2 owner = (k0_2) first;
        ItemList.Builder holder = (ItemList.Builder) second;
        MediaSource.MediaPeriodId id = (MediaSource.MediaPeriodId) third;
        // Builds the list only at run time, then hands it with the period id to the owner's c.
        owner.c.updateMediaPeriodQueueInfo(holder.build(), id);
        return;
      }
      case 1: {
        MediaSourceList.a_2 holder = (MediaSourceList.a_2) first;
        Pair pair = (Pair) second;
        Exception e = (Exception) third;
        // The pair holds the window index as an Integer and the period id; a null index would
        // throw NullPointerException when unboxed.
        holder.this$0.h.onDrmSessionManagerError((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, e);
        return;
      }
      case 2:
        AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) first, (Format) second, (DecoderReuseEvaluation) third);
        return;
      case 3: {
        MediaItemListener listener = (MediaItemListener) first;
        MediaItemHolder holder = (MediaItemHolder) second;
        // j0_2.c throws ClassCastException for any non-null value, so this kind requires the third
        // value to be null.
        j0_2.c(third);
        Util.a(listener, holder);
        return;
      }
      default: {
        Service service = (LegacySenderService) first;
        ReportConfig report = (ReportConfig) second;
        Intent intent = (Intent) third;
        int serviceFlags = LegacySenderService.f;
        Checks.checkParameter("this$0", service);
        Checks.checkParameter("$intent", intent);
        androidx.viewpager2.widget.d helper = new androidx.viewpager2.widget.d(service, report);
        Bundle extras = intent.getExtras();
        // Missing extras are replaced with an empty Bundle so the helper always gets one; the
        // service stops itself afterwards.
        helper.c(false, extras == null ? new Bundle() : extras);
        service.stopSelf();
        return;
      }
    }
  }
}

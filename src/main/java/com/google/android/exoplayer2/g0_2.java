package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ClippingMediaPeriod;
import com.google.android.exoplayer2.source.EmptySampleStream;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;

/**
 * Holds one media period of the playback queue with its per-renderer streams and the track
 * selection last applied to it.
 */
public final class g0_2 {
  // Capabilities of each renderer.
  public final RendererCapabilities[] i;
  // Sample stream per renderer.
  public final SampleStream[] c;
  // Per renderer: whether its current stream may be kept on reselection.
  public final boolean[] h;
  // The held media period, clipped when the info has an end position.
  public final MediaPeriod a;
  // Uid of the held period.
  public final Object b;

  // Position and timing info of the held period.
  public h0_2 f;
  // Offset between renderer time and period time.
  public long o;
  public boolean g;
  // Whether the period has been prepared.
  public boolean d;
  // Whether any renderer other than a no-sample one has a stream.
  public boolean e;
  // The following holder in the queue, or null for the loading period.
  public g0_2 l;
  /**
   * The selection last applied through a(). b() and c() act on whatever is stored here.
   */
  public TrackSelectorResult n;
  /**
   * Starts as TrackGroupArray.EMPTY, and g() selects against it.
   */
  public TrackGroupArray m;
  public final TrackSelector j;
  public final MediaSourceList k;

  public g0_2(RendererCapabilities[] rendererCapabilities, long rendererPositionOffset, TrackSelector trackSelector, Allocator allocator, MediaSourceList mediaSourceList, h0_2 info, TrackSelectorResult trackSelectorResult) {
    this.i = rendererCapabilities;
    this.o = rendererPositionOffset;
    this.j = trackSelector;
    this.k = mediaSourceList;
    MediaSource.MediaPeriodId mediaPeriodId = info.a;
    this.b = mediaPeriodId.periodUid;
    this.f = info;
    this.m = TrackGroupArray.EMPTY;
    this.n = trackSelectorResult;
    this.c = new SampleStream[rendererCapabilities.length];
    this.h = new boolean[rendererCapabilities.length];
    // -9223372036854775807 is the library's unset-time marker, meaning no end; only a set end
    // wraps the period in a clip.
    long endPositionUs = info.d;
    // Resolve the child source owning this period and create the period on it.
    Object childTimelineUid = AbstractConcatenatedTimeline.getChildTimelineUidFromConcatenatedUid(mediaPeriodId.periodUid);
    MediaSource.MediaPeriodId childPeriodId = mediaPeriodId.copyWithPeriodUid(AbstractConcatenatedTimeline.getChildPeriodUidFromConcatenatedUid(mediaPeriodId.periodUid));
    // Throws if the list has no holder for the child uid, so the period must belong to a
    // registered source.
    MediaSourceList.c_2 holder = Assertions.checkNotNull((MediaSourceList.c_2) mediaSourceList.d.get(childTimelineUid));
    mediaSourceList.g.add(holder);
    MediaSourceList.b_2 childSource = mediaSourceList.f.get(holder);
    // The child source is enabled before its period is created.
    if (childSource != null) {
      childSource.a.enable(childSource.b);
    }
    holder.c.add(childPeriodId);
    MediaPeriod period = holder.a.createPeriod(childPeriodId, allocator, info.b);
    // The unclipped period is the key here, which is why f() unwraps the clip before releasing.
    mediaSourceList.c.put(period, holder);
    mediaSourceList.c();
    // Clipping starts at 0 with an initial discontinuity enabled.
    this.a = endPositionUs != -9223372036854775807L ? new ClippingMediaPeriod(period, true, 0, endPositionUs) : period;
  }

  // Applies a new track selection and returns the position the period actually selected at.
  public final long a(TrackSelectorResult result, long positionUs, boolean forceReset, boolean[] streamResetFlags) {
    int i = 0;
    while (true) {
      int length = result.length;
      boolean retain = true;
      if (i >= length) {
        break;
      }
      // A renderer's stream is kept only when no reset is forced and its selection is equivalent
      // to the previous one.
      if (forceReset || !result.isEquivalent(this.n, i)) {
        retain = false;
      }
      this.h[i] = retain;
      i++;
    }
    int i2 = 0;
    while (true) {
      RendererCapabilities[] capabilities = this.i;
      if (i2 >= capabilities.length) {
        break;
      }
      // Renderers of track type -2 get placeholder streams that the period did not create, so they
      // are cleared before the period sees the array.
      if (capabilities[i2].getTrackType() == -2) {
        this.c[i2] = null;
      }
      i2++;
    }
    // The old selections are disabled before n is replaced and the new ones enabled after. b() and
    // c() read n, so this order matters.
    b();
    this.n = result;
    c();
    // The period may settle on a different position than requested, and its value is what gets
    // returned.
    long selectTracks = this.a.selectTracks(result.selections, this.h, this.c, streamResetFlags, positionUs);
    for (int i3 = 0; i3 < this.i.length; i3++) {
      // Enabled no-sample renderers get an empty stream after selection.
      if (this.i[i3].getTrackType() == -2 && this.n.isRendererEnabled(i3)) {
        this.c[i3] = new EmptySampleStream();
      }
    }
    this.e = false;
    // Each stream must match the selection: a non-null stream needs an enabled renderer, and a
    // null one needs no selection, or checkState throws.
    for (int i4 = 0; i4 < this.c.length; i4++) {
      if (this.c[i4] != null) {
        Assertions.checkState(result.isRendererEnabled(i4));
        if (this.i[i4].getTrackType() != -2) {
          this.e = true;
        }
      } else {
        Assertions.checkState(result.selections[i4] == null);
      }
    }
    return selectTracks;
  }

  // Disables the current selections; only done for the loading period.
  public final void b() {
    if (this.l == null) {
      int i = 0;
      while (true) {
        TrackSelectorResult result = this.n;
        if (i >= result.length) {
          break;
        }
        boolean isRendererEnabled = result.isRendererEnabled(i);
        ExoTrackSelection trackSelection = this.n.selections[i];
        if (isRendererEnabled && trackSelection != null) {
          trackSelection.disable();
        }
        i++;
      }
    }
  }

  // Enables the current selections; only done for the loading period.
  public final void c() {
    if (this.l == null) {
      int i = 0;
      while (true) {
        TrackSelectorResult result = this.n;
        if (i >= result.length) {
          break;
        }
        boolean isRendererEnabled = result.isRendererEnabled(i);
        ExoTrackSelection trackSelection = this.n.selections[i];
        if (isRendererEnabled && trackSelection != null) {
          trackSelection.enable();
        }
        i++;
      }
    }
  }

  // Buffered position of the period.
  public final long d() {
    if (!this.d) {
      return this.f.b;
    }
    // Without a real stream the buffered position is treated as end of source.
    long bufferedPositionUs = this.e ? this.a.getBufferedPositionUs() : Long.MIN_VALUE;
    // Long.MIN_VALUE marks end of source, so f.e is reported in its place.
    return bufferedPositionUs == Long.MIN_VALUE ? this.f.e : bufferedPositionUs;
  }

  // Start position in renderer time.
  public final long e() {
    // For example, f.b = 2,000,000 and o = 1,000,000 give 3,000,000.
    return this.f.b + this.o;
  }

  // Releases the period on its media source list.
  public final void f() {
    // Selections are disabled before the period is released.
    b();
    // The list maps the inner period, so a clipped one is released through its wrapped period.
    if (this.a instanceof ClippingMediaPeriod) {
      try {
        this.k.f(((ClippingMediaPeriod) this.a).mediaPeriod);
      } catch (RuntimeException e) {
        // A failed release is logged, not rethrown, so teardown continues.
        Log.e("MediaPeriodHolder", "Period release failed.", e);
      }
    } else {
      try {
        this.k.f(this.a);
      } catch (RuntimeException e2) {
        Log.e("MediaPeriodHolder", "Period release failed.", e2);
      }
    }
  }

  // Selects tracks for the period and passes the playback speed to each selection.
  public final TrackSelectorResult g(float speed, Timeline timeline) {
    // The result is not applied here; the caller passes it to a().
    TrackSelectorResult selectTracks = this.j.selectTracks(this.i, this.m, this.f.a, timeline);

    for (ExoTrackSelection trackSelection : selectTracks.selections) {
      if (trackSelection != null) {
        trackSelection.onPlaybackSpeed(speed);
      }
    }

    return selectTracks;
  }

  // Updates the clip end of a clipped period.
  public final void h() {
    MediaPeriod mediaPeriod = this.a;
    if (mediaPeriod instanceof ClippingMediaPeriod) {
      long clipEndUs = this.f.d;
      // Long.MIN_VALUE asks the clipping period to run to the end of its source.
      if (clipEndUs == -9223372036854775807L) {
        clipEndUs = Long.MIN_VALUE;
      }
      ((ClippingMediaPeriod) mediaPeriod).updateClipping(0, clipEndUs);
    }
  }
}

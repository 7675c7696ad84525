/*
 * Implements ten callback interfaces in one class. The kind fixed at construction decides, in the
 * methods that switch on it, which static helper or listener method a call is forwarded to. The
 * other methods ignore the kind and always forward to one fixed target, so kind-specific results
 * come only from the switching methods. No state is kept beyond the kind, and no method checks its
 * argument's type before casting.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.video.ColorInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public final class d
    implements Bundleable.Creator,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        Consumer,
        DrmSessionManager.DrmSessionReference,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        Id3Decoder.FramePredicate,
        MediaCodecUtil.f_2,
        ChunkExtractor.Factory,
        HlsExtractorFactory {

  // Selects which target the shared callbacks forward to.
  public final int f;

  /**
   * Any int is accepted, and a kind that a switch does not list takes that switch's default. For
   * example, kind 23 reaches Id3Decoder in evaluate but selects the bundled extractor in
   * createProgressiveMediaExtractor.
   */
  public d(int kind) {
    this.f = kind;
  }

  /**
   * Does the same thing for every kind: the argument is cast to a DRM event dispatcher, so any
   * other object throws ClassCastException.
   */
  @Override
  public final void accept(Object obj) {
    ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
  }

  /**
   * Ignores the kind, passes the codec info to MediaCodecUtil.b and returns its int result
   * unchanged.
   */
  @Override
  public final int b(Object obj) {
    return MediaCodecUtil.b((MediaCodecInfo) obj);
  }

  /**
   * Every kind builds HLS extractors through the MediaParser-based helper, passing all arguments
   * as given; an IOException from it reaches the caller.
   */
  @Override
  public final HlsMediaChunkExtractor createExtractor(
      Uri uri,
      Format format,
      List list,
      TimestampAdjuster timestampAdjuster,
      Map map,
      ExtractorInput extractorInput,
      PlayerId playerId)
      throws IOException {
    return MediaParserHlsMediaChunkExtractor.a(
        uri, format, list, timestampAdjuster, map, extractorInput, playerId);
  }

  @Override
  public final ChunkExtractor createProgressiveMediaExtractor(
      int i, Format format, boolean z, List list, TrackOutput trackOutput, PlayerId playerId) {
    // Only kind 23 builds a bundled extractor; kind 0 and every other value use the
    // MediaParser-based one.
    switch (this.f) {
      case 23:
        return BundledChunkExtractor.a(i, format, z, list, trackOutput, playerId);
      default:
        return MediaParserChunkExtractor.a(i, format, z, list, trackOutput, playerId);
    }
  }

  @Override
  public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
    // Kind 18 sends the five header values to Mp3Extractor.b, and every other kind sends them to
    // Id3Decoder.a.
    switch (this.f) {
      case 18:
        return Mp3Extractor.b(i, i2, i3, i4, i5);
      default:
        return Id3Decoder.a(i, i2, i3, i4, i5);
    }
  }

  @Override
  public final Bundleable fromBundle(Bundle bundle) {
    // The default is written second but still catches only unlisted kinds, so 1, 2, 9, 13 to 20,
    // 23 to 25, negatives and values above 28 all decode a ColorInfo.
    switch (this.f) {
      case 0:
        return ExoPlaybackException.a(bundle);
      default:
        return ColorInfo.a(bundle);
      case 3:
        return HeartRating.b(bundle);
      case 4:
        return MediaItem.ClippingConfiguration.a(bundle);
      case 5:
        return MediaItem.RequestMetadata.a(bundle);
      case 6:
        return PercentageRating.b(bundle);
      case 7:
        return PlaybackParameters.a(bundle);
      case 8:
        return Player.PositionInfo.a(bundle);
      case 10:
        return ThumbRating.b(bundle);
      case 11:
        return Timeline.Period.a(bundle);
      case 12:
        return Tracks.a(bundle);
      case 21:
        return TrackGroup.a(bundle);
      case 22:
        return AdPlaybackState.a(bundle);
      case 26:
        return CueGroup.a(bundle);
      case 27:
        return DefaultTrackSelector.SelectionOverride.a(bundle);
      case 28:
        return TrackSelectionParameters.fromBundle(bundle);
    }
  }

  /**
   * Ignores the kind; any reflection exception thrown by DefaultExtractorsFactory.c propagates to
   * the caller.
   */
  @Override
  public final Constructor getConstructor()
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
          InvocationTargetException {
    return DefaultExtractorsFactory.c();
  }

  @Override
  public final void invoke(Object obj) {
    // Kind 2 signals the first rendered frame, and every other kind signals a processed seek.
    switch (this.f) {
      case 2:
        ((Player.Listener) obj).onRenderedFirstFrame();
        return;
      default:
        ((Player.Listener) obj).onSeekProcessed();
        return;
    }
  }

  /**
   * Does the same thing for every kind, delegating to the static DrmSessionReference.a.
   */
  @Override
  public final void release() {
    DrmSessionManager.DrmSessionReference.a();
  }

  /**
   * Runs after a listener iteration ends, for every kind, and passes the listener with the
   * collected event flags to DefaultAnalyticsCollector.i0.
   */
  @Override
  public final void invoke(Object obj, FlagSet flagSet) {
    DefaultAnalyticsCollector.i0((AnalyticsListener) obj, flagSet);
  }
}

/*
 * One small adapter stands in for many single-method callbacks, and the interface a caller holds
 * it through decides which method runs. It serves as bundle creator, listener event, consumer,
 * extractor constructor supplier, codec-to-int function, track-invalidation listener, extractor
 * factory, cache key factory, debug view provider and the h_2.a_2 animation callback. Each
 * instance carries an integer type. Only fromBundle, invoke and c switch on it. Every other method
 * ignores it and forwards straight to one static helper.
 */
package com.google.android.exoplayer2;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.util.ListenerSet;

import java.lang.reflect.Constructor;

public final class ComponentAdapter
    implements Bundleable.Creator, ListenerSet.Event, Consumer,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, MediaCodecUtil.f_2,
        TrackSelector.InvalidationListener,
        ProgressiveMediaExtractor.Factory, CacheKeyFactory,
        DebugViewProvider, com.google.android.material.internal.h_2.a_2 {

  /**
   * Only fromBundle, invoke and c read this; a value a switch does not list falls to that switch's
   * default branch.
   */
  public final int type;

  public ComponentAdapter(int type) {
    this.type = type;
  }

  @Override
  public final void accept(Object o) {
    // The object must be a SampleQueue.b_2 or the cast throws ClassCastException.
    SampleQueue.a(
        (SampleQueue.b_2) o);
  }

  @Override
  public final int b(Object codec) {
    // The codec must be a MediaCodecInfo; the int comes unchanged from MediaCodecUtil.a.
    return MediaCodecUtil.a((MediaCodecInfo) codec);
  }

  @Override
  public final String buildCacheKey(DataSpec dataSpec) {
    // Delegates to the static CacheKeyFactory.d, so every instance builds keys the same way.
    return CacheKeyFactory.d(dataSpec);
  }

  @Override
  public final void c(ValueAnimator valueAnimator, View view) {
    // Type 28 animates horizontal translation; every other type animates alpha. The animated value
    // must be a Float, or the cast fails.
    switch (type) {
      case 28:
        view.setTranslationX((Float) valueAnimator.getAnimatedValue());
        break;

      default:
        view.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
  }

  @Override
  public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
    // Each call returns a new MediaParserExtractorAdapter bound to the given player id.
    return new MediaParserExtractorAdapter(playerId);
  }

  @Override
  public final Bundleable fromBundle(Bundle bundle) {
    Bundleable bundleable;
    // Maps each listed type to one Bundleable's restore method. Types 1, 9 and 15 through 20, and
    // any other unlisted value, fall to the default, which restores a TrackSelectionOverride. Type
    // 6 alone goes through a constructor, building a PlaybackException, rather than a static a.
    switch (type) {
      case 0:
        bundleable = DeviceInfo.a(bundle);
        break;
      case 2:
        bundleable = Format.a(bundle);
        break;
      case 3:
        bundleable = MediaItem.a(bundle);
        break;
      case 4:
        bundleable = MediaItem.LiveConfiguration.a(bundle);
        break;
      case 5:
        bundleable = MediaMetadata.a(bundle);
        break;
      case 6:
        bundleable = new PlaybackException(bundle);
        break;
      case 7:
        bundleable = Player.Commands.a(bundle);
        break;
      case 8:
        bundleable = Rating.a(bundle);
        break;
      case 10:
        bundleable = StarRating.b(bundle);
        break;
      case 11:
        bundleable = Timeline.a(bundle);
        break;
      case 12:
        bundleable = Timeline.Window.a(bundle);
        break;
      case 13:
        bundleable = Tracks.Group.a(bundle);
        break;
      case 14:
        bundleable = AudioAttributes.a(bundle);
        break;
      case 21:
        bundleable = TrackGroupArray.a(bundle);
        break;
      case 22:
        bundleable = AdPlaybackState.AdGroup.a(bundle);
        break;
      case 23:
        bundleable = Cue.a(bundle);
        break;
      case 24:
        bundleable = DefaultTrackSelector.Parameters.a(bundle);
        break;
      default:
        bundleable = TrackSelectionOverride.a(bundle);
    }

    return bundleable;
  }

  @Override
  public final Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
    // Returns DefaultExtractorsFactory.b() and passes on the two declared reflection exceptions.
    return DefaultExtractorsFactory.b();
  }

  @Override
  public final SurfaceView getDebugPreviewSurfaceView(int width, int height) {
    // Forwards width and height unchanged to DebugViewProvider.a.
    return DebugViewProvider.a(width, height);
  }

  @Override
  public final void invoke(Object listener) {
    // Type 1 reports an ExoPlaybackException made by createForUnexpected from an
    // ExoTimeoutException built with 1, using error code 1003. Every other type calls
    // onRenderedFirstFrame. In both branches the listener must be a Player.Listener.
    switch (type) {
      case 1:
        Player.Listener playerListener = (Player.Listener) listener;
        // Reading the static field initializes c0_2.
        int ignored = c0_2.x0;
        playerListener.onPlayerError(
            ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
        break;
      default:
        ((Player.Listener) listener).onRenderedFirstFrame();
    }
  }

  @Override
  public final void onTrackSelectionsInvalidated() {
    // Calls DownloadHelper.d on every invalidation, whatever the type.
    DownloadHelper.d();
  }
}

/*
 * Defers building one object until get is called, with type choosing the builder. Types 0 and 1
 * call a SimpleBasePlayer helper with a player State plus either track selection parameters or a
 * SurfaceView. Any other type calls DefaultMediaSourceFactory.newInstance.
 */
package com.google.android.exoplayer2;

import android.view.SurfaceView;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;

public final class StateSupplier implements t6.k_2 {

  public final int type;
  public final Object state;
  /**
   * State and argument are untyped, so their real classes must match the casts of the chosen type,
   * or get throws ClassCastException.
   */
  public final Object argument;

  public StateSupplier(int type, Object state, Object argument) {
    this.type = type;
    this.state = state;
    this.argument = argument;
  }

  @Override
  public final Object get() {
    Object obj;
    // Nothing is cached: each get call runs the chosen helper again.
    switch (this.type) {
      case 0:
        SimpleBasePlayer.State state = (SimpleBasePlayer.State) this.state;
        TrackSelectionParameters trackSelectionParameters =
            (TrackSelectionParameters) this.argument;
        obj = SimpleBasePlayer.F(state, trackSelectionParameters);
        break;
      case 1:
        state = (SimpleBasePlayer.State) this.state;
        SurfaceView surfaceView = (SurfaceView) this.argument;
        obj = SimpleBasePlayer.m(state, surfaceView);
        break;
      default:
        // In this branch state holds a Class rather than a player state, and argument holds a
        // DataSource.Factory.
        Class<?> cls = (Class<?>) this.state;
        DataSource.Factory factory = (DataSource.Factory) this.argument;
        obj = DefaultMediaSourceFactory.newInstance(cls, factory);
    }
    return obj;
  }
}

/*
 * Runs commands in one of two ways chosen by type. Type 0 passes them to SimpleBasePlayer.W with
 * the player held in data. Any other type posts them to the Handler held in data. Data must match
 * the type or execute throws ClassCastException.
 */
package com.google.android.exoplayer2;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class ExecutorAdapter implements Executor {
  public final int type;
  public final Object data;

  public ExecutorAdapter(int type, Object target) {
    this.type = type;
    this.data = target;
  }

  @Override
  public final void execute(Runnable command) {
    switch (type) {
      case 0:
        SimpleBasePlayer simpleBasePlayer = (SimpleBasePlayer) data;
        SimpleBasePlayer.W(simpleBasePlayer, command);
        break;
      default:
        Handler handler = (Handler) data;
        handler.post(command);
    }
  }

}

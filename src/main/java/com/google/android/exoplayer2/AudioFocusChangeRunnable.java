/*
 * Applies one stored focus-change code to the AudioFocusManager reached through the owner's this$0
 * field. Depending on the code it may forward a command to the manager's PlayerControl, then pass
 * a state value to the manager's method c, or call a for code -1. PlayerControl can be null, so
 * each forward is guarded, and an unrecognised code changes nothing.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioFocusChangeRunnable implements Runnable {

  public final AudioFocusManager.a_2 owner;
  public final int focusChange;

  public AudioFocusChangeRunnable(AudioFocusManager.a_2 owner, int focusChange) {
    this.owner = owner;
    this.focusChange = focusChange;
  }

  @Override
  public final void run() {
    AudioFocusManager.a_2 focusChangeListener = owner;
    AudioFocusManager audioFocusManager = focusChangeListener.this$0;
    int focusChange = this.focusChange;
    // Codes -3 and -2 share one branch: -2 always sends command 0 and then state 2, while -3 does
    // so only when field d is set with contentType 1; otherwise -3 passes state 3.
    switch (focusChange) {
      case -3:
      case -2:
        AudioAttributes audioAttributes = audioFocusManager.d;
        if (focusChange == -2
            || audioAttributes != null && audioAttributes.contentType == 1) {
          AudioFocusManager.PlayerControl playerControl = audioFocusManager.c;
          if (playerControl != null) {
            playerControl.executePlayerCommand(0);
          }
          audioFocusManager.c(2);
        } else {
          audioFocusManager.c(3);
        }
        return;
      // Code -1 sends command -1 before calling a, in that order.
      case -1:
        AudioFocusManager.PlayerControl playerControl2 = audioFocusManager.c;
        if (playerControl2 != null) {
          playerControl2.executePlayerCommand(-1);
        }
        audioFocusManager.a();
        return;
      // Code 1 passes state 1 first and then sends command 1.
      case 1:
        audioFocusManager.c(1);
        AudioFocusManager.PlayerControl playerControl3 = audioFocusManager.c;
        if (playerControl3 != null) {
          playerControl3.executePlayerCommand(1);
          return;
        }
        return;
      // Any other code only hands a message, the code and a tag to q0.i.
      default:
        androidx.fragment.app.q0.i(
            "Unknown focus change type: ",
            focusChange,
            "AudioFocusManager");
        return;
    }

  }
}

/*
 * Key listener for the voice search dialog: while listening, BACK stops the speech recognizer and
 * clears the listening flag. It returns true for every key, so the dialog never handles keys
 * itself, including BACK when not listening.
 */
package app.handler;

import android.content.DialogInterface;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class SpeechDialogKeyListener implements DialogInterface.OnKeyListener {
    public final VoiceSearchActivity activity;

    public SpeechDialogKeyListener(VoiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        VoiceSearchActivity voiceSearchActivity = this.activity;
        Intrinsics.checkNotNullParameter(voiceSearchActivity, "this$0");
        if (keyCode == KeyEvent.KEYCODE_BACK && voiceSearchActivity.listening) {
            SpeechRecognizer speechRecognizer = voiceSearchActivity.speech;
            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
                voiceSearchActivity.listening = false;
            } else {
                // Once listening is true, speech must be initialised; a null recognizer throws
                // instead of stopping.
                Intrinsics.throwUninitializedPropertyAccessException("speech");
                throw null;
            }
        }
        return true;
    }
}

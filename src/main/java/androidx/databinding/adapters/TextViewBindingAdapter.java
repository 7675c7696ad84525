/*
 * Sets a TextView's text only when the characters differ, not when the object merely changed.
 */
package androidx.databinding.adapters;

import android.widget.TextView;

/**
 * The text setter that generated bindings call: sets the text only when it changed.
 */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        // A null text over a view that is already empty counts as no change, so null and "" never
        // call setText.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Compares by toString, so a String "abc" replacing a Spannable "abc" leaves the view and
        // its current text object untouched.
        if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}

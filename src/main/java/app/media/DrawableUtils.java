/*
 * Static helpers for Android drawables: withFallback stacks one drawable, centered, over another
 * and sizes it to fit inside; tintDrawable applies an optional tint list and mode; addCheckedState
 * adds state_checked to a state set.
 */
package app.media;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import app.graphics.DrawableTints;

import java.util.Arrays;

public final class DrawableUtils {
    /**
     * Returns the other argument when one is null, and null when both are; otherwise drawable is
     * the bottom layer and drawable1 sits centered on top.
     */
    public static Drawable withFallback(Drawable drawable, Drawable drawable1) {
        if (drawable == null) {
            return drawable1;
        } else if (drawable1 == null) {
            return drawable;
        }
        Drawable[] drawables = new Drawable[]{drawable, drawable1};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        int width;
        int height;

        // An intrinsic size of -1 means drawable1 has none, so it takes the bottom layer's full
        // size.
        if (drawable1.getIntrinsicWidth() == -1 || drawable1.getIntrinsicHeight() == -1) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        } else if (drawable1.getIntrinsicWidth() <= drawable.getIntrinsicWidth()
                && drawable1.getIntrinsicHeight() <= drawable.getIntrinsicHeight()) {

            width = drawable1.getIntrinsicWidth();
            height = drawable1.getIntrinsicHeight();
        } else {
            float aspectRatio =
                    (float) drawable1.getIntrinsicWidth() / (float) drawable1.getIntrinsicHeight();
            float maxScreenAspectRatio =
                    (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            // Scales drawable1 down to fit while keeping its ratio. A 100x50 bottom (ratio 2) with
            // a 200x200 top (ratio 1) gives 50x50; a 300x100 top (ratio 3) gives 100x33.
            if (aspectRatio >= maxScreenAspectRatio) {
                width = drawable.getIntrinsicWidth();
                height = (int) ((float) width / aspectRatio);
            } else {
                height = drawable.getIntrinsicHeight();
                width = (int) ((float) height * aspectRatio);
            }
        }

        layerDrawable.setLayerSize(1, width, height);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        } else {
            if (tint != null) {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                drawable = drawable.mutate();
                drawable.setTintList(tint);
                // The mode is applied only together with a tint; a mode given alone is ignored.
                if (mode != null) {
                    DrawableTints.Impl.setTintMode(drawable, mode);
                }
            }

            return drawable;
        }
    }

    public static int[] addCheckedState(int[] enabledStateSet) {
        int stateChecked = android.R.attr.state_checked;
        for (int i = 0; i < enabledStateSet.length; i++) {
            int state = enabledStateSet[i];

            // A 0 entry marks the unused tail of the state set. {enabled, 0} becomes {enabled,
            // checked}, and {enabled} grows by one slot to {enabled, checked}. An array that
            // already holds checked comes back as the same instance, not a copy.
            if (state == stateChecked) {
                // Stateful property is already in the array.
                return enabledStateSet;
            } else if (state == 0) {
                // Insert state_checked at i and return.
                int[] newEnabledStateSet = enabledStateSet.clone();
                newEnabledStateSet[i] = stateChecked;
                return newEnabledStateSet;
            }
        }

        // Add state_checked to the end of the array.
        int[] newEnabledStateSet = Arrays.copyOf(enabledStateSet, enabledStateSet.length + 1);
        newEnabledStateSet[enabledStateSet.length] = stateChecked;
        return newEnabledStateSet;
    }
}

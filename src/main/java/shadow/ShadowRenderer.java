/*
 * Holds paints and colors for drawing a shadow whose three colors are derived from one base color.
 * The constructor creates a transparent clear paint, a shadow paint, and a dithered fill paint
 * with its copy, then derives the colors from black. A later call to applyBaseColor sets only
 * shadowPaint's color directly; the penumbra and umbra values are kept in fields.
 */
package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorAlpha;

public final class ShadowRenderer {

    public final Path shadowPath = new Path();
    public final Paint clearPaint;

    public final Paint shadowPaint;
    public int shadowColor;
    public int penumbraColor;
    public int umbraColor;

    public final Paint fillPaint;
    public final Paint fillPaintCopy;

    /**
     * Static arrays of gradient colors and stop positions, shared by every instance. The four-stop
     * positions begin with two stops at 0.0.
     */
    public static final int[] colors3 = new int[3];
    public static final float[] positions3 = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] colors4 = new int[4];
    public static final float[] positions4 = new float[]{0.0f, 0.0f, 0.5f, 1.0f};

    public ShadowRenderer() {
        clearPaint = new Paint();
        shadowPaint = new Paint();
        // applyBaseColor has to run after shadowPaint is created, because it sets that paint's
        // color.
        applyBaseColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The copy takes fillPaint's flags and style at this point; later changes to one paint do
        // not affect the other.
        fillPaintCopy = new Paint(fillPaint);
    }

    public final void applyBaseColor(int baseColor) {
        // The three colors are built from the same base color with alphas 68, 20 and 0, so the
        // same base color gives three strengths.
        shadowColor = ColorAlpha.withAlpha(baseColor, 68);
        penumbraColor = ColorAlpha.withAlpha(baseColor, 20);
        umbraColor = ColorAlpha.withAlpha(baseColor, 0);
        shadowPaint.setColor(shadowColor);
    }
}

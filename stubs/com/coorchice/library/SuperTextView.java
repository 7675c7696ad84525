/*
 * Stand-in for the SuperTextView library (com.coorchice.library, not served by Maven Central): a TextView
 * that shows a drawable (icon) of a settable size: centred when the view has no text, left of the text
 * otherwise. Only the members the app uses.
 */
package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private Drawable drawable;
    private float drawableWidth;
    private float drawableHeight;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        update();
    }

    public void setDrawable(int resId) {
        setDrawable(getContext().getDrawable(resId));
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Width of the drawable in px; 0 = its own width. */
    public void setDrawableWidth(float width) {
        drawableWidth = width;
        update();
    }

    public float getDrawableWidth() {
        return drawableWidth;
    }

    /** Height of the drawable in px; 0 = its own height. */
    public void setDrawableHeight(float height) {
        drawableHeight = height;
        update();
    }

    public float getDrawableHeight() {
        return drawableHeight;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        update();
    }

    private void update() {
        if (drawable == null) return;
        int width = drawableWidth > 0 ? (int) drawableWidth : Math.max(drawable.getIntrinsicWidth(), 0);
        int height = drawableHeight > 0 ? (int) drawableHeight : Math.max(drawable.getIntrinsicHeight(), 0);
        drawable.setBounds(0, 0, width, height);
        // with text the TextView lays the icon out left of it; alone it is drawn centred in onDraw
        Drawable[] current = getCompoundDrawables();
        Drawable left = getText().length() == 0 ? null : drawable;
        if (current[0] != left) setCompoundDrawables(left, current[1], current[2], current[3]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || getText().length() > 0) return;
        canvas.save();
        canvas.translate(getScrollX() + (getWidth() - drawable.getBounds().width()) / 2f,
                getScrollY() + (getHeight() - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Stand-in for the VoiceWaveView library (me.xfans.lib.voicewaveview, JitPack only): a row of vertical bars
 * (header, body and footer heights in percent of the view's height) that moves while started, as its
 * WaveMode says. Only the members the app uses.
 */
package me.xfans.lib.voicewaveview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends View {

    private final List<Integer> headers = new ArrayList<>();
    private final List<Integer> bodies = new ArrayList<>();
    private final List<Integer> footers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            shift++;
            invalidate();
            handler.postDelayed(this, duration / Math.max(1, bodies.size()));
        }
    };
    private WaveMode waveMode = WaveMode.UP_DOWN;
    private float lineWidth = 20f;
    private float lineSpace = 10f;
    private long duration = 200L;
    private float fraction = 1f;
    private int shift;
    private boolean started;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF29B6F6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setWaveMode(WaveMode waveMode) {
        this.waveMode = waveMode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        invalidate();
    }

    /** One up-and-down (or one run across the body) in ms. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void addHeader(int percent) {
        headers.add(percent);
    }

    public void addBody(int percent) {
        bodies.add(percent);
    }

    public void addFooter(int percent) {
        footers.add(percent);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        if (waveMode == WaveMode.UP_DOWN) {
            animator.setDuration(duration);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        } else {
            handler.post(frame);
        }
    }

    public void stop() {
        started = false;
        animator.cancel();
        handler.removeCallbacks(frame);
        fraction = 1f;
        shift = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = headers.size() + bodies.size() + footers.size();
        if (count == 0) return;
        paint.setStrokeWidth(lineWidth);
        float total = count * lineWidth + (count - 1) * lineSpace;
        float x = (getWidth() - total) / 2f + lineWidth / 2f;
        float middle = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += lineWidth + lineSpace) {
            float percent;
            if (i < headers.size()) {
                percent = headers.get(i);
            } else if (i < headers.size() + bodies.size()) {
                int b = i - headers.size();
                percent = bodies.get(((b + shift) % bodies.size() + bodies.size()) % bodies.size());
                // UP_DOWN: neighbouring bars move against each other
                if (waveMode == WaveMode.UP_DOWN) percent *= 0.2f + 0.8f * (b % 2 == 0 ? fraction : 1f - fraction);
            } else {
                percent = footers.get(i - headers.size() - bodies.size());
            }
            float half = Math.max(lineWidth / 2f, getHeight() * percent / 200f);
            canvas.drawLine(x, middle - half + lineWidth / 2f, x, middle + half - lineWidth / 2f, paint);
        }
    }
}

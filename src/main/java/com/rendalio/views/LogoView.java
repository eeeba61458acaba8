/*
 * Finds the viewBox size and the first points list in SVG text with regular expressions, scales
 * the points into the view keeping their aspect ratio and centred, and draws them as one path.
 * setSvgResource and onSizeChanged both rebuild the path, so the resource can be set before or
 * after layout. The ready listener fires once: on the first non-zero size, or at once if it is set
 * after that. startAnimation drives phase, and onDraw draws that share of the path's length.
 */
package com.rendalio.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.R;
import com.rendalio.utils.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the logo line of an SVG raw resource (the points of its polyline, scaled into the view)
 * and traces it from left to right when {@link #startAnimation()} runs. Tells its
 * {@link ReadyListener} once it has a size.
 */
public class LogoView extends View {

    private static final String TAG = LogoView.class.getSimpleName();
    /**
     * Captures four numbers separated by spaces or commas. Only groups 3 and 4, the width and
     * height, are read.
     */
    private static final Pattern VIEW_BOX = Pattern.compile("viewBox=\"([-\\d.]+)[ ,]+([-\\d.]+)[ ,]+([-\\d.]+)[ ,]+([-\\d.]+)\"");
    /**
     * find is called once, so only the first points attribute in the file is used.
     */
    private static final Pattern POINTS = Pattern.compile("points=\"([^\"]*)\"");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path scaledPath = new Path();
    private final Path visiblePath = new Path();
    private float[] points = new float[0];
    /**
     * The defaults of 1 keep the division in buildPath defined when no viewBox is found.
     */
    private float viewBoxWidth = 1;
    private float viewBoxHeight = 1;
    /**
     * Drawn share of the line, 0 to 1. Full until an animation starts.
     */
    private float phase = 1f;
    private ReadyListener readyListener;
    /**
     * Set on the first non-zero size and never cleared, so a listener added later is called back
     * at once.
     */
    private boolean ready;

    public LogoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(getResources().getColor(R.color.white, null));
    }

    /**
     * Reads the polyline and the view box of an SVG raw resource.
     */
    public void setSvgResource(final int rawResId) {
        final String svg = readRaw(rawResId);
        final Matcher box = VIEW_BOX.matcher(svg);
        if (box.find()) {
            viewBoxWidth = Float.parseFloat(box.group(3));
            viewBoxHeight = Float.parseFloat(box.group(4));
        }
        final Matcher line = POINTS.matcher(svg);
        if (line.find()) {
            // Splits on runs of whitespace and commas, so "0,10 5,20" and "0 10 5 20" both give
            // four values.
            final String[] values = line.group(1).trim().split("[\\s,]+");
            // A trailing odd value is dropped, so points always pairs into x and y: five values
            // give four floats.
            points = new float[values.length - values.length % 2];
            for (int i = 0; i < points.length; i++) {
                points[i] = Float.parseFloat(values[i]);
            }
        }
        // If the view has no width yet, buildPath leaves the path empty, and onSizeChanged fills
        // it in later.
        buildPath();
        invalidate();
    }

    private String readRaw(final int rawResId) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream on both the normal and the failing path.
        try (InputStream in = getResources().openRawResource(rawResId)) {
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // After a read failure the bytes read so far are still returned, and the patterns may
            // then match nothing, which leaves the earlier values in place.
            ErrorReporter.logException(TAG, e);
        }
        // The bytes are decoded with the platform's default charset.
        return out.toString();
    }

    public void setOnReadyListener(final ReadyListener listener) {
        this.readyListener = listener;
        // A listener set after the first layout would otherwise never hear onReady, since
        // onSizeChanged fires it only once.
        if (ready && listener != null) {
            listener.onReady();
        }
    }

    /**
     * Traces the line from nothing to full.
     */
    public void startAnimation() {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Goes from 0 to 1 over 1500 ms with ValueAnimator's default interpolator. Each
                // step redraws a longer prefix of the line.
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Setting phase to 0 before start means a draw before the first update shows no line
        // rather than the full one.
        phase = 0f;
        animator.start();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath();
        // Only the first non-zero size notifies. Later resizes rebuild the path without calling
        // the listener again.
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (readyListener != null) {
                readyListener.onReady();
            }
        }
    }

    private void buildPath() {
        scaledPath.reset();
        // Fewer than 4 floats is fewer than two points, which makes no line. A width of 0 means
        // layout has not happened yet.
        if (points.length < 4 || getWidth() == 0) {
            return;
        }
        // For a 300x100 view and a 100x50 viewBox, scale is min(3, 2) = 2, so the drawing is
        // 200x100, dx is 50 and dy is 0, centring it horizontally.
        final float scale = Math.min(getWidth() / viewBoxWidth, getHeight() / viewBoxHeight);
        final float dx = (getWidth() - viewBoxWidth * scale) / 2;
        final float dy = (getHeight() - viewBoxHeight * scale) / 2;
        scaledPath.moveTo(dx + points[0] * scale, dy + points[1] * scale);
        for (int i = 2; i < points.length; i += 2) {
            scaledPath.lineTo(dx + points[i] * scale, dy + points[i + 1] * scale);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A full phase draws the whole path without measuring it, and a phase of 0 draws nothing.
        if (phase >= 1f) {
            canvas.drawPath(scaledPath, linePaint);
        } else if (phase > 0f) {
            // A new PathMeasure is made each frame because scaledPath may have been rebuilt by a
            // resize since the last one.
            final PathMeasure measure = new PathMeasure(scaledPath, false);
            visiblePath.reset();
            // Copies the first phase share of the length into visiblePath, beginning with a
            // moveTo. For a 400 px line at phase 0.25, the first 100 px are drawn.
            measure.getSegment(0, measure.getLength() * phase, visiblePath, true);
            canvas.drawPath(visiblePath, linePaint);
        }
    }
}

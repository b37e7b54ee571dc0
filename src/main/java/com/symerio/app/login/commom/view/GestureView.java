/*
 * Turns touches on a 3x3 pad into a pattern string and draws it. Touch events go through pointAt,
 * which maps a position to a point only inside that point's circle, and the list of points grows
 * in drawing order without repeats. On lift or cancel, finishGesture builds the digit string,
 * hands it to the listener the mode selects, and schedules the shared clear runnable, which a new
 * touch cancels and runs at once. onDraw reads the same points and flags, so every event ends with
 * invalidate.
 */
package com.symerio.app.login.commom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. A gesture is the touched points' digits 1-9 (left to right, top to bottom)
 * in the order drawn. In draw mode (22) a gesture of at least four points goes to the
 * GestureListener; in check mode (33) the UnlockListener says whether it matches.
 */
public class GestureView extends View {

    /**
     * Any other mode value, such as 33, puts the view in check mode.
     */
    private static final int MODE_DRAW = 22;
    private static final int MIN_POINTS = 4;
    private static final int NORMAL = Color.parseColor("#CCCCCC");
    private static final int SELECTED = Color.parseColor("#1E88E5");
    private static final int ERROR = Color.parseColor("#FF5722");

    public interface GestureListener {
        void onGestureFinished(String gesture);
    }

    public interface UnlockListener {
        boolean isGestureMatched(String gesture);

        void onUnlockSuccess();

        void onUnlockFailed();
    }

    private int mode = MODE_DRAW;
    private GestureListener gestureListener;
    private UnlockListener unlockListener;
    /**
     * Indexes 0-8 in touch order; the contains check keeps each point at most once.
     */
    private final List<Integer> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;
    private boolean drawing, failed;

    /**
     * Empties the pattern and error state; posted 500 ms after each finish, or run directly on a
     * new touch.
     */
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            points.clear();
            failed = false;
            invalidate();
        }
    };

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setOnUnlockListener(UnlockListener listener) {
        unlockListener = listener;
    }

    /**
     * Side of one grid cell, taken from the shorter dimension so the grid stays square; a 300x450
     * view gives 100.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /** The point (0-8) whose circle holds (x, y), or -1. */
    private int pointAt(float x, float y) {
        float cell = cell();
        int col = (int) (x / cell), row = (int) (y / cell);
        // The x < 0 check is needed because the int cast rounds toward zero, so x = -20 would
        // otherwise give column 0.
        if (x < 0 || y < 0 || col > 2 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cell, dy = y - (row + 0.5f) * cell;
        float radius = cell * 0.3f;
        // With cell 100, (160, 140) lies 10 and -10 from point 4's centre, 200 <= 900, so 4; (140,
        // 180) gives 1000 > 900, so -1.
        return dx * dx + dy * dy <= radius * radius ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling and then running the clear now keeps a pending clear from the last
                // gesture from wiping this one.
                removeCallbacks(clear);
                clear.run();
                drawing = true;
                // fall through: the first touch may hit a point
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int point = pointAt(touchX, touchY);
                if (point >= 0 && !points.contains(point)) {
                    points.add(point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                finishGesture();
                break;
        }
        invalidate();
        return true;
    }

    private void finishGesture() {
        StringBuilder gesture = new StringBuilder();
        for (int point : points) {
            // Digits are point + 1, so points [0, 4, 8, 5] become "1596".
            gesture.append(point + 1);
        }
        if (mode == MODE_DRAW) {
            // Shorter draw-mode patterns are not reported but are still cleared below.
            if (points.size() >= MIN_POINTS && gestureListener != null) {
                gestureListener.onGestureFinished(gesture.toString());
            }
        } else if (!points.isEmpty() && unlockListener != null) {
            failed = !unlockListener.isGestureMatched(gesture.toString());
            if (failed) {
                unlockListener.onUnlockFailed();
            } else {
                unlockListener.onUnlockSuccess();
            }
        }
        postDelayed(clear, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell(), radius = cell * 0.3f;
        int color = failed ? ERROR : SELECTED;
        // Stroke scales with the circle but stays at least 2 px.
        paint.setStrokeWidth(Math.max(2, radius / 10));
        for (int i = 0; i < 9; i++) {
            float x = (i % 3 + 0.5f) * cell, y = (i / 3 + 0.5f) * cell;
            boolean selected = points.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? color : NORMAL);
            canvas.drawCircle(x, y, radius, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, radius / 3, paint);
            }
        }
        paint.setColor(color);
        for (int i = 0; i < points.size(); i++) {
            float x = (points.get(i) % 3 + 0.5f) * cell, y = (points.get(i) / 3 + 0.5f) * cell;
            // Each point joins the next; the last one trails a line to the finger only while
            // drawing.
            if (i + 1 < points.size()) {
                int next = points.get(i + 1);
                canvas.drawLine(x, y, (next % 3 + 0.5f) * cell, (next / 3 + 0.5f) * cell, paint);
            } else if (drawing) {
                canvas.drawLine(x, y, touchX, touchY, paint);
            }
        }
    }
}

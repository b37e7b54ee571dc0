/*
 * Shows a small read-only 3x3 preview whose nine circles each hold a state. Callers read copies
 * through getCircleList, write a state back by index through updateCircle, and clear all circles
 * by sending message 0 to handler; onDraw fills circles in state 2 and outlines the rest.
 */
package com.symerio.app.login.commom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The small 3x3 preview of the pattern being set: circles in the selected state (2) are filled.
 */
public class MiniGestureView extends View {

    private static final int SELECTED = 2;

    private final ArrayList<Circle> circles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Message 0 clears the preview. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                for (Circle circle : circles) {
                    circle.setState(0);
                }
                invalidate();
            }
        }
    };

    public MiniGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) {
            circles.add(new Circle(i, 0));
        }
    }

    /** A copy of the nine circles; a changed one takes effect through updateCircle. */
    public ArrayList<Circle> getCircleList() {
        // Fresh Circle objects, so edits to them leave the view unchanged until passed to
        // updateCircle.
        ArrayList<Circle> copy = new ArrayList<>();
        for (Circle circle : circles) {
            copy.add(new Circle(circle.getIndex(), circle.getState()));
        }
        return copy;
    }

    public void updateCircle(Circle circle) {
        // Finds the circle by index, so an index outside 0-8 throws; only the state is stored, and
        // the view shows it on its next draw.
        circles.get(circle.getIndex()).setState(circle.getState());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell is a third of the shorter side; circles have radius 0.35 of it and sit at the cell
        // centres.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        paint.setColor(Color.parseColor("#1E88E5"));
        paint.setStrokeWidth(1);
        for (Circle circle : circles) {
            paint.setStyle(circle.getState() == SELECTED ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((circle.getIndex() % 3 + 0.5f) * cell,
                    (circle.getIndex() / 3 + 0.5f) * cell, cell * 0.35f, paint);
        }
    }

    public static class Circle {
        private final int index;
        private int state;

        Circle(int index, int state) {
            this.index = index;
            this.state = state;
        }

        /** 0-8, left to right, top to bottom. */
        public int getIndex() {
            return index;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

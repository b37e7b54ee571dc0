/*
 * Adds a divider to every RecyclerView row. getItemOffsets reserves space after each child equal
 * to the drawable's intrinsic size, and onDraw paints the one drawable into that space for each
 * visible child. Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.symerio.app.login.change_phone.adpter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable after each row: below it for a vertical list (orientation 1), right of it for
 * a horizontal one (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int drawableRes, int orientation) {
        // getDrawable(int) loads the drawable with no theme applied; this one instance is reused
        // for every row, and only its bounds change.
        this.divider = context.getResources().getDrawable(drawableRes);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Reserving exactly the intrinsic height below each row makes the room that onDraw
            // then fills, so the divider sits in that gap rather than over the next row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the parent's width minus its padding, starting at the child's bottom edge,
                // inside the gap reserved in getItemOffsets.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider.getIntrinsicHeight());
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}

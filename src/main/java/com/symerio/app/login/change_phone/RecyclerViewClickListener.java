package com.symerio.app.login.change_phone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A custom implementation of RecyclerView click listener. Use this class to listen to the click event of a particular item in the RecyclerView.
 */
public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    /**
     * Constructor of RecyclerViewClickListener
     * @param context Required. The context
     * @param listener This is the interface to which the callbacks will be sent
     */
    public RecyclerViewClickListener(Context context, final RecyclerView recyclerView, ItemClickListener listener)
    {
        this.listener = listener;
        gestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
                {
                    @Override public boolean onSingleTapUp(MotionEvent e)
                    {
                        // findChildViewUnder returns null for taps between or outside items, and
                        // those are not reported.
                        View eventView = recyclerView.findChildViewUnder(e.getX(), e.getY());  // finds the item view under this point
                        if(eventView != null && RecyclerViewClickListener.this.listener != null)  // if it encounters the recycler item or itemview, the view is passed to the interface for execution
                        {
                            // This is the layout position, which can be RecyclerView.NO_POSITION
                            // while a layout is pending.
                            RecyclerViewClickListener.this.listener.onItemClick(eventView, recyclerView.getChildLayoutPosition(eventView));
                            return true;  // return true to signify that the event has been handled
                        }
                        return false;
                    }

                    @Override public void onLongPress(MotionEvent e)
                    {
                        View eventView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if(eventView != null && RecyclerViewClickListener.this.listener != null)
                        {
                            RecyclerViewClickListener.this.listener.onItemLongClick(eventView, recyclerView.getChildLayoutPosition(eventView));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e)
    {
        // A handled single tap returns true on the up event. The RecyclerView then takes the
        // gesture, so the tapped child gets a cancel instead of its own click. The empty
        // onTouchEvent below is enough because nothing further needs handling after that.
        return gestureDetector.onTouchEvent(e);
    }

    @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    /** Interface of ItemClickListener. Use with RecyclerViewClickListener. */
    public interface ItemClickListener
    {
        void onItemClick(View view, int position);  // required method for single click
        void onItemLongClick(View view, int position);  // required method for long click
    }
}

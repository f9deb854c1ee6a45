/*
 * Turns single taps on a RecyclerView's rows into item-click callbacks without consuming any
 * touches. Each intercepted event goes to a GestureDetector whose listener answers true only on
 * single tap up. When it reports a tap and a row lies under the touch point, the listener gets
 * that row's view and adapter position.
 */
package com.calvirex.OtherClass.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClicklistener;
    GestureDetector gesture_detector;

    public RecyclerItemClickListener(Context context, OnItemClickListener itemClicklistener) {
        this.itemClicklistener = itemClicklistener;
        this.gesture_detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // Short-circuit order: the detector is fed only when a row is under the point and a
        // listener is set, so it never sees events that start over empty space.
        if (childView != null && itemClicklistener != null && gesture_detector.onTouchEvent(e)) {
            itemClicklistener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }

        return false;
    }

    @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}

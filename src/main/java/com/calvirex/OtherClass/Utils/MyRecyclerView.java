package com.calvirex.OtherClass.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {

    Context context;
    /**
     * Only this constructor stores the context; the XML-inflation constructors leave the field
     * null.
     */
    public MyRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always reduce the vertical fling velocity by 10%
     * @param velocityX fling velocity along x-axis
     * @param velocityY fling velocity along y-axis
     * */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast truncates toward zero, so a velocity of 1000 becomes 900 and -1000 becomes
        // -900; horizontal velocity passes through unchanged.
        return super.fling(velocityX, (int)(velocityY * 0.90));
    }
}

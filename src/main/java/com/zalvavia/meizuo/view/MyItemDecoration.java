/*
 * Spaces the cells of a RecyclerView grid by setting per-item insets from each item's column. Edge
 * columns get a full space on their outer side and half a space inward, so two neighbours add up
 * to one full gap.
 */
package com.zalvavia.meizuo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration{


    /**
     * Gap in pixels, also used as the paint stroke width.
     */
    private int space;
    private Paint mPaint;
    private int color;

    /**
     * Defaults to a one-pixel gap with color 0.
     */
    public MyItemDecoration(){
        this(1);
    }
    public MyItemDecoration(int space) {
        this(space,0);
    }

    public MyItemDecoration(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the RecyclerView uses anything other than a
        // GridLayoutManager.
        GridLayoutManager mLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int SpanCount = mLayoutManager.getSpanCount();
        // Integer division rounds down, so an odd space such as 5 yields 2, and inner gaps come
        // out one pixel narrower than the edges.
        int half = space / 2;
        // A view without an adapter position reports -1, giving column -1, which falls into the
        // middle-column case below.
        int pos = parent.getChildAdapterPosition(view);
        int column = pos % SpanCount;
        int lastColumn = SpanCount-1;
        // Example with space 10 and 3 spans: column 0 gets left 10, right 5; column 1 gets 5 and
        // 5; column 2 gets 5 and 10. Every row gets top 10 and bottom 0.
        if (pos < SpanCount){
            if (column == 0){
                outRect.set(space,space,half,0);
            }else if (column == lastColumn){
                outRect.set(half,space,space,0);
            }else{
                outRect.set(half,space,half,0);
            }
        }else{
            if (column == 0){
                outRect.set(space,space,half,0);
            }else if (column == lastColumn){
                outRect.set(half,space,space,0);
            }else{
                outRect.set(half,space,half,0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}

/*
 * Draws a right and a bottom separator over each visible cell after the grid has drawn its
 * children, in the theme's dark colour, with each line inset SPACE_SIZE pixels from both ends. The
 * column count is estimated from the grid's width and the first child's width, and each child's
 * index then picks a branch, though every branch draws the same two lines.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.raltazo.iweight.R;

/**
 * 自定义GridView，在dispatchDraw中为每个item绘制右侧和底部的分隔线
 */
public class MyGridView extends GridView {

    /**
     * Raw pixels, not scaled for screen density; subtracted from both ends of every separator.
     */
    private static final int SPACE_SIZE = 20;//分隔线两端缩进的距离

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn first so the separators land on top of the cells.
        super.dispatchDraw(canvas);

        if (getChildCount() <= 0) {
            return;
        }
        View view = getChildAt(0);
        // A zero item width would make the column division below divide by zero.
        if (view.getWidth() <= 0) {
            return;
        }
        //getWidth()==gridview的宽度
        //view.getWidth()==gridview的item的宽度
        int column = 0;
        // Integer division: a 720-pixel grid with 100-pixel items gives 7 columns.
        column = getWidth() / view.getWidth();
        //得到GridView的子view的总数，用来确定子view横向的个数和纵向的个数
        int count = getChildCount();
        System.out.println("子view的总数childCount==" + count);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.theme_color_dark));

        int i;
        for (i = 0; i < count; i++) {
            View cellView = getChildAt(i);

            // With 7 columns, indices 6, 13, 20 and so on end a row.
            if ((i + 1) % column == 0) {//最外侧，需画下和右
                canvas.drawLine(cellView.getLeft() + SPACE_SIZE, cellView.getBottom(), cellView.getRight() - SPACE_SIZE, cellView.getBottom(), paint);
                canvas.drawLine(cellView.getRight(), cellView.getTop() + SPACE_SIZE, cellView.getRight(), cellView.getBottom() - SPACE_SIZE, paint);
            } else if ((i + 1) > (count - (count % column))) {//最底层，需画右和下
                canvas.drawLine(cellView.getRight(), cellView.getTop() + SPACE_SIZE, cellView.getRight(), cellView.getBottom() - SPACE_SIZE, paint);
                canvas.drawLine(cellView.getLeft() + SPACE_SIZE, cellView.getBottom(), cellView.getRight() - SPACE_SIZE, cellView.getBottom(), paint);
            } else {//中间部分
                canvas.drawLine(cellView.getRight(), cellView.getTop() + SPACE_SIZE, cellView.getRight(), cellView.getBottom() - SPACE_SIZE, paint);
                canvas.drawLine(cellView.getLeft() + SPACE_SIZE, cellView.getBottom(), cellView.getRight() - SPACE_SIZE, cellView.getBottom(), paint);
            }
        }
    }

}

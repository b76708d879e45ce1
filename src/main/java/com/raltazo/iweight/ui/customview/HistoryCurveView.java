/*
 * Draws the given values as a line across the view's width, with one dot per value and y scaled
 * between the list's lowest and highest value, plus a date label in each bottom corner.
 * setValueList copies the list, stores the labels and invalidates, so onDraw repaints from those
 * fields. The paints are set up once in the constructor. With fewer than two values only the
 * labels are drawn.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The curve of the last weighings, oldest on the left, scaled between their lowest and highest
 * value, with the first and last date under it.
 */
public class HistoryCurveView extends View {

    /**
     * Starts empty so onDraw works before any data arrives; setValueList replaces it rather than
     * changing it.
     */
    private List<Float> valueList = new ArrayList<>();
    private String startDate = "";
    private String endDate = "";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public HistoryCurveView(Context context) {
        this(context, null);
    }

    public HistoryCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        linePaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        textPaint.setTextSize(DensityUtils.dp2px(context, 12));
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_dark));
    }

    public void setValueList(List<Float> valueList, String startDate, String endDate) {
        // A copy, so later changes to the caller's list don't show until setValueList is called
        // again.
        this.valueList = new ArrayList<>(valueList);
        this.startDate = startDate;
        this.endDate = endDate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        // The dot diameter is twice the stroke width. The plot area is inset by it on every side
        // so that dots at the edges are not cut off.
        float dot = linePaint.getStrokeWidth() * 2;
        float left = getPaddingLeft() + dot;
        float right = getWidth() - getPaddingRight() - dot;
        float top = getPaddingTop() + dot;
        // Keeps one and a half text heights at the bottom free for the date labels.
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f - dot;
        if (valueList.size() > 1) {
            float min = Float.MAX_VALUE;
            // Float.MIN_VALUE would be wrong as the starting maximum, because it is the smallest
            // positive float, not the most negative one.
            float max = -Float.MAX_VALUE;
            for (float value : valueList) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
            // Equal values lie on a line across the middle.
            float range = max - min;
            path.reset();
            for (int i = 0; i < valueList.size(); i++) {
                // Spaces the points evenly. With 5 values and a 400 px wide plot, point i sits at
                // left + 100 * i, so the last one lands exactly on right.
                float x = left + (right - left) * i / (valueList.size() - 1);
                // Higher values go up because y is measured down from the top. With min 60 and max
                // 70, a value of 65 lands halfway between bottom and top, 70 on top and 60 on
                // bottom.
                float y = range == 0 ? (top + bottom) / 2 : bottom - (bottom - top) * (valueList.get(i) - min) / range;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                // The paint has the stroke style, so each dot is a ring whose radius equals the
                // stroke width.
                canvas.drawCircle(x, y, dot / 2, linePaint);
            }
            canvas.drawPath(path, linePaint);
        }
        // The baseline sits a third of the text size above the bottom padding, inside the strip
        // kept free below the plot.
        float baseline = getHeight() - getPaddingBottom() - textHeight / 3;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // A null label is drawn as empty text. The start date is left-aligned at the left padding
        // and the end date is right-aligned at the right padding.
        canvas.drawText(startDate == null ? "" : startDate, getPaddingLeft(), baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endDate == null ? "" : endDate, getWidth() - getPaddingRight(), baseline, textPaint);
    }
}

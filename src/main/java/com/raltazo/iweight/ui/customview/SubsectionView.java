/*
 * Draws a horizontal bar split into equal-width coloured segments, one per entry of textArr,
 * writes each entry below its segment and the threshold labels plus unit above the boundaries, and
 * can place an icon where a value lies. The icon moves in proportion between the two thresholds
 * around the value, with the outer segments running from 0 to the first threshold and from the
 * last threshold to 1.5 times it. onMeasure captures width, height and padding for onDraw; the
 * arrays and unit must be set before the first draw.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.raltazo.iweight.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 自定义组件，对数值进行分段显示
 */

public class SubsectionView extends View {

    private Paint subsectionPaint;
    private Paint textPaint;
    private float lineHeight;
    /**
     * Ascending thresholds, one fewer than the segments: three thresholds bound four segments.
     */
    private float[] subsectionArr;
    private String[] textArr;
    private String unit;
    /**
     * -1 means no value: segments and labels are drawn, the icon is not.
     */
    private float value = -1;

    private int[] subsectionColor;

    /**
     * Gap at each boundary: segments are shortened by half of it at each inner end, and the white
     * base line shows through.
     */
    private float padding;
    private float paddingLeft;
    private float paddingRight;
    private float textSize;
    /**
     * Half the icon's side; the icon fills a square of twice this around its centre point.
     */
    private float iconSize;
    private int iconRes = 0;
    private int textColor;
    /**
     * When true, divider labels must parse as numbers and are printed rounded to whole numbers.
     */
    private boolean showInteger;
    private String[] dividerLabelArr;

    private int width, height;

    /**
     * min is 0 times the first threshold, so 0 for any finite threshold; max is the last threshold
     * times 1.5.
     */
    private static final float MIN_MULTIPLE = 0;
    private static final float MAX_MULTIPLE = (float) 1.5;

    public SubsectionView(Context context) {
        this(context, null);
    }

    public SubsectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These defaults are in dp or sp and are converted to pixels only when the layout attribute is
     * absent.
     */
    public SubsectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //设置初始参数
        lineHeight = 4;
        padding = 8;
        textSize = 14;
        iconSize = 10;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubsectionView);
        //获取属性值
        lineHeight = ta.getDimension(R.styleable.SubsectionView_lineheight, dp2px(context, lineHeight));
        padding = ta.getDimension(R.styleable.SubsectionView_padding, dp2px(context, padding));
        textSize = ta.getDimension(R.styleable.SubsectionView_textSize, sp2px(context, textSize));
        iconSize = ta.getDimension(R.styleable.SubsectionView_iconSize, sp2px(context, iconSize));
        textColor = ta.getColor(R.styleable.SubsectionView_textColors, Color.parseColor("#A8E3E6"));
        ta.recycle();
        init();
    }

    private void init() {
        initTextPaint();
        initSubsectionPaint();
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initSubsectionPaint() {
        subsectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subsectionPaint.setStyle(Paint.Style.FILL);
        subsectionPaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        // height follows an EXACTLY or AT_MOST spec, where the view takes the size offered. An
        // UNSPECIFIED spec keeps the earlier value, which starts at 0.
        measureHeight(heightMeasureSpec);

        // Paddings are read here, so a padding change shows only after the next measure.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
    }

    private void measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            height = size;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {

        float startX = paddingLeft;
        float startY;
        float endX;
        float endY;
        float temp;
        float secWidth;
        float value_length;
        float sub_length;
        float max;
        float min;

        // Example: width 400 with 20 px padding on each side and four segments gives secWidth 360
        // / 4 = 90.
        temp = width - paddingLeft - paddingRight;
        secWidth = temp / textArr.length;
        startY = (height / 2);
        endX = width - paddingRight;
        endY = startY;

        min = subsectionArr[0] * MIN_MULTIPLE;
        max = subsectionArr[subsectionArr.length - 1] * MAX_MULTIPLE;

        //画白色底线
        subsectionPaint.setColor(Color.WHITE);
        canvas.drawLine(startX, startY, endX, endY, subsectionPaint);
        //画分段处的刻度文字
        drawDivider(canvas, secWidth);

        //绘制各段代表的值，范围
        for (int i = 0; i < textArr.length; i++) {

            //设置画笔颜色
            if (subsectionColor != null && subsectionColor.length == textArr.length) {
                // subsectionColor holds colour resource ids, looked up here, not colour values.
                subsectionPaint.setColor(getContext().getResources().getColor(subsectionColor[i]));
            }

            //获取每段的中间位置
            float textX = paddingLeft + i * secWidth + secWidth / 2;

            // The first segment also gets a line from the left edge, so it has no gap there; its
            // label shifts left by padding / 2 to match.
            if (i == 0) {//第一个末尾拉长
                canvas.drawLine(paddingLeft, startY, paddingLeft + secWidth - padding / 2, startY, subsectionPaint);
                textX = textX - padding / 2;
            }
            if (i == textArr.length - 1) {//最后一个开头拉长
                canvas.drawLine(width - paddingRight - secWidth + padding / 2,
                        startY, width - paddingRight, startY, subsectionPaint);
                textX = textX + padding / 2;
            }
            // 最下面小于指标数值文字
            drawBottomLabelText(canvas, textArr[i], textX);

            // Regular segment, inset padding / 2 from both of its boundaries.
            canvas.drawLine(paddingLeft + i * secWidth + padding / 2, startY,
                    paddingLeft + (i + 1) * secWidth - padding / 2, startY, subsectionPaint);
        }

        if (this.value == -1) {
            return;//没有数值就不画icon和颜色
        }
        float niuX = -1;
        Log.i("TAG", "drawLine: value " + value);
        Log.i("TAG", "drawLine: max value " + max);
        Log.i("TAG", "drawLine: min value " + min);
        // Values at or beyond the scale ends pin the icon to that end of the bar, inset by
        // iconSize.
        if (value <= min) {//不大于最小值时放在最左侧
            niuX = paddingLeft + iconSize;
        } else if (value >= max) {
            niuX = width - paddingRight - iconSize;
        } else {
            // Index ranges from 0 to subsectionArr.length, the last one meaning above the final
            // threshold.
            int posi = getValueIndex(value, subsectionArr);
            if (posi != -1) {
                //计算位置
                if (posi == 0) {
                    // Worked case: thresholds {18.5, 24, 28}, so max 42; value 22 gives posi 1,
                    // value_length 5.5 and sub_length 3.5, and with secWidth 90 and left padding
                    // 20, niuX = 20 + 90 + 3.5 / 5.5 * 90, about 167.
                    value_length = subsectionArr[posi] - min;
                    sub_length = value - min;
                } else if (posi == subsectionArr.length) {
                    value_length = max - subsectionArr[posi - 1];
                    sub_length = value - subsectionArr[posi - 1];
                } else {
                    value_length = subsectionArr[posi]
                            - subsectionArr[posi - 1];
                    sub_length = value - subsectionArr[posi - 1];
                }
                niuX = paddingLeft + posi * secWidth + sub_length / value_length * secWidth;

                //icon超出边界处理
                if (niuX - iconSize < paddingLeft) {
                    niuX = paddingLeft + iconSize;
                }
                if (niuX + iconSize > width - paddingRight) {
                    niuX = width - paddingRight - iconSize;
                }
            }
        }
        // getValueIndex returns -1 only when no comparison holds, as for NaN; niuX then stays -1
        // and drawIcon draws nothing.
        if (iconRes != 0) {//要画icon
            drawIcon(canvas, niuX);
        }
    }

    /**
     * 获取数值所在分段的下标
     *
     * @param temp
     * @param tempArr
     * @return
     */
    private int getValueIndex(float temp, float[] tempArr) {
        if (temp > tempArr[tempArr.length - 1]) {
            return tempArr.length;
        }
        for (int i = 0; i < tempArr.length; i++) {
            // Ties go to the lower segment: with thresholds {18.5, 24, 28}, a value of exactly 24
            // returns 1.
            if (temp <= tempArr[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     * @param secWidth
     */
    private void drawDivider(Canvas canvas, float secWidth) {
        float dividerX;
        for (int i = 0; i < subsectionArr.length; i++) {

            // Threshold i is drawn at the right edge of segment i; dividerLabelArr needs an entry
            // for each threshold.
            dividerX = paddingLeft + (i + 1) * secWidth;

            if (showInteger) {
                float temp = Float.parseFloat(dividerLabelArr[i]);
                drawDividerLabelText(canvas, keepDecimal(temp, 0), dividerX);
            } else {
                drawDividerLabelText(canvas, dividerLabelArr[i], dividerX);
            }
        }
    }

    /**
     * 绘制刻度的指标文字
     *
     * @param canvas
     * @param valueStr
     * @param textX
     */
    private void drawDividerLabelText(Canvas canvas, String valueStr, float textX) {
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Reduces to height / 6 in integer steps, e.g. (60 - 20) / 2 = 20 for a height of 120, the
        // middle of the band above the bar; subtracting half the font box and fontMetrics.top
        // centres the text vertically there.
        float textY = (height / 2 - height / 6) / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;

        // The unit is appended to every boundary label but not to the segment labels below the
        // bar.
        valueStr = valueStr + unit;
        canvas.drawText(valueStr, textX, textY, textPaint);
    }

    private void drawBottomLabelText(Canvas canvas, String temp, float textX) {
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Same centring as above, around three quarters of the height, e.g. 90 for a height of
        // 120.
        float textY = 3 * height / 4 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(temp, textX, textY, textPaint);
    }

    /**
     * 画icon
     *
     * @param canvas
     * @param niuX
     */
    private void drawIcon(Canvas canvas, float niuX) {
        if (niuX == -1) return;
        RectF dst = new RectF();
        dst.top = height / 2 - iconSize;
        dst.left = niuX - iconSize;
        dst.right = niuX + iconSize;
        dst.bottom = height / 2 + iconSize;
        // Decoded from resources on every draw and scaled to fill dst; a null source rectangle
        // uses the whole bitmap.
        Bitmap bitmapNiu = BitmapFactory.decodeResource(getResources(), iconRes);
        canvas.drawBitmap(bitmapNiu, null, dst, null);
    }

    //设置各段数组的值
    public void setSubsectionArr(float[] subsectionArr) {
        // None of the setters requests a redraw or layout.
        this.subsectionArr = subsectionArr;
    }

    //设置各段代表的值，范围
    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
    }

    //设置值
    public void setValue(float value) {
        this.value = value;
    }

    //设置单位
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setShowInteger(boolean showInteger) {
        this.showInteger = showInteger;
    }

    public void setSubsectionColor(int[] subsectionColor) {
        this.subsectionColor = subsectionColor;
    }

    public void setDividerLabelArr(String[] dividerLabelArr) {
        this.dividerLabelArr = dividerLabelArr;
    }

    public int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    public int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    /**
     * * 小数点位置保留
     *
     * @param number
     * @param dianwei
     * @return
     */
    public static String keepDecimal(float number, int dianwei) {
        // Pattern has at least one integer digit plus dianwei fixed decimals: dianwei 2 gives
        // #####0.00, so 3.14159 prints 3.14; 0 or less adds no decimal point.
        StringBuilder prefix = new StringBuilder("#####0");
        if (dianwei > 0) {
            for (int i = 0; i < dianwei; i++) {
                if (i == 0) {
                    prefix.append(".");
                }
                prefix.append("0");
            }
        }
        // US symbols keep the decimal separator a dot on every device; DecimalFormat rounds
        // half-even, so 18.5 with no decimals prints 18.
        DecimalFormat format = new DecimalFormat(prefix.toString(), new DecimalFormatSymbols(Locale.US));
        return format.format(number);
    }

}

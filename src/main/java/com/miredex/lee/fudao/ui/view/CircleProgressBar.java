/*
 * Draws a circular progress ring: a full background circle with the second paint, a main arc
 * sweeping clockwise from the top by currentProgress / maxProgress, and optional centered text.
 * Attributes from R.styleable.CircleProgressBar set the colors, widths, text size, radius and
 * starting values, and initPaint builds three paints from them. setProgress animates
 * currentProgress over 100 ms. Each frame updates the percentage title and redraws, and onDraw
 * reports the fraction to the listener and signals finish at 1 or more.
 */
package com.miredex.lee.fudao.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.SizeUtils;

/**
 * 自定义环形进度条
 *
 */
public class CircleProgressBar extends View implements ValueAnimator.AnimatorUpdateListener {

    private Paint mMainProgressPaint;
    private Paint mSecondProgressPaint;
    private Paint textPaint;
    /**
     * 默认居中显示
     */
    private String mTitle = "";
    /**
     * View的宽高，宽高相等的View  最好还是不要用wrap_content
     */
    private int mWidth;
    private int mHeight;
    private ValueAnimator animator;
    private CircleProgressBar.OnProgressChangeListener progressChangeListener;
    //是否展示文字
    private boolean showText;
    //在使用时可以通过style修改宽度和颜色，达到更好的效果
    //主进度条的颜色
    private int mainProgressColor;
    //主进度条的宽度
    private float mainProgressWidth;
    //副进度条的颜色
    private int secondProgressColor;
    //副进度条的宽度
    private float secondProgressWidth;
    //文字大小
    private float textSize;
    //文字颜色
    private int textColor;
    //圆形View的半径
    private float mRadius;
    //当前进度
    private float currentProgress;
    //最大进度
    private float maxProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the styleable array, so each index must match the
        // declared attribute order. Every read falls back to the default shown when the attribute
        // is absent.
        TypedArray tta =
                context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        showText = tta.getBoolean(7, true);//控制是否展示文字
        mainProgressWidth = tta.getDimension(2, SizeUtils.dp2px(context, 2));
        mainProgressColor = tta.getColor(1, Color.parseColor("#FFFFFF"));
        secondProgressWidth = tta.getDimension(6, SizeUtils.dp2px(context, 1));
        secondProgressColor = tta.getColor(5, Color.parseColor("#80DADADA"));
        textSize = tta.getDimension(9, SizeUtils.sp2px(context, 12));
        textColor = tta.getColor(8, Color.parseColor("#FFFFFF"));
        mRadius = tta.getDimension(0, SizeUtils.dp2px(context, 54));
        //最大进度默认100
        currentProgress = tta.getFloat(4, 0);
        maxProgress = tta.getFloat(3, 100);
        tta.recycle();
        initPaint();
    }

    //初始化画笔
    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        mMainProgressPaint = new Paint();
        mMainProgressPaint.setColor(mainProgressColor);
        mMainProgressPaint.setAntiAlias(true);
        mMainProgressPaint.setStrokeWidth(mainProgressWidth);
        mMainProgressPaint.setStyle(Paint.Style.STROKE);

        mSecondProgressPaint = new Paint();
        mSecondProgressPaint.setColor(secondProgressColor);
        mSecondProgressPaint.setAntiAlias(true);
        mSecondProgressPaint.setStrokeWidth(secondProgressWidth);
        mSecondProgressPaint.setStyle(Paint.Style.STROKE);
    }


    //把监听暴露出去，方便开发者使用
    public void setProgressChangeListener(CircleProgressBar.OnProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        //如果宽高都是精确值，特殊处理
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Only exact sizes set mWidth and mHeight. Otherwise both stay 0, and onDraw centers
            // the ring on the view's top-left corner.
            this.mWidth = widthSpaceSize;
            this.mHeight = heightSpaceSize;
            this.setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the view center lets the circle, arc and text all be drawn around
        // (0,0).
        canvas.translate(mWidth / 2, mHeight / 2);
        canvas.drawCircle(0f, 0f, mRadius, mSecondProgressPaint);
        if (currentProgress > 0) {
            // Example: currentProgress 25 with maxProgress 100 gives percent 0.25, a 90-degree
            // sweep starting at -90 (twelve o'clock).
            float percent = currentProgress / maxProgress;
            //绘制进度圆弧，从顶部开始顺时针绘制
            canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius), -90, percent * 360, false, mMainProgressPaint);
            // The listener is called from onDraw, so it fires on every redraw while progress is
            // positive, not only when the value changes. onProgressFinish can likewise fire on
            // each redraw once percent reaches 1.
            if (progressChangeListener != null) {
                progressChangeListener.onProgressChange(percent);
                // 进度完成
                if (percent >= 1) {
                    progressChangeListener.onProgressFinish();
                }
            }
        }
        if (showText) {
            Rect textBounds = new Rect();
            textPaint.getTextBounds(mTitle, 0, mTitle.length(), textBounds);
            // Offsetting by the text bounds' center puts the text's visual center on the origin.
            // For example, bounds centered at (30,-10) draw at (-30,10).
            canvas.drawText(mTitle, -textBounds.centerX(), -textBounds.centerY(), textPaint);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
        // Setting a title also drops the progress listener, so progress stops being reported until
        // a new listener is set.
        progressChangeListener = null;
        postInvalidate();
    }

    public void setProgress(float progress) {
        // Any running animation is cancelled first, and the new one starts from whatever
        // currentProgress that animation had reached.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentProgress, progress).setDuration(100);
        //加速
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * 重置样式
     */
    public void reset() {
        mTitle = "0%";
        currentProgress = 0;
        maxProgress = 100f;
        invalidate();
    }


    /**
     * 设置最⼤进度值
     */
    public void setMaxProgress(float maxProgress) {
        // A new maximum is drawn right away, but the title text only changes on the next animation
        // frame.
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        currentProgress = (float) animation.getAnimatedValue();
        // The title is the percentage truncated to an integer: progress 33.7 of 100 gives 33%.
        mTitle = ((int) (currentProgress * 100 / maxProgress) + "%");
        postInvalidate();
    }

    public interface OnProgressChangeListener {
        void onProgressChange(float currentProgress);

        void onProgressFinish();
    }


    public float getCurrentProgress() {
        return currentProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }
}

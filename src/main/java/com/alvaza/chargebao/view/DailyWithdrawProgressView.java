/*
 * Draws a horizontal progress bar with three parts: a rounded background, a rounded gradient fill,
 * and a centred percentage label. setProgress posts its work to the view's queue. There it derives
 * the fraction, the label, the fill's right edge and a new gradient shader, then asks for a
 * redraw; onDraw only reads those shared fields. onSizeChanged sizes both rectangles to the full
 * view and rescales the fill to the new width. It also records viewWidth and the text baseline. If
 * viewWidth is still zero when a posted setProgress block runs, the fill gets zero width.
 */
package com.alvaza.chargebao.view;

import app.core.CommonUtils;
import app.core.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.chargepal.R;

/**
 * 日常提现进度条
 */
public class DailyWithdrawProgressView extends View {

    /**
     * 背景画笔
     * 进度条画笔
     * 进度条渐变色
     * 背景矩形
     * 进度条矩形
     * 进度条文字
     * 文字画笔
     * 文字边界
     * 文字基线
     */
    public Paint backgroundPaint,progressPaint;
    /**
     * Start and end colours, read once in init and reused by every shader setProgress builds.
     */
    public final int [] gradientColors = new int[2];
    public final RectF backgroundRect = new RectF();
    /**
     * Left and top stay 0; bottom comes from onSizeChanged and right from setProgress or the
     * resize rescale.
     */
    public final RectF progressRect = new RectF();
    /**
     * Starts empty, so no label is drawn until the first setProgress block has run.
     */
    public String progressText = "";
    public TextPaint textPaint;
    public final Rect textBounds = new Rect();
    public Paint.FontMetricsInt fontMetrics;
    /**
     * Width from the last onSizeChanged, zero before the first layout; setProgress scales the fill
     * by it.
     */
    public int viewWidth;
    /**
     * Y position handed to drawText, recomputed on every size change.
     */
    public float textBaseline;
    public int cornerRadius;

    public DailyWithdrawProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWithdrawProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    /**
     * 初始化
     * @param context 上下文
     */
    public DailyWithdrawProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The two shorter constructors chain here, so init runs once per instance whichever one is
        // used.
        init(context);
    }

    public final void init(Context context) {
        cornerRadius = DensityUtils.dp2px(context,4f);
        // 初始化背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#f2ecd8"));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(DensityUtils.dp2px(context,5f));

        // 初始化进度条画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(context,5f));

        // 初始化渐变颜色
        gradientColors [0] = ContextCompat.getColor(context, R.color.daily_withdraw_progress_start_color) ;
        gradientColors [1] = ContextCompat.getColor(context, R.color.daily_withdraw_progress_end_color) ;

        // 初始化文字画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.dp2px(context,14f));

        // 初始化文字高度
        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * 设置进度
     * @param progress 进度
     * @param totalProgress 总进度
     */
    public void setProgress(int progress, int totalProgress) {
        // The block runs later on the UI thread, so it uses whatever width layout has recorded by
        // then, not the width at call time.
        post(()->{
            float value = 0;
            // Reaching or passing the total clamps to full, e.g. 120 of 100 shows 100%, and 0 of 0
            // also counts as full.
            if(progress >= totalProgress){
                value = 1;
            }else{
                // The quotient comes back as a string; Float.parseFloat throws
                // NumberFormatException if it is not numeric.
                value = Float.parseFloat(CommonUtils.divide(progress, totalProgress));
            }

            // The cast truncates, so 0.456 becomes "45%".
            progressText = ((int) (value * 100)) + "%";
            //更新进度文本
            float progressWidth = value * viewWidth;

            Log.d(DailyWithdrawProgressView.class.getSimpleName(), "setProgress: progressWidth=" + progressWidth);

            // For example, value 0.45 on a 400px view puts the fill's right edge at 180.
            progressRect.right = progressWidth;

            //设置渐变色
            LinearGradient linearGradient = new LinearGradient(0, 0, progressWidth, 0,
                    gradientColors, null, Shader.TileMode.CLAMP);
            // The gradient runs from 0 to the fill's own width, so the whole start-to-end colour
            // range always fits inside the filled part.
            progressPaint.setShader(linearGradient);

            postInvalidate();
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景圆角矩形
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 绘制进度圆角矩形
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);

        // 绘制文字
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        // 计算文字的 x 坐标
        int textX = (viewWidth / 2) - textBounds.centerX();
        // textX subtracts the bounds' centre, which includes the glyphs' left bearing, so the ink
        // is centred. With width 400 and bounds 2..62, centerX is 32 and textX is 168.
        canvas.drawText(progressText, textX, textBaseline, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background always fills the whole view.
        backgroundRect.set(0, 0, w, h);
        // A resize keeps the fill's share of the width, so it still matches the percentage shown.
        progressRect.set(0, 0, viewWidth > 0 ? progressRect.right * w / viewWidth : 0, h);
        // This must be updated after the rescale above, which divides by the old width. The
        // baseline centres the font's top-to-bottom box: with h 40, top -30 and bottom 8, the box
        // is 38 and the baseline is 1 + 30 = 31.
        viewWidth = w;
        // 计算文字的基线位置
        textBaseline = (h - (fontMetrics.bottom - fontMetrics.top)) / 2f + Math.abs(fontMetrics.top);
    }
}

/*
 * TextView that counts an integer from a start value to a target over 100 ms with a ValueAnimator.
 * Each frame is written either as a plain number or through a string resource that formats one
 * int.
 */
package com.alvaza.chargebao.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MineGoldTextView extends AppCompatTextView {

    public MineGoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineGoldTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 直接增加金额动画
     * @param startAmount 起始金额
     * @param endAmount 结束金额
     */
    public void animateNumber(int startAmount, int endAmount) {
        // A resId of 0 selects the plain-number branch.
        animateNumberWithFormat(0, startAmount,endAmount);
    }

    /**
     * 增加增加金额动画
     * @param resId 资源ID
     * @param startAmount 起始金额
     * @param targetAmount 要增加的金额
     */
    public void animateNumberWithFormat(int resId, int startAmount ,int targetAmount) {
        // The start value is shown at once, before the animator's first frame.
        setText(String.valueOf(startAmount));
        // 创建 ValueAnimator
        ValueAnimator animator = ValueAnimator.ofFloat(startAmount, targetAmount);
        animator.setDuration(100); // 动画持续时间为 0.1 秒
        animator.addUpdateListener(animation -> {
            // 获取动画更新的值
            float animatedValue = (float) animation.getAnimatedValue();
            // 更新文本
            if(resId==0){
                setText(String.valueOf((int) animatedValue));
            }else{
                // Each frame's float is truncated to int; the resource's format must accept a
                // single int argument.
                setText(String.format(getResources().getString(resId), (int) animatedValue));
            }
        });
        animator.start();
    }
}

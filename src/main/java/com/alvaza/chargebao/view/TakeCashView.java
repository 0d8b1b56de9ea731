/*
 * TextView that flickers random amounts for a set duration and then settles on a given text. Each
 * frame shows two random digits joined as "d.d元", for example "3.7元". When the animator finishes,
 * the caller's text is shown.
 */
package com.alvaza.chargebao.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Random;

public class TakeCashView extends AppCompatTextView {

    public final Random random = new Random();

    public TakeCashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeCashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getRandomInt(){
        // Returns 0 to 9 inclusive.
        return random.nextInt(10);
    }

    public void startRandomAnimation(String text,int duration) {
        // 创建动画对象
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration); // 设置节奏时间
        animator.addUpdateListener(animation -> {
            // Each frame draws two independent digits; the number of frames depends on the
            // display's frame rate.
            setText(getRandomInt() + "." + getRandomInt() + "元");
        });
        // 启动动画
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // A cancelled ValueAnimator also calls onAnimationEnd, so the final text is set
                // even then.
                setText(text);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
    }
}

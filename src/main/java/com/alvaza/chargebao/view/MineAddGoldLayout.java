/*
 * Plays a coin-gain popup in two stages. startAnim shows the container with its dark background
 * and counts the gained amount up in goldTextView. It then schedules hideRunnable for 500 ms
 * later. hideRunnable hides the texts, clears the background, and slides the container over 1 s
 * toward the target TextView's screen position. When the slide ends, the container is hidden and
 * the listener receives the from and to amounts stored by startAnim. A new startAnim, or
 * detaching, first cancels any pending hide and clears the container's animation.
 */
package com.alvaza.chargebao.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.chargepal.R;

public class MineAddGoldLayout extends FrameLayout {

    public static final String TAG = MineAddGoldLayout.class.getSimpleName();
    /**
     * Both hideRunnable and the slide animation are posted to and run on this view, so cancelling
     * must target it.
     */
    public final LinearLayout container;

    public TextView targetTextView,addGoldText;

    public final ImageView addGoldIcon;
    public final MineGoldTextView goldTextView;

    public OnAddCompleteListener listener;

    /**
     * Stored by startAnim and handed back unchanged to the listener when the slide ends.
     */
    public int fromAmount = 0,toAmount = 0;

    public MineAddGoldLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineAddGoldLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mine_add_gold, this, true);
        container = findViewById(R.id.ll_add_gold);
        addGoldText = findViewById(R.id.tv_add_gold_text);
        goldTextView = findViewById(R.id.tv_add_gold);
        addGoldIcon = findViewById(R.id.iv_add_gold);
    }

    public void startAnim(TextView target,int from,int end){
        Log.d(TAG, "startAnim: ");
        // Clearing the pending hide and any running slide first makes a repeated call restart the
        // sequence rather than stack a second hide.
        container.removeCallbacks(hideRunnable);
        container.clearAnimation();
        fromAmount = from;
        toAmount = end;
        targetTextView = target;
        container.setVisibility(VISIBLE);
        container.setBackgroundResource(R.drawable.bg_black_mine_add_gold);
        goldTextView.setVisibility(View.VISIBLE);
        addGoldText.setVisibility(VISIBLE);
        // Only the difference is counted, e.g. from 120 to 150 counts 0 to 30 through the
        // add_amount_text format.
        goldTextView.animateNumberWithFormat(R.string.add_amount_text, 0, end - from);
        container.postDelayed(hideRunnable,500);
    }

    /**
     * 回调函数 当容器达到余额时准备开始移到余额出
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // targetTextView stays null until startAnim runs, so the runnable does nothing before
            // then.
            if(container==null||targetTextView==null) return;
            Log.d(TAG, "run: ");
            // 将容器透明色
            container.setBackgroundColor(Color.TRANSPARENT);
            goldTextView.setVisibility(View.GONE);
            addGoldText.setVisibility(GONE);

            int[] goalPoint = new int[2];
            // Both points are in screen coordinates, so their difference does not depend on how
            // the two views are nested.
            targetTextView.getLocationOnScreen(goalPoint);

            int[] startPoint = new int[2];

            addGoldIcon.getLocationOnScreen(startPoint);


            // The x offset adds half the target's width to aim at its horizontal centre; the y
            // offset lines up the tops. With goal (300,100), start (50,600) and target width 80,
            // the slide is dx 290 and dy -500.
            TranslateAnimation ctrDown = new TranslateAnimation(
                    0, (goalPoint[0] - startPoint[0]) + targetTextView.getWidth() / 2,
                    0, goalPoint[1] - startPoint[1]);
            ctrDown.setDuration(1000);
            container.setAnimation(ctrDown);
            ctrDown.start();
            ctrDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // 此方法是容器动画结束回调
                @Override
                public void onAnimationEnd(Animation animation) {
                    // A TranslateAnimation only moves the drawing, so the container is hidden
                    // here; otherwise it would reappear at its original spot.
                    container.setVisibility(GONE);

                    if(listener!=null){
                        listener.onAddComplete(fromAmount, toAmount);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the slide and any pending hide so neither runs after the view leaves the window.
        container.clearAnimation();
        container.removeCallbacks(hideRunnable);
    }

    public void setMineAddGoldListener(OnAddCompleteListener listener){
        this.listener = listener;
    }

    public interface OnAddCompleteListener{
        void onAddComplete(int from,int end);
    }
}

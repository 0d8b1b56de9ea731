/*
 * Toolbar built from layout_toolbar with a left icon, a title, a right text and a right icon. By
 * default the left icon records the click and then calls onBackPressed on the hosting Activity.
 * The constructor reads the MyToolbar attributes to replace the icons, title and right text. It
 * also sets the title colour, with a fallback, and can add the status bar height to the top
 * padding. The setters change these children later, and the listener setters replace their click
 * handlers.
 */
package com.alvaza.chargebao.view;

import app.core.ClickTracker;
import app.core.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.chargepal.R;

public class MyToolbar extends FrameLayout {
    public ImageView closeIcon,rightIcon;

    public TextView titleView,rightTextView;

    public MyToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_toolbar, this);
        closeIcon = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right);
        rightIcon = findViewById(R.id.iv_right);
        // setOnClickCloseListener replaces this handler, so click tracking and back navigation
        // then depend on the new listener.
        closeIcon.setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            goBack();
        });

        // Attributes are read once, here; the array is recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, com.alvaza.chargebao.R.styleable.MyToolbar);

        //左上图片样式
        Drawable drawable = a.getDrawable(R.styleable.MyToolbar_mt_left_icon);
        // When an attribute is absent, the drawable or text from the inflated layout is kept.
        if(drawable!=null){
            closeIcon.setImageDrawable(drawable);
        }

        //右上图片样式
        Drawable drawableRight = a.getDrawable(R.styleable.MyToolbar_mt_right_icon);
        if(drawableRight!=null){
            rightIcon.setImageDrawable(drawableRight);
        }

        //标题
        String title = a.getString(R.styleable.MyToolbar_mt_title);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        // 设置标题字体颜色
        String textColor = a.getString(R.styleable.MyToolbar_mt_title_color);
        if (!TextUtils.isEmpty(textColor)) {
            // Color.parseColor accepts forms such as "#333333" or "#AA333333" and throws
            // IllegalArgumentException on text it cannot parse.
            titleView.setTextColor(Color.parseColor(textColor));
        }else {
            // Used only when mt_title_color is absent or empty.
            titleView.setTextColor(getResources().getColor(R.color.black33));
        }

        // 设置右边文字内容
        String rightText = a.getString(R.styleable.MyToolbar_mt_right_text);
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }

        // 设置控件是否填充statusbar的高度
        boolean fitSystemWindow = a.getBoolean(R.styleable.MyToolbar_mt_fit_status_bar, false);
        if (fitSystemWindow) {
            // The height is added to any existing top padding, e.g. 0 plus a 24px status bar gives
            // 24px.
            setPadding(getPaddingLeft(), getPaddingTop() + CommonUtils.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
        }

        a.recycle();
    }

    public void goBack() {
        try {
            Context context = getContext();
            // Non-Activity contexts get no back action, and any exception from onBackPressed is
            // swallowed.
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public ImageView getIvRight() {
        return rightIcon;
    }

    public String getTitle(){
        // Returns "" when the title view was not found in the layout.
        return titleView == null ? "" : titleView.getText().toString();
    }

    public void setLeftIcon(Drawable drawable) {
        closeIcon.setImageDrawable(drawable);
    }

    public void setOnClickCloseListener(OnClickListener listener){
        // A null listener is ignored, so these setters cannot clear the current handler.
        if(listener!=null) {
            closeIcon.setOnClickListener(listener);
        }
    }

    public void setOnRightClickListener(OnClickListener listener){
        if(listener!=null) {
            rightTextView.setOnClickListener(listener);
        }
    }

    public void setOnRightIvClickListener(OnClickListener listener){
        if(listener!=null) {
            rightIcon.setOnClickListener(listener);
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setOnRightIvVizibility(int visible){
        rightIcon.setVisibility(visible);
    }

    public void setRightText(String s){
        rightTextView.setText(s);
    }

    public void setRigtIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTitleSize(float size){
        // The single-argument TextView.setTextSize treats the value as sp.
        titleView.setTextSize(size);
    }

    public void setTitleColor(int colorResId){
        // Expects a colour resource id, not a colour int.
        titleView.setTextColor(getResources().getColor(colorResId));
    }
}

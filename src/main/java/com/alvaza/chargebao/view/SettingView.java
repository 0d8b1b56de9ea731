/*
 * Settings row. The constructor reads the name, icon resource and two start-margin offsets from
 * the SettingView attributes. initView then inflates setting_view into this layout, shows the icon
 * and name, and adds each offset to the start margin the layout already gives the icon and name
 * views.
 */
package com.alvaza.chargebao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.chargepal.R;

public class SettingView extends LinearLayout {
    public int iconResId,iconMarginStart,nameMarginStart;

    public String name;

    public ImageView iconView;

    public TextView nameView;

    public SettingView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.alvaza.chargebao.R.styleable.SettingView);
        name = ta.getString(R.styleable.SettingView_sv_name);
        iconResId = ta.getResourceId(R.styleable.SettingView_sv_icon, 1000);
        iconMarginStart = ta.getDimensionPixelSize(R.styleable.SettingView_sv_icon_margin_start, 0);
        nameMarginStart = ta.getDimensionPixelSize(R.styleable.SettingView_sv_name_margin_start, 0);
        // The values are copied into fields before recycling; initView reads them, so it must run
        // after this.
        ta.recycle();
        initView(context);
    }

    public final void initView(Context context){
        // 加载布局并将其添加到当前 SettingView 中
        LayoutInflater.from(context).inflate(R.layout.setting_view, this, true);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);

        iconView.setImageResource(iconResId);
        nameView.setText(name);

        //设置左边图标的左边距变化
        ViewGroup.MarginLayoutParams leftParam = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();

        // The offset is added, not replaced: a layout margin of 16px plus an attribute of 8px
        // gives 24px.
        leftParam.setMarginStart(leftParam.getMarginStart() + iconMarginStart);

        // Setting the params back makes the view lay out again with the new margin.
        iconView.setLayoutParams(leftParam);

        //设置icon名字的左边距变化
        ViewGroup.MarginLayoutParams rightParam = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();

        rightParam.setMarginStart(rightParam.getMarginStart() + nameMarginStart);

        nameView.setLayoutParams(rightParam);
    }

    public void setTvName(String name){
        nameView.setText(name);
    }
}

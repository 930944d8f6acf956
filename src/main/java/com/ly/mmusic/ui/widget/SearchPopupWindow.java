/*
 * Popup that shows the popupwindow_search layout at full width and content height. It is focusable
 * and touchable, uses the bottomInStyle animation, and resizes for the soft keyboard.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ly.mmusic.R;

/**
 * 搜索框
 */

public class SearchPopupWindow extends PopupWindow {

    private Context context;
    private String title;

    public SearchPopupWindow(Context context, String title) {
        // Fields are assigned before initView because it inflates the layout from this context.
        this.context = context;
        this.title = title;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_search, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置显示键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //获取焦点
        setFocusable(true);
        setAnimationStyle(R.style.bottomInStyle);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }
}

/*
 * Base activity that hides the title bar, owns a CompositeDisposable for Rx subscriptions and
 * registers itself in ActivityManager for its lifetime. Subclasses add disposables in between.
 * onDestroy clears them and removes the activity from the stack. Two helpers make the status bar
 * transparent on Lollipop and later.
 */
package com.ly.mmusic.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ly.mmusic.manager.ActivityManager;

import io.reactivex.disposables.CompositeDisposable;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and cleared in onDestroy, so subscriptions should be added only after
     * super.onCreate.
     */
    protected CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCompositeDisposable = new CompositeDisposable();

        //添加到Activity栈中
        ActivityManager.getInstance().addActivity(this);
    }

    public void setTranslucentBar() {
        // Both helpers do nothing below Lollipop, where setStatusBarColor is not available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //添加标志位
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE                           // 活动的布局会显示在状态栏上,不需要重新指定窗口尺寸，只是图片显示在状态栏下面
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);           // 布局充满整个屏幕 即全屏
            //设置透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Like setTranslucentBar but without SYSTEM_UI_FLAG_LAYOUT_STABLE.
     */
    public void setTranslucentBarNoStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // clear disposes the current subscriptions but leaves the container usable, unlike
            // dispose.
            mCompositeDisposable.clear();
        }
        //移除Activity栈内的实例
        ActivityManager.getInstance().removeActivity(this);
    }
}

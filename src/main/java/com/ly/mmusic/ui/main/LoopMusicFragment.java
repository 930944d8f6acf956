/*
 * Shows one track's artwork as a circular image and spins it like a disc while the fragment is
 * started. setData must be called before onActivityCreated, which reads artwork_url from the
 * stored bean. onStart builds a new rotation animator on the root view each time, and onStop and
 * onDestroy cancel it.
 */
package com.ly.mmusic.ui.main;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;

import java.lang.ref.WeakReference;

/**
 * 播放页面CD图片
 */
public class LoopMusicFragment extends BaseFragment {

    private MusicInfoBean musicInfoBean;
    private ObjectAnimator animator;
    private WeakReference<ObjectAnimator> animatorWeakReference;
    private View view;

    public void setData(MusicInfoBean musicInfoBean) {
        this.musicInfoBean = musicInfoBean;
    }

    @Override
    public void onStart() {
        super.onStart();
        startAnimator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_loop_music, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        ImageLoaderManager.imageLoaderCircleBitmap((ImageView) view.findViewById(R.id.logo_ImageView),
                R.mipmap.icon_loading_default, musicInfoBean.artwork_url);
    }

    private void startAnimator() {
        // Rotates the whole root view from 0 to 360 degrees; because each start creates a new
        // animator, the spin restarts from 0 after every stop.
        animatorWeakReference = new WeakReference<>(ObjectAnimator.ofFloat(getView(), "rotation", 0f, 360.0f));
        animator = animatorWeakReference.get();
        // One turn every 25000 ms with a linear interpolator gives a steady 14.4 degrees per
        // second, repeated Integer.MAX_VALUE times.
        animator.setRepeatCount(Integer.MAX_VALUE);
        animator.setDuration(25000);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void stopAnimator() {
        // The null check lets both onStop and onDestroy call this without cancelling twice.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimator();
    }
}

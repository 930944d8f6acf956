package com.ly.mmusic.ui.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.PlayListManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onActivityCreated until its view is destroyed, so subclasses can
 * add their own @Subscribe methods. The queue position that MusicService and PlayListManager post
 * as an Integer reaches onMusicEvent with the track now playing.
 */
public abstract class EventBusFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Nothing is called while the queue has no playing track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionEvent(Integer position) {
        MusicInfoBean musicInfoBean = PlayListManager.getInstance().getPlayingMusicInfo();
        if (musicInfoBean != null) {
            onMusicEvent(musicInfoBean, position);
        }
    }

    /**
     * position is the track's index in the play queue.
     */
    public abstract void onMusicEvent(MusicInfoBean musicInfoBean, int position);
}

/*
 * Pairs the playlist search view with its presenter, which takes the search keyword through
 * searchPlaylist.
 */
package com.ly.mmusic.ui.main.seacrch.playlist;

import com.ly.mmusic.base.BasePresenter;
import com.ly.mmusic.base.BaseView;

public class SearchPlaylistContract {

    /**
     * 负责显示界面，接受用户交互
     */
    interface View extends BaseView<Presenter>{

    }

    /**
     * 对用户交互做处理，同时处理与业务有关的
     */
    interface Presenter extends BasePresenter{
        void searchPlaylist(String keyword);

    }
}

/*
 * Presenter for playlist search: the constructor keeps the view, creates a CompositeDisposable,
 * and registers itself with that view through setPresenter.
 */
package com.ly.mmusic.ui.main.seacrch.playlist;

import io.reactivex.disposables.CompositeDisposable;

public class SearchPlaylistPresenter implements SearchPlaylistContract.Presenter {
    private SearchPlaylistContract.View mView;
    private CompositeDisposable mDisposable;
    public SearchPlaylistPresenter(SearchPlaylistContract.View view){
        this.mView = view;
        mDisposable = new CompositeDisposable();
        // The view gets its presenter as soon as this constructor runs, with no separate setup
        // call.
        view.setPresenter(this);
    }

    @Override
    public void searchPlaylist(String keyword) {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

}

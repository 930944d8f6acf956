/*
 * Presenter contract with a subscribe call and its matching unSubscribe call.
 */
package com.ly.mmusic.base;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

}

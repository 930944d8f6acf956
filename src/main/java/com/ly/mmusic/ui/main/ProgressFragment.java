/*
 * Base class for fragments that show playback progress. From onCreate, a one-second interval that
 * starts immediately polls ServiceManager for position and duration on the main thread, then calls
 * the subclass's onProgress. The Disposable captured in onSubscribe is disposed in onDestroy,
 * which ends the polling.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ly.mmusic.manager.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class ProgressFragment extends EventBusFragment {
    private Disposable mDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDuration();
    }

    private void getDuration() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        long currentPosition = ServiceManager.getInstance().getCurrentPosition();
                        long duration = ServiceManager.getInstance().getDuration();
                        // onProgress is skipped when the duration is zero, negative, or at or
                        // above this fixed bound, so subclasses see only positive, in-range
                        // durations.
                        if (duration > 0 && duration < 627080716) {
                            onProgress(currentPosition, duration);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called on the main thread about once a second, and only for durations that pass the range
     * check.
     */
    public abstract void onProgress(long position, long duration);

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
    }
}

/*
 * A square FrameLayout that paints a translucent black circle behind a round cover ImageView set
 * in from its edges by a ring. The cover spins through an endlessly repeating linear rotation
 * animator. While attached, the view listens on the default EventBus: play statuses start or
 * resume the spin, and any other status pauses it so the cover keeps its angle. On attach it also
 * starts the spin if ServiceManager reports playing; on detach it unregisters and cancels the
 * animator.
 */
package com.ly.mmusic.ui.widget.looping;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ly.mmusic.R;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面的旋转封面：a round cover on a dark disc. It turns while the song plays and stops
 * where it is on pause, following the PlayStatus events the service posts.
 */
public class RotationLayout extends FrameLayout {

    /**
     * 转一圈的时间
     */
    private static final long ROUND_DURATION = 20000;

    private ImageView cover_ImageView;
    private ObjectAnimator mAnimator;
    private Paint mDiscPaint;

    public RotationLayout(Context context) {
        super(context);
        init(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDiscPaint.setStyle(Paint.Style.FILL);
        mDiscPaint.setColor(Color.argb(0x99, 0, 0, 0));
        // The disc shows as a ring of this width around the cover.
        int ring = (int) (12 * context.getResources().getDisplayMetrics().density);
        cover_ImageView = new ImageView(context);
        cover_ImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins on all four sides shrink the cover so that the disc drawn in dispatchDraw shows
        // around it; at density 3.0 the ring is 36 px.
        params.setMargins(ring, ring, ring, ring);
        addView(cover_ImageView, params);
        // The default image shows until setPath loads a cover.
        ImageLoaderManager.imageLoaderCircle(cover_ImageView, R.mipmap.icon_loading_default);

        // Only the cover view rotates, not this layout, so the disc stays still. Each turn from 0
        // to 360 degrees lasts ROUND_DURATION and repeats without easing, so the speed stays the
        // same when one turn rolls into the next.
        mAnimator = ObjectAnimator.ofFloat(cover_ImageView, "rotation", 0f, 360f);
        mAnimator.setDuration(ROUND_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * 加载封面：a url or a local content uri; null shows the default cover.
     */
    public void setPath(String path) {
        if (path == null) {
            ImageLoaderManager.imageLoaderCircle(cover_ImageView, R.mipmap.icon_loading_default);
        } else {
            ImageLoaderManager.imageLoaderCircleBitmap(cover_ImageView, R.mipmap.icon_loading_default, path);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as wide as the layout gives.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painted before super.dispatchDraw, so the disc lies under the children; the radius fits
        // the smaller side.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mDiscPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a second attach from registering again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the view is attached during a song, the spin starts at once instead of waiting for
        // the next PlayStatus event.
        if (ServiceManager.getInstance().isPlaying()) {
            turn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // After cancel, isStarted is false, so turn() starts the animator again on the next
        // attach.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatus(PlayStatus status) {
        if (status == PlayStatus.PLAY || status == PlayStatus.PLAYING) {
            turn();
        } else {
            // Loading, pause, stop and dismiss all hold the cover at its angle.
            mAnimator.pause();
        }
    }

    private void turn() {
        // There are three cases. If the animator was never started or was cancelled, it starts. If
        // it was started and then paused, it resumes from the angle it held. If it is already
        // running, nothing happens, so repeated PLAYING events do not restart the turn.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        }
    }
}

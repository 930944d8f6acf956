/*
 * Popup that lists the current play queue from PlayListManager in a RecyclerView, with a
 * song-count label, a play-mode button and a clear-all button. The constructor builds the view,
 * fills the adapter from the manager's list and restores the saved play mode. After that, clicks
 * either cycle the mode or empty the queue. The mode index lives in position and is written to
 * both PlayListManager and PreferencesUtility on every change, so the manager, the stored
 * preference and the icon stay in step.
 */
package com.ly.mmusic.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.MusicModel;
import com.ly.mmusic.ui.adapter.PlaylistPWAdapter;
import com.ly.mmusic.util.PreferencesUtility;

//播放列表
public class PlaylistPopupWindow extends PopupWindow implements View.OnClickListener {
    private ImageView iv_play_mode;
    private ImageView iv_play_delete;
    private TextView tv_play_mode;

    private PlaylistPWAdapter mAdapter;

    /**
     * Icons indexed by mode position: 0 repeat-all, 1 repeat-one, 2 shuffle, matching the cases in
     * updateUI.
     */
    private int[] modeDrawables = new int[]{R.drawable.ic_list_repeat, R.drawable.ic_one_shot, R.drawable.ic_list_shuffle};
    /**
     * Current play-mode index, read from preferences in initView and kept within 0..2 by the
     * wrap-around in onClick.
     */
    private int position = 0;

    public PlaylistPopupWindow(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pw_play_list, null);
        iv_play_mode = contentView.findViewById(R.id.iv_play_mode);
        tv_play_mode = contentView.findViewById(R.id.tv_play_mode);
        iv_play_mode.setOnClickListener(this);
        iv_play_delete = contentView.findViewById(R.id.iv_play_delete);
        iv_play_delete.setOnClickListener(this);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        mAdapter = new PlaylistPWAdapter(context);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setData(PlayListManager.getInstance().getList());
        // The count is set only when the manager's list is non-null; otherwise the label keeps its
        // layout text until the adapter reports a change.
        if (PlayListManager.getInstance().getList() != null) {
            setSongCountText(PlayListManager.getInstance().getList().size());
        }
        // From then on the count follows the rows, also when a row's delete icon removes a song.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setSongCountText(mAdapter.getData().size());
            }
        });
        // Restores the saved mode, and updateUI also pushes it to the manager so playback follows
        // the stored choice when the popup is built; updateUI expects a value in 0..2.
        position = PreferencesUtility.getInstance(MusicApp.mContext).getMusicModel();
        updateUI(position);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_delete:
                // Clears the manager and the adapter together so both show an empty list; the
                // adapter's observer sets the count text to 0.
                PlayListManager.getInstance().clear();
                mAdapter.clear();
                break;
            case R.id.iv_play_mode:
                // Cycles 0, 1, 2, 0: from shuffle (2) a click gives 3, which wraps back to
                // repeat-all (0).
                position++;
                if (position > 2) {
                    position = 0;
                }
                updateUI(position);
                break;
        }
    }

    /**
     * Applies a mode index to the manager, saves it to preferences and swaps the icon; called once
     * at construction and on each mode click.
     */
    private void updateUI(int position) {
        switch (position) {
            case 0:
                PlayListManager.getInstance().setMusicModel(MusicModel.REPEAT_ALL);
                break;
            case 1:
                PlayListManager.getInstance().setMusicModel(MusicModel.REPEAT_CURRENT);
                break;
            case 2:
                PlayListManager.getInstance().setMusicModel(MusicModel.SHUFFLE_ALL);
                break;
        }
        PreferencesUtility.getInstance(MusicApp.mContext).setMusicModel(position);
        iv_play_mode.setImageResource(modeDrawables[position]);
    }

    /**
     * Picks between two count strings: songs1 for more than one song, songs2 for 0 or 1, so 3
     * gives "3 " plus songs1 and 0 gives "0 " plus songs2. The result goes into tv_play_mode.
     */
    private void setSongCountText(int songCount) {
        String songCountString;
        if (songCount > 1) {
            songCountString = songCount + " " + MusicApp.mContext.getResources().getString(R.string.songs1);
        } else {
            songCountString = songCount + " " + MusicApp.mContext.getResources().getString(R.string.songs2);
        }
        tv_play_mode.setText(songCountString);
    }
}

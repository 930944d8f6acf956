/*
 * Keeps the play queue as a singleton: the song list, a shuffled order of list indexes, the
 * current position and the play mode, and passes playback commands on to ServiceManager. In
 * SHUFFLE_ALL, position counts slots in shuffleList, and the value at that slot is the list index;
 * in the other modes position is the list index itself. Every insert or removal in list has to be
 * mirrored in shuffleList, which addToShuffle and shiftShuffle do, so shuffleList stays a
 * reordering of the list's indexes. updateList flags the song at the current position as playing.
 */
package com.ly.mmusic.manager;

import androidx.annotation.NonNull;

import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.constant.MusicModel;
import com.ly.mmusic.manager.constant.PlayStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放队列管理器
 */

public class PlayListManager {
    private static final String TAG = "PlayListManager";
    //单例
    private static PlayListManager INSTANCE = null;
    //音乐播放列表
    private List<MusicInfoBean> list = new ArrayList<>();
    //随机列表
    private List<Integer> shuffleList = new ArrayList<>();
    //当前播放的位置
    public int position = 0;
    //当前播放模式
    public MusicModel musicModel = MusicModel.REPEAT_ALL;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized PlayListManager getInstance() {

        if (null == INSTANCE) {
            INSTANCE = new PlayListManager();
        }
        return INSTANCE;
    }

    private PlayListManager() {

    }

    //设置当前播放模式
    public void setMusicModel(MusicModel musicModel) {
        // position indexes shuffleList only in SHUFFLE_ALL, so it is carried across to keep the
        // same song playing.
        if ((musicModel == MusicModel.SHUFFLE_ALL) != (this.musicModel == MusicModel.SHUFFLE_ALL)
                && position >= 0 && position < shuffleList.size()) {
            // With shuffleList [2,0,1], entering shuffle at list index 0 gives slot indexOf(0) =
            // 1, and leaving at slot 1 gives list index get(1) = 0.
            position = musicModel == MusicModel.SHUFFLE_ALL ? shuffleList.indexOf(position) : shuffleList.get(position);
        }
        this.musicModel = musicModel;
    }

    //设置新列表
    public PlayListManager setList(@NonNull List<MusicInfoBean> list) {
        // Copies the song references, so later changes to the caller's list do not change the
        // queue.
        this.list.clear();
        this.list.addAll(list);
        shuffleList.clear();
        initShuffleList(list);
        // Slot 0 in SHUFFLE_ALL is the first shuffled song, so shuffle play starts at a random
        // song.
        position = 0;
        updateList(0);
        return INSTANCE;
    }

    //设置新列表，需要播放的歌曲位置
    public PlayListManager setList(@NonNull List<MusicInfoBean> list, @NonNull int position) {
        this.list.clear();
        this.position = position;
        this.list.addAll(list);
        //先清空随机列表，然后初始化
        shuffleList.clear();
        initShuffleList(list);
        // The caller gives the song's index in list; in SHUFFLE_ALL that is its place in shuffleList.
        this.position = getPositionOf(position);
        updateList(this.position);
        return INSTANCE;
    }

    //添加单首歌曲
    public PlayListManager setItem(@NonNull MusicInfoBean bean) {
        // The new index is appended to the end of the shuffle order rather than placed at random.
        list.add(bean);
        shuffleList.add(list.size() - 1);
        return INSTANCE;
    }

    //返回歌曲列表
    public List<MusicInfoBean> getList() {
        return list;
    }

    //获取目标歌曲
    public MusicInfoBean getMusicInfo(@NonNull int index) {
        return list == null ? null : list.get(index);
    }

    //设置下一首/上一首播放歌曲位置
    public PlayListManager setPosition(@NonNull int position) {
        // The value must be in the current mode's terms: a shuffle slot in SHUFFLE_ALL, a list
        // index otherwise.
        this.position = position;

        //重置播放列表中所有歌曲的播放状态
        updateList(position);
        return INSTANCE;
    }

    //列表中第index首歌的播放位置: its place in shuffleList in SHUFFLE_ALL, else index itself
    public int getPositionOf(int index) {
        return musicModel == MusicModel.SHUFFLE_ALL ? shuffleList.indexOf(index) : index;
    }

    //获取下一首/上一首播放歌曲位置
    public int getPosition() {
        // Returns the list index of the current song. In SHUFFLE_ALL the slot is looked up in
        // shuffleList, which is rebuilt first if empty, and -1 means the slot is past its end.
        if (musicModel == MusicModel.SHUFFLE_ALL) {
            if (shuffleList.size() == 0 && this.position >= 0) {

                //随机列表为空时重新生成
                initShuffleList(list);
            }

            if (shuffleList.size() > this.position) {

                return shuffleList.get(this.position);
            } else {
                //位置超出随机列表范围
                return -1;
            }
        } else {
            return this.position;
        }
    }

    //获取正在播放的音乐信息
    public MusicInfoBean getPlayingMusicInfo() {
        int position;
        // Maps position to a list index: through shuffleList in SHUFFLE_ALL, directly in both
        // repeat modes, and 0 for any other mode.
        switch (musicModel) {
            case REPEAT_ALL:
                position = this.position;
                break;
            case SHUFFLE_ALL:
                if (shuffleList.size() > 0 && this.position < shuffleList.size()) {

                    position = shuffleList.get(this.position);
                } else {
                    //随机列表和现有位置不符合
                    return null;
                }
                break;
            case REPEAT_CURRENT:
                position = this.position;
                break;
            default:
                position = 0;
        }
        //校验是否越界
        if (position >= list.size() || list.size() <= 0) {
            return null;
        }

        return list.get(position);
    }

    //获取下一首歌曲信息
    public MusicInfoBean getNextMusicInfo() {

        // With 3 songs at position 2, position becomes 3 and wraps to 0; REPEAT_CURRENT keeps the
        // same song.
        if (musicModel != MusicModel.REPEAT_CURRENT) {
            position++;

            if (position == list.size()) {
                position = 0;
            }
        }
        updateList(position);
        return getPlayingMusicInfo();
    }

    //获取上一首歌曲信息
    public MusicInfoBean getPreviousMusicInfo() {

        // Stepping back from the first song stays at 0 instead of wrapping to the last.
        if (musicModel != MusicModel.REPEAT_CURRENT) {
            position--;
            if (position < 0) {
                position = 0;
            }
        }
        updateList(position);
        return getPlayingMusicInfo();
    }

    /**
     * 移除歌曲
     */
    public void removeItem(int position) {
        if (list == null || list.size() <= position) {
            return;
        }
        // Read before the removal, since the flag belongs to the song being removed.
        boolean playing = list.get(position).isPlaying;
        list.remove(position);
        // The song leaves the shuffle order too; position counts in that order in SHUFFLE_ALL.
        int removed = getPositionOf(position);
        // Integer.valueOf selects remove(Object), so the list index is removed by value, not the
        // entry at that slot.
        if (shuffleList.remove(Integer.valueOf(position))) {
            // Indexes above the removed one drop by one, so shuffleList [3,0,2,1] after removing 2
            // becomes [2,0,1].
            shiftShuffle(position, -1);
        }

        if (playing) {
            ServiceManager.getInstance().dismiss();
        }

        if (removed < this.position) {
            // A song before the playing one moves the playing one up by one.
            this.position--;
        } else if (playing) {
            // The playing song was removed: its slot now holds the following song, or playback
            // restarts at 0 when it was the last. Removing slot 4 of 5 leaves 4 songs and sets
            // position 0.
            if (list.size() > removed) {
                this.position = removed;
            } else {
                this.position = 0;
            }
        }

        if (playing && list.size() > this.position) {
            //设置新歌曲
            updateList(this.position);

            // Posts the new position as an Integer event.
            EventBus.getDefault().post(this.position);
            //播放
            ServiceManager.getInstance().continuePlay();
        }
    }

    /**
     * 对ServiceManager的包装
     */
    public void play() {
        ServiceManager.getInstance().play();
    }

    public void continuePlay() {
        ServiceManager.getInstance().continuePlay();
    }

    public void pause() {
        ServiceManager.getInstance().pause();
    }

    public void playNext() {
        ServiceManager.getInstance().next();
    }

    public void clear() {
        if (list != null) {
            list.clear();
        }
        shuffleList.clear();
        ServiceManager.getInstance().clear();
    }

    public void randomPlay(List<MusicInfoBean> list) {
        if (list.size() > 0) {
            // Both ends are inclusive, so 5 songs give an index from 0 to 4, converted by setList
            // to a shuffle slot.
            int position = getRandom(0, list.size() - 1);
            PlayListManager.getInstance().setList(list, position).continuePlay();
        }
    }

    //将音乐添加到下一首播放，返回当前正在播放的position
    public int addToPlayNext(MusicInfoBean bean) {
        // getStatus returns null before the service is bound, so this branch runs only when the
        // service reports NONE.
        if (ServiceManager.getInstance().getStatus() == PlayStatus.NONE) {
            list.add(0, bean);
            addToShuffle(0, 0);

            position = 0;
        } else {

            if (list.size() == 0) {
                list.add(0, bean);
                addToShuffle(0, 0);
            } else {

                // At position 2 of 5 songs the new song is inserted at 3. When the current song is
                // last, it is appended. In SHUFFLE_ALL it also comes next in the shuffle order.
                int index = getPosition() + 1;
                if (list.size() > index) {
                    //插入到当前播放歌曲的后面
                    list.add(index, bean);
                } else {

                    index = list.size();
                    list.add(bean);
                }
                // The new song takes the slot right after the current one in the shuffle order in
                // every mode, so the order stays ready for a later switch to SHUFFLE_ALL.
                addToShuffle(index, position + 1);
            }
        }
        // Returns the current slot or index, which the front insert in the first branch sets to 0.
        return position;
    }

    //获取下一首播放的position
    public int getNextPosition() {

        // Besides returning it, this moves the position field forward, except before playback has
        // a status or with a single song.
        if (ServiceManager.getInstance().getStatus() == PlayStatus.NONE) {

            return 0;
        } else {

            if (list.size() == 1) {
                return 0;
            } else {

                // With 4 songs, position 2 advances to 3, while position 3 wraps to 0.
                if (position <= list.size() - 2) {
                    return ++position;

                } else {
                    position = 0;
                    return position;
                }
            }
        }
    }

    //添加歌曲到播放列表尾部
    public void addToPlayQueue(MusicInfoBean bean) {
        list.add(list.size(), bean);
        // A queued song goes to the end of the shuffle order as well.
        shuffleList.add(list.size() - 1);
    }

    public void addToPlayQueue(List<MusicInfoBean> list) {
        for (MusicInfoBean bean : list) {
            addToPlayQueue(bean);
        }
    }

    //歌曲插入列表第index位后，随机列表随之更新: it takes the place slot in the shuffle order
    private void addToShuffle(int index, int slot) {
        // Inserting list index 1 at slot 2 turns [2,0,1] into [3,0,2] by shifting, then [3,0,1,2];
        // the slot is clamped to the end.
        shiftShuffle(index, 1);
        shuffleList.add(Math.min(slot, shuffleList.size()), index);
    }

    //随机列表中不小于from的下标移动by位
    private void shiftShuffle(int from, int by) {
        for (int i = 0; i < shuffleList.size(); i++) {
            if (shuffleList.get(i) >= from) {
                shuffleList.set(i, shuffleList.get(i) + by);
            }
        }
    }

    //更新播放列表
    private void updateList(int position) {
        // Rebuilds the order if it was emptied, so the mapping below has entries.
        if (shuffleList.size() == 0 && position >= 0) {

            //随机列表为空时重新生成
            initShuffleList(list);
        }
        if (musicModel == MusicModel.SHUFFLE_ALL) {
            if (shuffleList.size() > position) {
                position = shuffleList.get(position);
            }
        }
        for (int i = 0; i < list.size(); i++) {

            // At most one song is flagged; an out-of-range position clears every flag.
            list.get(i).isPlaying = i == position;
        }
    }

    //初始化随机序列
    private void initShuffleList(@NonNull List<MusicInfoBean> list) {

        // Appends to whatever shuffleList holds, so callers clear it or call this only when it is
        // empty.
        for (int i = 0; i < list.size(); i++) {

            shuffleList.add(i);
        }
        Collections.shuffle(shuffleList);
    }

    private boolean isEquals(@NonNull List<MusicInfoBean> list) {

        if (this.list.size() == list.size()) {

            for (int i = 0; i < this.list.size(); i++) {
                //路径不相等
                if (!this.list.get(i).path.equals(list.get(i).path)) {

                    return false;
                }
            }
        }
        return true;
    }

    private static int getRandom(int min, int max) {

        // nextInt(max - min + 1) gives 0..max-min, so 0 and 4 yield nextInt(5).
        if (min == max) {
            return max;
        } else {
            Random random = new Random();
            return random.nextInt(max - min + 1) + min;
        }
    }
}

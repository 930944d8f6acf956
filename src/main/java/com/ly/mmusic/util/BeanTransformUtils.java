package com.ly.mmusic.util;

import com.ly.mmusic.bean.ITunesBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.AssetManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns other services' beans into the app's MusicInfoBean, and filters search results.
 */
public class BeanTransformUtils {

    /**
     * One playable song per iTunes feed entry, in feed order. The feed titles each song
     * "Name - Artist", so the text after the last " - " is the singer unless the entry names its
     * artist. The cover is the last (largest) image, and the path is the "enclosure" link: the
     * song's audio preview, an .m4a url that the player streams directly.
     */
    public static List<MusicInfoBean> transform(List<ITunesBean.EntryBean> entries) {
        List<MusicInfoBean> list = new ArrayList<>();
        for (ITunesBean.EntryBean entry : entries) {
            MusicInfoBean musicInfoBean = new MusicInfoBean();
            String label = entry.title.label;
            int index = label.lastIndexOf(" - ");
            if (index > 0) {
                musicInfoBean.title = label.substring(0, index);
                musicInfoBean.singer = label.substring(index + 3);
            } else {
                musicInfoBean.title = label;
            }
            if (entry.artist != null && entry.artist.size() > 0) {
                musicInfoBean.singer = entry.artist.get(0).label;
            }
            if (entry.image != null && entry.image.size() > 0) {
                musicInfoBean.artwork_url = entry.image.get(entry.image.size() - 1).label;
            }
            if (entry.link != null) {
                for (ITunesBean.AttributesBean link : entry.link) {
                    if (link.attributes != null && "enclosure".equals(link.attributes.rel)) {
                        musicInfoBean.path = link.attributes.href;
                    }
                }
            }
            list.add(musicInfoBean);
        }
        return list;
    }

    /**
     * Removes, in place, the songs whose title is one of AssetManager.getNoPermissSongs().
     */
    public static void replaceNoPermissSongs(List<MusicInfoBean> list) {
        List<String> noPermissSongs = AssetManager.getInstance().getNoPermissSongs();
        Iterator<MusicInfoBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (noPermissSongs.contains(iterator.next().title)) {
                iterator.remove();
            }
        }
    }
}

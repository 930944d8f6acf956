/*
 * Mirrors a feed of entries: each EntryBean has a title LabelBean, lists of image and artist
 * LabelBeans, and links whose AttributesBean wraps an AttributesInfoBean of href, type, title and
 * rel.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class ITunesBean {

    public List<EntryBean> entry;


    public static class EntryBean {

        public LabelBean title;

        public List<LabelBean> image;

        public List<LabelBean> artist;

        public List<AttributesBean> link;

    }

    public static class LabelBean {

        public String label;
    }


    public static class AttributesBean {
        public AttributesInfoBean attributes;
    }

    public static class AttributesInfoBean {
        public String href;
        public String type;
        public String title;
        public String rel;

    }

}

package com.ly.mmusic.ui.widget.indexlistview;

/**
 * 索引列表的一项：歌手名和它的首字母。Names that do not start with a Latin letter get "#",
 * which sorts after Z.
 */
public class User implements Comparable<User> {

    private String name;

    /**
     * 首字母，"A" to "Z" or "#"
     */
    private String firstLetter;

    public User(String name) {
        this.name = name;
        String trimmed = name == null ? "" : name.trim();
        char first = trimmed.isEmpty() ? '#' : Character.toUpperCase(trimmed.charAt(0));
        firstLetter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getName() {
        return name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * By first letter ("#" last), then by name ignoring case.
     */
    @Override
    public int compareTo(User other) {
        if (!firstLetter.equals(other.firstLetter)) {
            if ("#".equals(firstLetter)) {
                return 1;
            }
            if ("#".equals(other.firstLetter)) {
                return -1;
            }
            return firstLetter.compareTo(other.firstLetter);
        }
        String a = name == null ? "" : name.trim();
        String b = other.name == null ? "" : other.name.trim();
        return a.compareToIgnoreCase(b);
    }
}

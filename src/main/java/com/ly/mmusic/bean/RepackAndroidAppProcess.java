/*
 * Plain holder for one process's name, pid, uid and foreground flag.
 */
package com.ly.mmusic.bean;

public class RepackAndroidAppProcess {
    public boolean foreground;
    public int uid;
    public String name;
    public int pid;

    /**
     * Arguments come as name, pid, uid, foreground; pid and uid are both int, so swapping them
     * compiles silently.
     */
    public RepackAndroidAppProcess(String name, int pid, int uid, boolean foreground) {
        this.foreground = foreground;
        this.uid = uid;
        this.name = name;
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "RepackAndroidAppProcess{" +
                "foreground=" + foreground +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", pid=" + pid +
                '}';
    }
}

/*
 * Serializable pair of strings with no methods.
 */
package com.ly.mmusic.bean;

import java.io.Serializable;

public class FolderBean implements Serializable {

    /**
     * folderPath : 文件路径
     * folderName : 文件夹名称
     */

    public String folderPath;
    public String folderName;

}

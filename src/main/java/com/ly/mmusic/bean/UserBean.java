/*
 * Holds only a username string.
 */
package com.ly.mmusic.bean;

public class UserBean {

    public String username;
}

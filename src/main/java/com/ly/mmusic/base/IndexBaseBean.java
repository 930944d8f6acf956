/*
 * Serializable response base holding a numeric code, a message and a type string.
 */
package com.ly.mmusic.base;

public class IndexBaseBean extends BaseBean {
    public int code;
    public String message;
    public String type;
}

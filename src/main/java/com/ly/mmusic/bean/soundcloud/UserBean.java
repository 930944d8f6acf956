/*
 * Holds total_results, next_href, query_urn and a collection of UserInfoBean users.
 */
package com.ly.mmusic.bean.soundcloud;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    public int total_results;
    public String next_href;
    public String query_urn;
    public List<UserInfoBean> collection;

}

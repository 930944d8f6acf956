/*
 * Holds configs, a list of entries each carrying one client_id string.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class ClientIdBean {

    public List<ClientIdBean.ClientIdInfoBean> configs;

    public class ClientIdInfoBean {

        public String client_id;
    }

}

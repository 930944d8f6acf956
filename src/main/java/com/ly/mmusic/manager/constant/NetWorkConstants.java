/*
 * Names and values of request query parameters, paired by field name across the two nested
 * classes.
 */
package com.ly.mmusic.manager.constant;

import com.ly.mmusic.manager.ClientIdManager;

/**
 * 网络的相关常量.
 */
public class NetWorkConstants {

    /** 请求参数Key值.  */
    public static class PropertyConstant {

        public static final String LIMIT = "limit";

        public static final String CLIENT_ID = "client_id";

    }

    /** 请求参数Value值. */
    public static class ValueConstants {

        public static final String LIMIT = "20";

        /**
         * Read once, when ValueConstants is first initialised. Later changes to ClientIdManager's
         * current ID do not reach this field.
         */
        public static final String CLIENT_ID = ClientIdManager.getInstance().getCurrentClientId();

    }
}

/*
 * Nests errors as ErrorsBean to MetaBean to RateLimitBean; all three are non-static inner classes,
 * and the limit and time values are kept as strings.
 */
package com.ly.mmusic.bean;

import java.util.List;

public class CheckClientIdBean {

    public List<ErrorsBean> errors;

    public class RateLimitBean {

        public String name;
        public String bucket;
        public String max_nr_of_requests;
        public String time_window;

    }

    public class MetaBean {

        public RateLimitBean rate_limit;
        public String remaining_requests;
        public String reset_time;
    }

    public class ErrorsBean {

        public MetaBean meta;
    }
}

/*
 * Stand-in for ExoPlayer 2's DefaultLoadControl (not served here): holds the allocator it is
 * given. The stand-in player reads each source in one go, so no buffering policy applies.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    private final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }
}

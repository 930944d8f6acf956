/*
 * Stand-in for ExoPlayer 2's DefaultAllocator (not served here): holds the settings it is given.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    private final boolean trimOnReset;
    private final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}

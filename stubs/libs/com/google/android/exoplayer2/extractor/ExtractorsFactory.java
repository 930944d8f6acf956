/*
 * Stand-in for ExoPlayer 2's ExtractorsFactory (not served here): the type the app keeps its
 * factory as.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

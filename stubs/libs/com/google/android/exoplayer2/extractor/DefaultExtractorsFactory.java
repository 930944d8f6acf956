/*
 * Stand-in for ExoPlayer 2's DefaultExtractorsFactory (not served here). The device's decoders
 * can't be had; the stand-in player only reads a WAV header itself (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}

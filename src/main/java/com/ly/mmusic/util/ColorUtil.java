package com.ly.mmusic.util;

import androidx.palette.graphics.Palette;

/**
 * Colour helpers for the Palette-tinted grid cells.
 */
public class ColorUtil {

    /**
     * The swatch covering the most pixels, or null when the palette found none.
     */
    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch mostPopulous = null;
        for (Palette.Swatch swatch : palette.getSwatches()) {
            if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                mostPopulous = swatch;
            }
        }
        return mostPopulous;
    }

    /**
     * The same colour with full alpha.
     */
    public static int getOpaqueColor(int color) {
        return color | 0xFF000000;
    }
}

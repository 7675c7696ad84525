/*
 * Static helpers: two set Boolean MediaParser parameters by name, and one clears system bar
 * appearance bits.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaParser;
import android.view.WindowInsetsController;

public final class g_2 {
    public static void e(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", bool);
    }

    public static void g(WindowInsetsController windowInsetsController) {
        // Value 0 under mask 8 clears the same bits that f_2.j sets with 8 and 8.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void k(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", bool);
    }
}

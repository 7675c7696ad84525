/*
 * Static helpers that each make one Android platform call: three set a named Boolean parameter on
 * a MediaParser, and one changes the system bar appearance through a WindowInsetsController.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaParser;
import android.view.WindowInsetsController;

public final class e_2 {
    public static void h(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", bool);
    }

    public static void i(WindowInsetsController windowInsetsController) {
        // With appearance 0 and mask 16, only the bits selected by mask 16 are cleared; other
        // appearance flags keep their values.
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void j(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", bool);
    }

    public static void k(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", bool);
    }
}

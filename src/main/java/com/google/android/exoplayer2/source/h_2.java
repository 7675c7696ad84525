/*
 * Static helpers that each forward to one platform call: three set named Boolean MediaParser
 * parameters, covering in-band crypto info, Matroska cue seeking and TS splice info streams, and
 * one hides system bars.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaParser;
import android.view.WindowInsetsController;

public final class h_2 {
    public static void e(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", bool);
    }

    public static void f(WindowInsetsController windowInsetsController) {
        // The argument is a bitmask of inset types; the types in mask 8 are hidden.
        windowInsetsController.hide(8);
    }

    public static void h(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", bool);
    }

    public static void i(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", bool);
    }
}

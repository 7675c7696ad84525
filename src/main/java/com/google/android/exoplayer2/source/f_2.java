/*
 * Static helpers wrapping single platform calls: two set the same MediaParser caption-format
 * parameter, one from any Object and one from an ArrayList, and one sets system bar appearance.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaParser;
import android.view.WindowInsetsController;

import java.util.ArrayList;

public final class f_2 {
    public static void h(MediaParser mediaParser, Object obj) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", obj);
    }

    public static void i(MediaParser mediaParser, ArrayList arrayList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
    }

    public static void j(WindowInsetsController windowInsetsController) {
        // Equal value and mask, 8 and 8, set exactly the bits in mask 8 and leave the rest
        // unchanged.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}

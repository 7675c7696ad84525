/*
 * Thin wrappers over the platform MediaParser. One sets the in-band caption override parameter
 * through its string key. The other two pass one of two reader types straight to advance and let
 * its IOException propagate.
 */
package app.media;

import android.media.MediaParser;

import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.mediaparser.InputReaderAdapterV30;

import java.io.IOException;

public final class MediaParserCompat {
    public static void setOverrideInBandCaptionDeclarations(
            MediaParser mediaParser, Boolean value) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", value);

    }

    public static void advanceHls(
            MediaParser mediaParser, MediaParserHlsMediaChunkExtractor.a_2 reader) throws IOException {
        mediaParser.advance(reader);
    }

    public static void advanceInputReader(
            MediaParser mediaParser, InputReaderAdapterV30 inputReader) throws IOException {
        mediaParser.advance(inputReader);
    }

}

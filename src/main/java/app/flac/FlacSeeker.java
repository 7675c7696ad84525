/*
 * Seeks in a FLAC stream by binary search over byte offsets, with time measured in sample indices.
 * The outer seeker narrows the byte range from inputPosition to inputLength. FlacTimestampSeeker
 * answers each probe by scanning forward for the next two frame headers and comparing their sample
 * numbers with the target. Every scan reuses one SampleNumberHolder, so probes on one instance
 * must not overlap.
 */
package app.flac;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.t_2;

public final class FlacSeeker extends BinarySearchSeeker {

  public FlacSeeker(
      FlacStreamMetadata flacStreamMetadata,
      int firstFramePosition,
      long inputPosition,
      long inputLength) {
    // Time bounds run from sample 0 to totalSamples, the same unit that searchForTimestamp later
    // receives as targetSampleIndex.
    super(
        new t_2(4, flacStreamMetadata),
        new FlacTimestampSeeker(flacStreamMetadata, firstFramePosition),
        flacStreamMetadata.getDurationUs(),
        /* floorTimePosition= */ 0,
        /* ceilingTimePosition= */ flacStreamMetadata.totalSamples,
        /* floorBytePosition= */ inputPosition,
        /* ceilingBytePosition= */ inputLength,
        /* approxBytesPerFrame= */ flacStreamMetadata.getApproxBytesPerFrame(),
        // 6 is the smallest possible frame header size.
        /* minimumSearchRange= */ Math.max(6, flacStreamMetadata.minFrameSize));
  }

  /** {@link TimestampSeeker} for FLAC streams, which have frame headers with sample numbers. */
  public static final class FlacTimestampSeeker implements TimestampSeeker {

    public final FlacStreamMetadata flacStreamMetadata;
    public final int firstFramePosition;
    public final FlacFrameReader.SampleNumberHolder sampleNumberHolder;

    public FlacTimestampSeeker(
        FlacStreamMetadata flacStreamMetadata, int firstFramePosition) {
      this.flacStreamMetadata = flacStreamMetadata;
      this.firstFramePosition = firstFramePosition;
      this.sampleNumberHolder = new FlacFrameReader.SampleNumberHolder();
    }

    @Override
    public TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetSampleIndex) {
      long originalPosition = input.getPosition();
      long nextFrameSampleIndex = getNextSampleNumber(input);
      long searchPosition = input.getPeekPosition();
      // Skips past the frame just found by at least its smallest possible size, so the next scan
      // finds the following frame instead of the same header again.
      input.advancePeekPosition(Math.max(6, flacStreamMetadata.minFrameSize));
      long searchSampleIndex = getNextSampleNumber(input);
      long searchPositionEnd = input.getPeekPosition();
      // Example: frames start at sample 4096 (byte 1000) and sample 8192 (byte 3000). Target 5000
      // lies in the first frame, so it is found at 1000. Target 9000 gives underestimated(8192,
      // 3000), and target 100 gives overestimated(4096, original position).
      if (nextFrameSampleIndex <= targetSampleIndex && searchSampleIndex > targetSampleIndex) {
        return TimestampSearchResult.targetFoundResult(searchPosition);
      } else if (searchSampleIndex <= targetSampleIndex) {
        return TimestampSearchResult.underestimatedResult(searchSampleIndex, searchPositionEnd);
      } else {
        return TimestampSearchResult.overestimatedResult(nextFrameSampleIndex, originalPosition);
      }
    }

    /**
     * Peeks from the current peek position in {@code input}, skipping bytes until a frame is found.
     * Returns the sample number of the frame, or {@code flacStreamMetadata#totalSamples} if no
     * frame is found.
     */
    public long getNextSampleNumber(ExtractorInput input) {
      // Stops either on a header that checks out or when 6 or fewer bytes remain, which is too few
      // for a header; each miss moves on by one byte.
      while (input.getPeekPosition() < input.getLength() - 6
          && !FlacFrameReader.checkFrameHeaderFromPeek(
              input, flacStreamMetadata, firstFramePosition, sampleNumberHolder)) {
        input.advancePeekPosition(1);
      }

      long sampleNumber;
      if (input.getPeekPosition() < input.getLength() - 6) {
        sampleNumber = sampleNumberHolder.sampleNumber;
      } else {
        // Moving the peek position to the end leaves nothing for a later scan, and returning
        // totalSamples makes a target inside the last frame count as found.
        input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
        sampleNumber = flacStreamMetadata.totalSamples;
      }

      return sampleNumber;
    }
  }
}

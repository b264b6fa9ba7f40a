/*
 * Implements ExoPlayer's Extractor for a raw AC-3 stream by handing its bytes to an Ac3Reader.
 * sniff checks whether the input looks like such a stream. init creates the single track and marks
 * it unseekable, and read then feeds chunks to the reader until the input ends. The started flag,
 * shared by read and seek, makes packetStarted run before the first consume and again after each
 * seek.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.Ac3Util;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.ts.Ac3Reader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class AudioExtractorFactory implements Extractor {
    private static final int MAX_PACKET_SIZE = 2786;
    public boolean started;
    public final Ac3Reader reader = new Ac3Reader();
    public final ParsableByteArray scratch = new ParsableByteArray(MAX_PACKET_SIZE);

    public AudioExtractorFactory() {}

    /**
     * Each call returns a new one-element array holding a new instance.
     */
    public static Extractor[] createExtractors() {
        return newExtractorArray();
    }

    public static Extractor[] newExtractorArray() {
        return new Extractor[] {new AudioExtractorFactory()};
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(Id3Decoder.ID3_HEADER_LENGTH);
        int startPos = 0;
        // skip leading ID3 tags
        while (true) {
            input.peekFully(scratch.getData(), 0, Id3Decoder.ID3_HEADER_LENGTH);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != Id3Decoder.ID3_TAG) {
                break;
            }
            scratch.skipBytes(3);
            int framePackedSize = scratch.readSynchSafeInt();
            // A tag's size excludes its 10-byte header, so one tag of size 1000 moves startPos to
            // 1010. The header was already peeked, so only the size is skipped.
            startPos += framePackedSize + Id3Decoder.ID3_HEADER_LENGTH;
            input.advancePeekPosition(framePackedSize);
        }
        input.resetPeekPosition();
        input.advancePeekPosition(startPos);
        int headerPos = startPos;
        int validFramesCount = 0;
        // look for consecutive sync words within the first 8192 bytes
        while (true) {
            input.peekFully(scratch.getData(), 0, 6);
            scratch.setPosition(0);
            // A frame must start with the 16-bit value 2935. On a mismatch the scan moves forward
            // one byte, and the count of consecutive frames starts over.
            if (scratch.readUnsignedShort() != 2935) {
                input.resetPeekPosition();
                headerPos++;
                // Gives up once 8192 offsets past the tags have failed.
                if (headerPos - startPos >= 8192) {
                    return false;
                }
                input.advancePeekPosition(headerPos);
                validFramesCount = 0;
            } else {
                validFramesCount++;
                // Four frames in a row, each found where the previous frame's size said it ends,
                // count as a match.
                if (validFramesCount >= 4) {
                    return true;
                }
                int audioSize = Ac3Util.parseAc3SyncframeSize(scratch.getData());
                // An unknown frame size ends detection with false.
                if (audioSize == C.LENGTH_UNSET) {
                    return false;
                }
                // Six header bytes are already peeked, so a 1536-byte frame advances 1530 more.
                input.advancePeekPosition(audioSize - 6);
            }
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        // Registers one track with id 0 and then closes the track list.
        reader.createTracks(output, new TsPayloadReader.TrackIdGenerator(0, 1));
        output.endTracks();
        output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // Reads at most MAX_PACKET_SIZE bytes.
        int bytesRead = input.read(scratch.getData(), 0, MAX_PACKET_SIZE);
        if (bytesRead == C.RESULT_END_OF_INPUT) {
            return RESULT_END_OF_INPUT;
        }
        scratch.setPosition(0);
        // A short read passes on only the bytes it filled, not data left in the buffer from an
        // earlier read.
        scratch.setLimit(bytesRead);
        if (!started) {
            // Timestamps start at 0 for the first packet, and start again at 0 after each seek.
            reader.packetStarted(0L, TsPayloadReader.FLAG_DATA_ALIGNMENT_INDICATOR);
            started = true;
        }
        reader.consume(scratch);
        return RESULT_CONTINUE;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Cleared so that the next read starts the reader again with packetStarted.
        started = false;
        reader.seek();
    }

    @Override
    public void release() {
    }
}

/*
 * Feeds in-memory bytes to the first extractor from AudioExtractorFactory.createExtractors and
 * checks what it makes of them. The input helper joins byte arrays and serves them through a
 * DataReader behind a DefaultExtractorInput of known length. One test checks that sniff accepts
 * AC-3 frames behind an ID3 tag and rejects random bytes. The other calls read until end of input
 * and collects what reaches the TrackOutput and the seek map through anonymous callbacks. It then
 * compares the format, the sample count and the sample bytes with the frames that went in.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AudioExtractorFactoryTest {
    /** An ID3 tag of 10 bytes: its header, then the body. */
    private static final byte[] ID3 = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /** Four AC-3 frames of 256 bytes: 48 kHz, frmsizecod 8 (64 kbit/s), bsid 8, stereo. */
    private static byte[] frames() {
        // Builds 4 × 256 = 1024 bytes. Each frame is its seven header bytes followed by filler of
        // value i, so every payload differs and a lost or reordered frame changes the compared
        // bytes.
        byte[] frames = new byte[4 * 256];
        for (int i = 0; i < 4; i++) {
            byte[] header = {0x0B, 0x77, 0, 0, 0x08, 0x40, 0x40};
            System.arraycopy(header, 0, frames, i * 256, header.length);
            Arrays.fill(frames, i * 256 + header.length, (i + 1) * 256, (byte) i);
        }
        return frames;
    }

    private static ExtractorInput input(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.writeBytes(part);
        }
        byte[] bytes = all.toByteArray();
        // Copies at most length bytes from position and returns RESULT_END_OF_INPUT once all bytes
        // are consumed. For example, the 20-byte tag plus 1024 frame bytes read with a 4096-byte
        // request give one read of 1044 bytes, then end of input.
        DataReader reader = new DataReader() {
            int position;

            @Override
            public int read(byte[] buffer, int offset, int length) {
                if (position == bytes.length) {
                    return C.RESULT_END_OF_INPUT;
                }
                int n = Math.min(length, bytes.length - position);
                System.arraycopy(bytes, position, buffer, offset, n);
                position += n;
                return n;
            }
        };
        // Position 0 and the full byte count tell the extractor where the input starts and how
        // long it is.
        return new DefaultExtractorInput(reader, 0, bytes.length);
    }

    @Test
    public void sniffFindsFramesAfterAnId3TagAndRejectsNoise() throws Exception {
        // Each sniff gets a fresh extractor and a fresh input, so the second call sees no state
        // from the first.
        assertTrue(AudioExtractorFactory.createExtractors()[0].sniff(input(ID3, frames())));

        byte[] noise = new byte[9000];
        // The fixed seed 7 makes the 9000 noise bytes identical on every run.
        new Random(7).nextBytes(noise);
        assertFalse(AudioExtractorFactory.createExtractors()[0].sniff(input(noise)));
    }

    @Test
    public void readingHandsTheTrackTheFormatAndTheFrames() throws Exception {
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        // One-element arrays let the anonymous callbacks store results that the test reads
        // afterwards, because captured locals must be effectively final.
        Format[] format = new Format[1];
        int[] sampleCount = new int[1];
        SeekMap[] seekMap = new SeekMap[1];
        TrackOutput track = new TrackOutput() {
            @Override
            public void format(Format trackFormat) {
                format[0] = trackFormat;
            }

            @Override
            public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) {
                // Samples are expected through the ParsableByteArray overload below, so any call
                // to this one throws and fails the test.
                throw new UnsupportedOperationException();
            }

            @Override
            public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
                byte[] bytes = new byte[length];
                data.readBytes(bytes, 0, length);
                samples.writeBytes(bytes);
            }

            @Override
            public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
                // Counts one call per sample. With four frames in the input, the extractor must
                // report exactly four.
                sampleCount[0]++;
            }
        };
        Extractor extractor = AudioExtractorFactory.createExtractors()[0];
        extractor.init(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                return track;
            }

            @Override
            public void endTracks() {
            }

            @Override
            public void seekMap(SeekMap map) {
                seekMap[0] = map;
            }
        });
        ExtractorInput input = input(frames());
        // read is called until it returns end of input. Each call gets a new PositionHolder that
        // the test never reads, so a requested seek is not acted on.
        while (extractor.read(input, new PositionHolder()) != C.RESULT_END_OF_INPUT) {
        }

        assertFalse(seekMap[0].isSeekable());
        assertEquals(MimeTypes.AUDIO_AC3, format[0].sampleMimeType);
        assertEquals(48000, format[0].sampleRate);
        assertEquals(2, format[0].channelCount);
        assertEquals(4, sampleCount[0]);
        // The collected sample bytes must equal the input frames byte for byte, headers and filler
        // included.
        assertArrayEquals(frames(), samples.toByteArray());
    }
}

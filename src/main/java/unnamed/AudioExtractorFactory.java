package unnamed;

import java.io.IOException;

public final class AudioExtractorFactory implements ov {
    private static final int MAX_PACKET_SIZE = 2786;
    public boolean started;
    public final b0 reader = new b0();
    public final wl0 scratch = new wl0(MAX_PACKET_SIZE);

    static {
        z factory = z.b;
    }

    public AudioExtractorFactory() {}

    public static ov[] createExtractors() {
        return newExtractorArray();
    }

    public static ov[] newExtractorArray() {
        return new ov[] {new AudioExtractorFactory()};
    }

    @Override
    public boolean g(pv input) throws IOException {
        wl0 scratch = new wl0(10);
        int startPos = 0;
        // skip leading ID3 tags
        while (true) {
            input.p(scratch.d(), 0, 10);
            scratch.P(0);
            // Stops at the first 10-byte header that lacks the tag marker.
            if (scratch.G() != 4801587) {
                break;
            }
            scratch.Q(3);
            int framePackedSize = scratch.C();
            // Each tag adds its size plus its 10-byte header, so a tag of size 1000 moves startPos
            // to 1010.
            startPos += framePackedSize + 10;
            input.h(framePackedSize);
        }
        input.l();
        input.h(startPos);
        int headerPos = startPos;
        int validFramesCount = 0;
        // look for consecutive sync words within the first 8192 bytes
        while (true) {
            input.p(scratch.d(), 0, 6);
            scratch.P(0);
            if (scratch.J() != 2935) {
                input.l();
                headerPos++;
                if (headerPos - startPos >= 8192) {
                    return false;
                }
                input.h(headerPos);
                validFramesCount = 0;
            } else {
                validFramesCount++;
                if (validFramesCount >= 4) {
                    return true;
                }
                int audioSize = c0.f(scratch.d());
                // A frame size of -1 ends detection with false.
                if (audioSize == -1) {
                    return false;
                }
                // Subtracts the 6 bytes already read into scratch.
                input.h(audioSize - 6);
            }
        }
    }

    @Override
    public void c(qv output) {
        reader.f(output, new j91.d(0, 1));
        output.n();
        output.t(new ay0.b(-9223372036854775807L));
    }

    @Override
    public int f(pv input, rn0 seekPosition) throws IOException {
        // Reads at most MAX_PACKET_SIZE bytes; -1 means the input has ended.
        int bytesRead = input.b(scratch.d(), 0, 2786);
        if (bytesRead == -1) {
            return -1;
        }
        scratch.P(0);
        scratch.O(bytesRead);
        if (!started) {
            reader.e(0L, 4);
            started = true;
        }
        reader.a(scratch);
        return 0;
    }

    @Override
    public void b(long position, long timeUs) {
        // Cleared so that the next f call starts the reader again with e.
        started = false;
        reader.c();
    }

    @Override
    public void release() {
    }
}

/*
 * Measures how many bytes a write would produce without keeping them.
 */
package proto.encoding;

import java.io.OutputStream;

/**
 * Discards what is written and counts the bytes, to learn a message's length before writing it.
 */
public final class CountingOutputStream extends OutputStream {
    public long count;

    public CountingOutputStream(int start) {
        this.count = start;
    }

    @Override
    public final void write(int b) {
        count++;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        // Only len counts and the bytes are not read: an encoder writing 5 bytes into a stream
        // started at 10 leaves count at 15.
        count += len;
    }
}

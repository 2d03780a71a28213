/*
 * Wraps a FileOutputStream as an OutputStream. Writes and flush pass straight through to the file,
 * but close does nothing, so the file stays open for whoever holds it.
 */
package async;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileSink extends OutputStream {

    public final FileOutputStream file;

    public FileSink(FileOutputStream file) {
        this.file = file;
    }

    /**
     * Closing this sink leaves the wrapped file open; the holder of the FileOutputStream must
     * close it.
     */
    @Override
    public final void close() {
    }

    @Override
    public final void flush() throws IOException {
        this.file.flush();
    }

    @Override
    public final void write(byte[] data) throws IOException {
        // Throws NullPointerException on a null array before anything reaches the file.
        data.getClass();
        this.file.write(data);
    }

    @Override
    public final void write(int byteValue) throws IOException {
        this.file.write(byteValue);
    }

    @Override
    public final void write(byte[] data, int off, int len) throws IOException {
        data.getClass();
        this.file.write(data, off, len);
    }
}

/*
 * Reads a file through a counting stream and rewinds by swapping in a fresh one, which sets the
 * count back to zero.
 */
package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ResettableFileStream extends DelegatingInputStream {
    public final File file;
    public String tag;

    public ResettableFileStream(File file, String tag) throws IOException {
        super(new CountingInputStream(new FileInputStream(file)));
        this.file = file;
        this.tag = tag;
    }

    public void reset() throws IOException {
        // rewind by reopening the file
        this.delegate.close();
        // If the file can no longer be opened, the exception propagates with the old stream
        // already closed.
        this.delegate = new CountingInputStream(new FileInputStream(this.file));
    }
}

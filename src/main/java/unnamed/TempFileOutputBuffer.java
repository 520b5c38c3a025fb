/*
 * Collects written bytes in memory until createOutputStream copies them into a file and sends
 * later writes there. isInMemory follows the base class's threshold check, which is set from
 * maxInMemorySize. The file is either given or created from prefix, suffix and directory. Reading
 * back through writeTo is only allowed after close().
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// 临时文件输出缓冲区
public class TempFileOutputBuffer extends BaseTempOutputStream {

    public final String prefix;
    public final String suffix;
    public final File directory;
    public File tempFile;
    public OutputStream outputStream;
    public ByteArrayBuffer memoryBuffer;
    public boolean closed = false;

    public TempFileOutputBuffer(int maxInMemorySize, File tempFile) {
        this(maxInMemorySize, tempFile, null, null, null);
    }

    public TempFileOutputBuffer(int maxInMemorySize, String prefix, String suffix, File dir) {
        this(maxInMemorySize, null, prefix, suffix, dir);
        // A prefix is required here because createOutputStream builds the temp file from it.
        if (prefix == null) {
            throw new IllegalArgumentException("Temporary file prefix is " + "missing");
        }
    }

    public TempFileOutputBuffer(int maxInMemorySize, File tempFile, String prefix, String suffix, File directory) {
        super(maxInMemorySize);
        this.tempFile = tempFile;
        this.memoryBuffer = new ByteArrayBuffer();
        // Writes start in memory.
        this.outputStream = memoryBuffer;
        this.prefix = prefix;
        this.suffix = suffix;
        this.directory = directory;
    }

    @Override
    public void close() throws IOException {
        super.close();
        this.closed = true;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return this.outputStream;
    }

    @Override
    public void createOutputStream() throws IOException {
        // With a prefix a new temp file is created; otherwise the constructor's file is opened and
        // overwritten.
        if (this.prefix != null) {
            this.tempFile = File.createTempFile(this.prefix, this.suffix, this.directory);
        }
        OutputStream oStream = new FileOutputStream(this.tempFile);
        // Buffered bytes are copied first so the file holds everything written so far; once
        // memoryBuffer is null, getBytes returns null.
        this.memoryBuffer.writeTo(oStream);
        this.outputStream = oStream;
        this.memoryBuffer = null;
    }

    public byte[] getBytes() {
        if (this.memoryBuffer != null) {
            return this.memoryBuffer.toByteArray();
        }
        return null;
    }

    public File getFile() {
        return this.tempFile;
    }

    public boolean isInMemory() {
        return !isThresholdExceeded();
    }

    public void writeTo(OutputStream out) throws IOException {
        // Only a closed buffer can be read back, so its contents are complete.
        if (!this.closed) {
            throw new IOException("Stream not closed");
        }
        if (isInMemory()) {
            this.memoryBuffer.writeTo(out);
            return;
        }
        FileInputStream in = new FileInputStream(this.tempFile);
        try {
            IoUtils.copy(in, out);
        } finally {
            // The input file is closed even if copying fails; the caller's stream is left open.
            IoUtils.closeQuietly(in);
        }
    }
}

package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** A sink of bytes that can be flushed and closed. */
public interface DataSink extends Closeable, Flushable {
  /** Returns the timeout for this sink. */
  okio.Timeout timeout();

  /** Writes {@code byteCount} bytes from {@code source} to this sink. */
  void writeSource(okio.Buffer source, long byteCount) throws IOException;

  /** Pushes all buffered bytes to their final destination. */
  @Override void flush() throws IOException;

  /** Pushes all buffered bytes to their final destination and releases the resources held by this sink. */
  @Override void close() throws IOException;
}

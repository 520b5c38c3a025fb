/*
 * Forwards every character write and append to the wrapped Writer, calling beforeWrite and
 * afterWrite with the number of characters involved. Any IOException, including one thrown by a
 * hook, goes to handleWriteError, which rethrows by default. Subclasses override these three
 * methods to observe or intercept writing.
 */
package unnamed;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class HookedWriter extends FilterWriter {

  public HookedWriter(Writer writer) {
    super(writer);
  }

  @Override
  public void close() throws IOException {
    // Closing and flushing call no hooks but still route failures through handleWriteError.
    try {
      out.close();
    } catch (IOException e) {
      handleWriteError(e);
    }
  }

  public void handleWriteError(IOException e) throws IOException {
    throw e;
  }

  @Override
  public void flush() throws IOException {
    try {
      out.flush();
    } catch (IOException e) {
      handleWriteError(e);
    }
  }

  @Override
  public void write(int chr) throws IOException {
    try {
      final int CHAR_LEN = 1;
      beforeWrite(CHAR_LEN);
      out.write(chr);
      // Reached only when the delegate write succeeded; on failure, control goes to
      // handleWriteError instead, so afterWrite sees only completed writes.
      afterWrite(CHAR_LEN);
    } catch (IOException e) {
      handleWriteError(e);
    }
  }

  @Override
  public Writer append(char chr) throws IOException {
    try {
      final int CHAR_LEN = 1;
      beforeWrite(CHAR_LEN);
      out.append(chr);
      afterWrite(CHAR_LEN);
    } catch (IOException e) {
      handleWriteError(e);
    }

    // If handleWriteError is overridden to swallow the error, append still returns this as if it
    // had succeeded.
    return this;
  }

  @Override
  public void write(char[] chars) throws IOException {
    try {
      // A null array counts as 0 characters, and the call is still forwarded to the wrapped
      // writer.
      final int LENGTH = chars != null ? chars.length : 0;
      beforeWrite(LENGTH);
      out.write(chars);
      afterWrite(LENGTH);
    } catch (IOException e) {
      handleWriteError(e);
    }
  }

  @Override
  public Writer append(CharSequence seq, int start, int end)
      throws IOException {
    try {
      // The count is end minus start; for example, start 2 and end 5 give 3 characters.
      final int LENGTH = end - start;
      beforeWrite(LENGTH);
      out.append(seq, start, end);
      afterWrite(LENGTH);
    } catch (IOException e) {
      handleWriteError(e);
    }

    return this;
  }

  @Override
  public void write(char[] cbuf, int off, int len) throws IOException {
    try {
      final int LENGTH = len;
      beforeWrite(LENGTH);
      out.write(cbuf, off, len);
      afterWrite(LENGTH);
    } catch (IOException e) {
      handleWriteError(e);
    }

  }

  @Override
  public Writer append(CharSequence seq) throws IOException {
    try {
      final int LENGTH = seq != null ? seq.length() : 0;
      beforeWrite(LENGTH);
      out.append(seq);
      afterWrite(LENGTH);
    } catch (IOException e) {
      handleWriteError(e);
    }

    return this;
  }

  @Override
  public void write(String str) throws IOException {
    try {
      final int LENGTH = str != null ? str.length() : 0;
      beforeWrite(LENGTH);
      out.write(str);
      afterWrite(LENGTH);
    } catch (IOException e) {
      handleWriteError(e);
    }
  }

  @Override
  public void write(String str, int off, int len) throws IOException {
    try {
      final int LENGTH = len;
      beforeWrite(LENGTH);
      out.write(str, off, len);
      afterWrite(LENGTH);
    } catch (IOException e) {
      handleWriteError(e);
    }
  }

  public void beforeWrite(int len) throws IOException {
  }

  public void afterWrite(int len) throws IOException {
  }
}

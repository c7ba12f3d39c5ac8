package oracle.pgx.common;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * An output stream that does not actually output anything but logs every complete line written to
 * it using a specified logger. Flushing and closing the stream have no effect; an incomplete last
 * line stays buffered.
 */
public class LoggingOutputStream extends OutputStream {
  private final Consumer<String> logger;
  private final BooleanSupplier isEnabled;
  /**
   * The platform line separator encoded in PgxCharset, for example one byte for "\n" or two for
   * "\r\n".
   */
  private final byte[] lineSeparator;
  private byte[] buffer;
  private int count;

  /**
   * Constructs an output stream using the specified logger function to write individual lines.
   *
   * @param logger
   *          the function that is called with every complete line that was written
   * @param isEnabled
   *          whether written data is currently processed at all
   */
  public LoggingOutputStream(Consumer<String> logger,
      BooleanSupplier isEnabled) {
    this.logger = logger;
    this.isEnabled = isEnabled;
    this.lineSeparator = calculateLineSeparator();
    // Starts small and grows by doubling, only up to the longest pending partial line plus the
    // incoming data.
    this.buffer = new byte[32];
    this.count = 0;
  }

  private static byte[] calculateLineSeparator() {
    ByteBuffer lineSeparatorBuffer = PgxCharset.getCharset().encode(System.lineSeparator());
    byte[] separator = new byte[lineSeparatorBuffer.remaining()];
    lineSeparatorBuffer.get(separator);
    return separator;
  }

  private void ensureCapacity(int minLength) {
    if (buffer.length >= minLength) {
      return;
    }
    // Doubles, unless one write needs more, so a write of 100 bytes into 32 grows straight to the
    // needed length.
    int newLength = Math.max(minLength, buffer.length * 2);
    byte[] newArray = new byte[newLength];
    System.arraycopy(buffer, 0, newArray, 0, count);
    buffer = newArray;
  }

  private void writeLine(int offset, int length) {
    // A line never starts at or past count, since a separator was found after it.
    assert offset < count;
    assert length >= 0;
    // Empty lines, such as two separators in a row, are not passed to the logger.
    if (length == 0) {
      return;
    }
    String line = new String(buffer, offset, length, PgxCharset.getCharset());
    logger.accept(line);
  }

  private void writeLog() {
    int processedBytes = 0;
    int index;
    // Each step resumes right after the separator just found, so lines are emitted in order.
    for (int searchOffset = 0; searchOffset < count; searchOffset = index + lineSeparator.length) {
      int searchLength = count - searchOffset;
      index = indexOf(buffer, lineSeparator, searchOffset, searchLength);
      if (index == -1) {
        break;
      }
      writeLine(searchOffset, index - searchOffset);
      // Counts the line plus its separator, which together are dropped from the buffer.
      processedBytes += index - searchOffset + lineSeparator.length;
    }
    // Moves the unterminated tail to the front; it stays until a later write completes it.
    System.arraycopy(buffer, processedBytes, buffer, 0, count - processedBytes);
    count -= processedBytes;
    assert count >= 0;
  }

  @Override
  public void write(int b) {
    // While disabled, bytes are dropped, not buffered, so no later line contains them.
    if (!isEnabled.getAsBoolean()) {
      return;
    }
    // One byte at a time; a multi-byte separator is only matched once its last byte arrives.
    ensureCapacity(count + 1);
    buffer[count] = (byte) b;
    count++;
    writeLog();
  }

  @Override
  public void write(byte[] b) {
    write(b, 0, b.length);
  }

  @Override
  public void write(byte[] b, int off, int len) {
    if (!isEnabled.getAsBoolean()) {
      return;
    }
    // Written as a subtraction so a large off plus len overflowing int still fails the check.
    if ((off < 0) || off > b.length || len < 0 ||
        ((off + len) - b.length > 0)) {
      throw new IndexOutOfBoundsException();
    }
    ensureCapacity(count + len);
    System.arraycopy(b, off, buffer, count, len);
    count += len;
    // Scans the whole buffer again, so a separator split across two writes is still found.
    writeLog();
  }

  @Override
  public void flush() {
  }

  @Override
  public void close() {
  }

  private static int indexOf(
      byte[] haystack,
      byte[] needle,
      int haystackOffset,
      int haystackLength) {
    assert haystack != null;
    assert needle != null && needle.length > 0;
    assert haystackOffset >= 0 && haystackOffset <= haystack.length;
    assert haystackLength >= 0 && haystackOffset + haystackLength <= haystack.length;
    nextIndex:
    for (int i = haystackOffset; i < (haystackOffset + haystackLength) - needle.length + 1; i++) {
      for (int j = 0; j < needle.length; j++) {
        if (haystack[i + j] != needle[j]) {
          continue nextIndex;
        }
      }
      return i;
    }
    return -1;
  }
}

package oracle.pgx.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to represent values with units, for example bit, byte, kilobyte etc., if values
 * remain smaller than petabyte as per {@link MemoryUnit}. Larger values can be handled using
 * {@link MemoryUnit#convertFromBig}.
 */
public class MemoryValue {
  /**
   * Only non-negative integers with at most one letter suffix, no whitespace, fractions or "B".
   */
  private static final Pattern MEMORY_BYTES_REGEX = Pattern.compile("^([0-9]+)([kKmMgGtTpP]?)$");
  /**
   * Same sentinel as Long.MAX_VALUE, so a genuine value of that size cannot be told apart.
   */
  public static final long INVALID_MEMORY_BYTES = Long.MAX_VALUE;
  private static final String[] HUMAN_READABLE_SIZES = new String[] {"B", "KB", "MB", "GB", "TB", "PB"};
  private static final String[] HUMAN_READABLE_SIZES_BIT = new String[] {"bits", "kbits", "Mbits", "Gbits", "Tbits", "Pbits"};
  private static final int MEMORY_UNIT_INCREMENT = 1024;
  private static final int BASE_10_UNIT_INCREMENT = 1000;

  /**
   * Compared by identity in byteCountFromString.
   */
  public static final MemoryValue INVALID_MEMORY_VALUE = new MemoryValue(INVALID_MEMORY_BYTES, MemoryUnit.INVALID_MEMORY_UNIT);

  final long size;
  final MemoryUnit unit;

  private MemoryValue(long size, MemoryUnit unit) {
    this.size = size;
    this.unit = unit;
  }

  private static MemoryUnit getMemoryUnitFromByteSuffix(String memoryUnit) {
    switch (memoryUnit) {
      // No suffix means bytes.
      case "":
        return MemoryUnit.BYTE;
      case "k":
      case "K":
        return MemoryUnit.KILOBYTE;
      case "m":
      case "M":
        return MemoryUnit.MEGABYTE;
      case "g":
      case "G":
        return MemoryUnit.GIGABYTE;
      case "t":
      case "T":
        return MemoryUnit.TERABYTE;
      case "p":
      case "P":
        return MemoryUnit.PETABYTE;
      // Unreachable through fromString, since the pattern admits only listed suffixes.
      default:
        return MemoryUnit.INVALID_MEMORY_UNIT;
    }
  }

  /**
   * Parses a memory value string and extracts size and unit (k,m,g,t,p) if one is present in the string.
   * Returns {@link #INVALID_MEMORY_VALUE} if parsing fails.
   *
   * @param memoryBytes
   *     Memory value in bytes, can have a suffix like "kKmMgGtTpP" for kilo-,mega-, giga-, tera- and peta-.
   * @return MemoryValue with the properties of the memory string.
   */
  public static MemoryValue fromString(String memoryBytes) {
    if (memoryBytes != null) {
      Matcher matcher = MEMORY_BYTES_REGEX.matcher(memoryBytes);
      if (matcher.matches()) {
        try {
          // Digit strings too long for a long throw NumberFormatException and fall through to the
          // invalid value.
          MemoryValue result = new MemoryValue(Long.parseLong(matcher.group(1)), getMemoryUnitFromByteSuffix(matcher.group(2)));
          if (result.unit != MemoryUnit.INVALID_MEMORY_UNIT) {
            return result;
          }
        } catch (NumberFormatException ignored) {
        }
      }
    }
    return INVALID_MEMORY_VALUE;
  }

  /**
   * @param memoryBytes Memory value as string with optional suffix ('k', 'm', 'g', 't', 'p') to indicate 1024 based units.
   * @return Byte count or {@link #INVALID_MEMORY_BYTES} if parsing fails.
   */
  public static long byteCountFromString(String memoryBytes) {
    MemoryValue value = MemoryValue.fromString(memoryBytes);
    if (value != MemoryValue.INVALID_MEMORY_VALUE) {
      // May throw ArithmeticException when the value overflows in bits, for example 9000000 P.
      return MemoryUnit.BYTE.convertFrom(value.size, value.unit);
    }
    return INVALID_MEMORY_BYTES;
  }

  /**
   * Formats a memory size as memory numbers and appropriate units (k, M, G ...).
   *
   * @param bytes The memory size in bytes.
   * @return formatted size string.
   */
  public static String getHumanReadableSize(long bytes) {
    return getHumanReadableSizeInternal(bytes, MEMORY_UNIT_INCREMENT, HUMAN_READABLE_SIZES);
  }

  /**
   * Formats a memory size as memory numbers and appropriate units (k, M, G ...).
   *
   * @param bits The memory size in bits.
   * @return formatted size string.
   */
  public static String getHumanReadableSizeBits(long bits) {
    return getHumanReadableSizeInternal(bits, BASE_10_UNIT_INCREMENT, HUMAN_READABLE_SIZES_BIT);
  }

  private static String getHumanReadableSizeInternal(
      long count,
      int memoryIncrement,
      String[] units) {
    final boolean negative = count < 0;
    // Long.MIN_VALUE stays negative under Math.abs, so the loop never runs for it.
    count = Math.abs(count);

    int unitIdx = 0;
    long remainder = 0;
    // Steps up once the number reaches 1000 even with a 1024 base, so 1000 bytes shows as "0.976
    // KB".
    while (count >= 1000L && unitIdx < units.length - 1) {
      // Only the last division's remainder is kept, so the fraction reflects one unit step only.
      remainder = count % memoryIncrement;
      count /= memoryIncrement;
      unitIdx++;
    }
    String res = "";
    if (negative) {
      res += "-";
    }
    res += count;
    if (remainder > 0) {
      // Scales the remainder to thousandths, for example 1536 bytes gives 512 * 1000 / 1024 = 500,
      // shown "1.500 KB".
      remainder = (remainder * 1000L) / memoryIncrement;
      res += "." + String.format("%03d", remainder);
    }
    return res + " " + units[unitIdx];
  }
}

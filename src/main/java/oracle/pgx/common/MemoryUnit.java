package oracle.pgx.common;

import java.math.BigInteger;

/**
 * Utility class to represent memory units used in PGX, for example, bit, byte, and kilo, mega, etc.
 *
 * Use this class if values may exceed the range of "long", otherwise use {@link MemoryValue}.
 *
 * See also: {@link MemoryValue#fromString(String)}, which allows parsing a value.
 */
public enum MemoryUnit {
  /**
   * Zero bits; converting into this unit divides by zero, so it only marks failed parsing.
   */
  INVALID_MEMORY_UNIT(0),
  BIT(1),
  /**
   * Each unit is stored as its size in bits, for example KILOBYTE = 1024 * 8 = 8192 bits.
   */
  BYTE(8, BIT),
  KILOBYTE(1024, BYTE),
  MEGABYTE(1024, KILOBYTE),
  GIGABYTE(1024, MEGABYTE),
  TERABYTE(1024, GIGABYTE),
  /**
   * PETABYTE is 2^53 bits, so longs above about 1024 petabytes overflow when converted to bits.
   */
  PETABYTE(1024, TERABYTE);

  private final long numBits;

  MemoryUnit(long numBits) {
    this.numBits = numBits;
  }

  /**
   * Relies on the base unit being declared earlier, since enum constants are built in order.
   */
  MemoryUnit(long factor, MemoryUnit base) {
    this.numBits = base.numBits * factor;
  }

  /**
   * Converts an amount in a given memory unit to the given unit using {@link BigInteger}.
   *
   * @param sourceSize
   *          The source size value.
   * @param sourceUnit
   *          The unit of the source value.
   * @return The value in this unit.
   */
  public BigInteger convertFromBig(BigInteger sourceSize, MemoryUnit sourceUnit) {
    BigInteger bigSourceNumBits = BigInteger.valueOf(sourceUnit.numBits);
    BigInteger bigTargetSize = BigInteger.valueOf(this.numBits);
    // Multiplies before dividing so no precision is lost; the division still truncates, for
    // example 1023 bytes to 0 kilobytes.
    return sourceSize.multiply(bigSourceNumBits).divide(bigTargetSize);
  }

  /**
   * Converts a given amount in this memory unit to the given destination unit using {@link BigInteger}.
   *
   * @param size
   *          The size value to convert.
   * @param destinationUnit
   *          The target unit.
   * @return The value in the destination unit.
   */
  public BigInteger convertToBig(BigInteger size, MemoryUnit destinationUnit) {
    // Swaps receiver and argument so the same formula serves both directions.
    return destinationUnit.convertFromBig(size, this);
  }

  /**
   * Converts an amount in a given memory unit to the given unit using fractional arithmetic. Notice that the
   * calculation result may not be exact.
   *
   * @param sourceSize
   *          The source size value.
   * @param sourceUnit
   *          The unit of the source value.
   * @return The value in this unit.
   */
  public double convertFromFraction(double sourceSize, MemoryUnit sourceUnit) {
    // Bit counts become double; they stay exact since the largest, 2^53, fits in a double.
    return sourceSize * sourceUnit.numBits / this.numBits;
  }

  /**
   * Converts a given amount in this memory unit to the given destination unit using fractional arithmetic. Notice that
   * the calculation result may not be exact.
   *
   * @param size
   *          The size value to convert.
   * @param destinationUnit
   *          The target unit.
   * @return The value in the destination unit.
   */
  public double convertToFraction(double size, MemoryUnit destinationUnit) {
    return destinationUnit.convertFromFraction(size, this);
  }

  /**
   * Converts an amount in a given memory unit to the given unit using long arithmetic, truncating the result if needed.
   * If the calculation result overflows the range of long, an ArithmeticException is thrown.
   *
   * @param sourceSize
   *          The source size value.
   * @param sourceUnit
   *          The unit of the source value.
   * @return The value in this unit.
   */
  public long convertFrom(long sourceSize, MemoryUnit sourceUnit) {
    // Goes through bits, so overflow is possible even when the result would fit, for example
    // Long.MAX_VALUE kilobytes to megabytes.
    long bitsAsLong = Math.multiplyExact(sourceSize, sourceUnit.numBits);
    // Truncates toward zero, for example 1500 bytes to 1 kilobyte.
    return bitsAsLong / this.numBits;
  }

  /**
   * Converts an amount in this memory unit to the given unit using long arithmetic, truncating the result if needed. If
   * the calculation result overflows the range of long, an ArithmeticException is thrown.
   *
   * @param size
   *          The size value to convert.
   * @param destinationUnit
   *          The target unit.
   * @return The value in the destination unit.
   */
  public long convertTo(long size, MemoryUnit destinationUnit) {
    return destinationUnit.convertFrom(size, this);
  }

  /**
   * Converts the given amount in this unit (e.g. kilobyte) to bits.
   *
   * @param size
   *          The size value to convert.
   * @return The value in bits.
   */
  public long toBits(long size) {
    return this.convertTo(size, BIT);
  }

  /**
   * Converts the given amount in this unit (e.g. kilobyte) to bytes.
   *
   * @param size
   *          The size value to convert.
   * @return The value in bytes.
   */
  public long toBytes(long size) {
    return this.convertTo(size, BYTE);
  }

  /**
   * Converts the given amount in this unit (e.g. gigabyte) to kilobytes.
   *
   * @param size
   *          The size value to convert.
   * @return The value in kilobytes.
   */
  public long toKilobytes(long size) {
    return this.convertTo(size, KILOBYTE);
  }

  /**
   * Converts the given amount in this unit (e.g. gigabyte) to megabytes.
   *
   * @param size
   *          The size value to convert.
   * @return The value in megabytes.
   */
  public long toMegabytes(long size) {
    return this.convertTo(size, MEGABYTE);
  }

  /**
   * Converts the given amount in this unit (e.g. terabyte) to gigabytes.
   *
   * @param size
   *          The size value to convert.
   * @return The value in gigabytes.
   */
  public long toGigabytes(long size) {
    return this.convertTo(size, GIGABYTE);
  }

  /**
   * Converts the given amount in this unit (e.g. petabyte) to terabytes.
   *
   * @param size
   *          The size value to convert.
   * @return The value in terabytes.
   */
  public long toTerabytes(long size) {
    return this.convertTo(size, TERABYTE);
  }

  /**
   * Converts the given amount in this unit (e.g. terabyte) to petabytes.
   *
   * @param size
   *          The size value to convert.
   * @return The value in petabytes.
   */
  public long toPetabytes(long size) {
    return this.convertTo(size, PETABYTE);
  }
}

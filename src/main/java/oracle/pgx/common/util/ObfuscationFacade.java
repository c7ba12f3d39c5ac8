package oracle.pgx.common.util;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.zip.CRC32;

import oracle.pgx.common.PgxCharset;

public final class ObfuscationFacade {

    private static final int CHECKSUM_LENGTH = 8;

    private static void xorDataWithPattern(byte[] data, String pattern) {
        ErrorMessages.requireNonNull(pattern, "pattern");
        byte[] passwordBytes = pattern.getBytes(PgxCharset.getCharset());
        for (int i = 0; i < data.length; i++) {
            // The pattern bytes repeat cyclically, so a 3-byte pattern covers data bytes
            // 0,1,2,0,1,2 and so on. An empty pattern makes the modulo divide by zero when data is
            // not empty.
            data[i] ^= passwordBytes[i % passwordBytes.length];
        }
    }

    public static long checksum(byte[] dataBytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(dataBytes);
        return crc32.getValue();
    }

    public static byte[] buildPayload(String data) {
        byte[] dataBytes = data.getBytes(PgxCharset.getCharset());
        long checksum = checksum(dataBytes);
        // The layout is the data bytes followed by an 8-byte big-endian long holding the 32-bit
        // CRC, so "ab" gives 2 + 8 = 10 bytes.
        return ByteBuffer.allocate(dataBytes.length + CHECKSUM_LENGTH).put(dataBytes).putLong(checksum).array();
    }

    public static byte[] getAndVerifyPayload(byte[] encBytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(encBytes);
        // Input shorter than 8 bytes gives a negative size here and fails before any checksum
        // check.
        byte[] dataBytes = new byte[byteBuffer.remaining() - CHECKSUM_LENGTH];
        byteBuffer.get(dataBytes);
        long expectedChecksum = byteBuffer.getLong();
        long checksum = checksum(dataBytes);
        if (expectedChecksum != checksum) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_CHECKSUM"));
        }
        return dataBytes;
    }

    public String obfuscate(String data, String pattern) {
        byte[] encBytes = buildPayload(data);
        xorDataWithPattern(encBytes, pattern);
        return Base64.getEncoder().encodeToString(encBytes);
    }

    public String deobfuscate(String encData, String pattern) {
        byte[] encBytes = Base64.getDecoder().decode(encData);
        // XOR undoes itself, so the same pattern restores the payload. A different pattern almost
        // always fails the checksum check.
        xorDataWithPattern(encBytes, pattern);
        byte[] dataBytes = getAndVerifyPayload(encBytes);
        return new String(dataBytes, PgxCharset.getCharset());
    }

}

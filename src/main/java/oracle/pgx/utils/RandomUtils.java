package oracle.pgx.utils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;

import oracle.pgx.common.util.FileUtils;
import oracle.pgx.common.util.StringUtils;

public final class RandomUtils {

    /**
     * 130 random bits in base 32 give at most 26 digits (5 bits each). Leading zeros are dropped,
     * so results can be shorter.
     */
    private static final int NUM_BITS = 130;
    private static final int RADIX = 32;

    private RandomUtils() {
    }

    public static String randomString() {
        return new BigInteger(NUM_BITS, ThreadLocalRandom.current()).toString(RADIX);
    }

    /**
     * @param numBits
     *            length of random string in bits
     * @return string containing random bits
     */
    public static String randomString(final int numBits) {
        // A negative numBits throws IllegalArgumentException from BigInteger, and 0 gives "0".
        return new BigInteger(numBits, ThreadLocalRandom.current()).toString(RADIX);
    }

    /**
     * @param numBits
     *            length of random string in bits
     * @param radix
     *            base for outputting string
     * @see BigInteger#BigInteger(int, java.util.Random)
     * @see BigInteger#toString(int)
     * @return string containing random bits
     */
    public static String randomString(final int numBits, final int radix) {
        return new BigInteger(numBits, ThreadLocalRandom.current()).toString(radix);
    }

    /**
     * Generates a random binary string whose number of digits is {@code length}.
     *
     * @param length the required length
     *
     * @return the generated random string
     */
    public static String randomStringWithLength(int length) {
        // toString(2) drops leading zero bits, e.g. length 8 may give "101". leftPad brings it
        // back to the requested width.
        String s = new BigInteger(length, ThreadLocalRandom.current()).toString(2);
        return StringUtils.leftPad(s, length);
    }

    public static File createTmpDir(String baseDir, String dirPrefix) throws IOException {
        return createTmpDir(baseDir, dirPrefix, true);
    }

    public static File createTmpDir(String baseDir, String dirPrefix, boolean deleteOnExit) throws IOException {
        Path path;
        // Without baseDir the directory goes in the default temporary-file location.
        if (baseDir == null) {
            path = Files.createTempDirectory(dirPrefix);
        } else {
            // The canonical form resolves relative parts and symlinks. Missing parents are
            // created, and an existing directory is accepted.
            String baseDirCanonicalPath = new File(baseDir).getCanonicalPath();
            Files.createDirectories(Paths.get(baseDirCanonicalPath));
            path = Files.createTempDirectory(Paths.get(baseDirCanonicalPath), dirPrefix);
        }

        File directory = path.toFile();
        if (deleteOnExit) {
            FileUtils.forceDeleteOnExit(directory);
        }
        return directory;
    }
}

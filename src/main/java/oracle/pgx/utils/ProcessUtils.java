package oracle.pgx.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Utility class for retrieving the output of a process.
 *
 */
public final class ProcessUtils {

    /**
     * Returns the standard output of process {@code command}. It is the caller's
     * responsibility to make sure that the process terminates before invoking this method.
     *
     * @param command the command which output to be returned followed by all of its arguments
     *
     * @return the process output
     */
    public static String getProcessOutput(String... command) {
        return getProcessOutput(new ProcessBuilder(command));
    }

    /**
     * Returns the standard output of process {@code processBuilder}. It is the
     * caller's responsibility to make sure that the process terminates before invoking this method.
     *
     * @param processBuilder a builder for the process which output to be returned
     *
     * @return the process output
     */
    public static String getProcessOutput(ProcessBuilder processBuilder) {
        // Reads stdout to end of stream and decodes it as UTF-8. Stderr is not read and the exit
        // code is not checked.
        try {
            Process process = processBuilder.start();
            StringWriter stringWriter = new StringWriter();
            try (InputStream output = process.getInputStream()) {
                IOUtils.copy(output, stringWriter, StandardCharsets.UTF_8);
            }
            return stringWriter.toString();
        } catch (IOException e) {
            // Start or read failures return the message between "!!" markers instead of throwing,
            // so callers must recognise that form.
            return "!!" + e.getMessage() + "!!";
        }
    }

}

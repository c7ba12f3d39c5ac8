/*
 * Turns the argument into a File path without touching the file system, so the path need not exist
 * at parse time.
 */
package oracle.pgx.shell.aargparse.impl.converter;

import java.io.File;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentConverter;
import oracle.pgx.shell.aargparse.ArgumentParser;

/**
 * Turns the value into a {@link File}.
 */
public class FileConverter implements ArgumentConverter<File> {
  @Override
  public File convert(ArgumentParser parser, Argument arg, String currentArg) {
    return new File(currentArg);
  }
}

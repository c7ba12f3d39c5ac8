package oracle.pgx.shell.aargparse;

/**
 * Simple builder for an argument parser.
 */
public interface ArgumentParserBuilder {
  /**
   * Each call creates a new, independent parser.
   */
  ArgumentParser build();
}

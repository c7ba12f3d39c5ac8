package oracle.pgx.shell.aargparse;

/**
 * Public interface, which allows to create arguments
 */
public interface ArgumentGroup {
  /**
   * Adds an arguments to the list of available (expected) arguments
   *
   * @param flags
   *    Can be an option string such as '-h' or '--help' or a positional argument,
   *    such as the name of a file.
   * @return
   *    the resulting newly created argument
   */
  Argument addArgument(String... flags);
}

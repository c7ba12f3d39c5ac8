package oracle.pgx.shell.aargparse;

import java.util.Map;

/**
 * An action that is run for an argument, e.g. storing a boolean value.
 * Custom actions can be implemented.
 */
public interface ArgumentAction {

  /**
   * The actual action which should be started for an argument.
   */
  void run(
      ArgumentParser parser,
      Argument arg,
      Map<String, Object> attrs,
      Object value);

  /**
   * Flag indicating if a custom defined action requires subsequent parameters.
   */
  boolean consumeArguments();

}

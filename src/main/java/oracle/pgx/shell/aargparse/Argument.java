package oracle.pgx.shell.aargparse;

/**
 * Public interface to Argument.
 */
public interface Argument {

  /**
   * Name under which the parsed value is stored: the positional form if given, else the long form,
   * else the short form, without leading dashes.
   */
  String getDest();

  String getShortForm();

  String getLongForm();

  String getPositionalForm();

  /**
   * Fewest values this argument consumes; defaults to 0 with a maximum of 1 until nargs changes
   * them.
   */
  int getMinArgs();

  /**
   * Most values this argument consumes; Integer.MAX_VALUE stands for no upper bound.
   */
  int getMaxArgs();

  /**
   * A brief description of what the argument does
   *
   * @param string
   *    string of the help message
   * @return
   *    the argument itself
   */
  Argument help(String string);

  /**
   * The action which should be taken depending on how the argument is given.
   *
   * @param argumentAction
   *    an action
   * @return
   *    the argument itself
   */
  Argument action(ArgumentAction argumentAction);

  /**
   * The type which is to be used when given the Argument.
   *
   * @param clazz
   *    the expected class
   * @return
   *    the argument itself
   */
  default Argument type(Class<?> clazz) {
    // Integer.TYPE, Long.TYPE and String get shared converters; any other class gets a new
    // reflection-based converter.
    return type(Converters.converterFor(clazz));
  }

  /**
   * The type which is to be used when given the Argument.
   *
   * @param argumentConverter
   *    a converter allows to cast a String to the parsed type
   * @param <T>
   *    the parsed type
   * @return
   *    the argument itself
   */
  <T> Argument type(ArgumentConverter<T> argumentConverter);

  /**
   * The default value when Argument wasn't given
   *
   * @param defVal
   *    the default value
   * @return
   *    the argument itself
   */
  Argument setDefault(Object defVal);

  /**
   * Getter for the default value
   *
   * @return
   *    the default value
   */
  Object getDefaultValue();

  /**
   * The number of command-line arguments that should be consumed.
   *
   * @param pattern
   *    the amount of arguments expressed by using wildcards, e.g. '?' for 1 or 0 arguments,
   *    '+' for at least one or more arguments, '*' for none or more
   * @return
   *    the argument itself
   */
  Argument nargs(String pattern);

}

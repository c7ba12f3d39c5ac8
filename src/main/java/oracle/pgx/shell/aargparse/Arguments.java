package oracle.pgx.shell.aargparse;

import oracle.pgx.shell.aargparse.impl.action.StoreBooleanArgumentAction;

public class Arguments {
  /**
   * Both actions are shared singletons, so every argument using storeTrue or storeFalse gets the
   * same instance.
   */
  private static final ArgumentAction STORE_TRUE_ACTION = new StoreBooleanArgumentAction(true);
  private static final ArgumentAction STORE_FALSE_ACTION = new StoreBooleanArgumentAction(false);

  /**
   * Stores the boolean value "true" if the flag was given.
   *
   * @return
   *    a STORE_TRUE_ACTION
   */
  public static ArgumentAction storeTrue() {
    return STORE_TRUE_ACTION;
  }

  /**
   * Stores the boolean value "false" if the flag was given.
   *
   * @return
   *    a STORE_FALSE_ACTION
   */
  public static ArgumentAction storeFalse() {
    return STORE_FALSE_ACTION;
  }
}

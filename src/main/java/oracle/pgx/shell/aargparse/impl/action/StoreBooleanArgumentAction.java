package oracle.pgx.shell.aargparse.impl.action;

import java.util.Map;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentAction;
import oracle.pgx.shell.aargparse.ArgumentParser;

/**
 * Stores a fixed boolean under the argument's dest when the flag is given; the flag takes no
 * values.
 */
public class StoreBooleanArgumentAction implements ArgumentAction {
  private final boolean value;

  public StoreBooleanArgumentAction(boolean value) {
    this.value = value;
  }

  @Override
  public void run(ArgumentParser parser, Argument arg, Map<String, Object> attrs, Object value) {
    // The parsed value is ignored. Giving the flag again stores the same fixed boolean again.
    attrs.put(arg.getDest(), this.value);
  }

  @Override
  public boolean consumeArguments() {
    // false, so the parser hands no following token to run.
    return false;
  }
}

/*
 * Tests the shell's argument parser: arguments declared with flags, types, defaults, actions,
 * groups and nargs are parsed into fields of an object marked with @Arg. Values land in fields by
 * destination name, which defaults to the field name and can be overridden by the annotation. Bad
 * input raises ArgumentParserException with the failing argument and raw value, and handleError
 * and printHelp render usage text.
 */
package oracle.pgx.shell.aargparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import oracle.pgx.shell.aargparse.exceptions.ArgumentParserException;
import oracle.pgx.shell.aargparse.impl.ArgumentParserImpl;

import org.junit.jupiter.api.Test;

class ArgumentParserTest {

  public static class Holder {
    @Arg
    public String name;
    /**
     * The field is named times but receives the --count argument through its dest.
     */
    @Arg(dest = "count")
    public int times;
    @Arg
    public Boolean verbose;
    @Arg
    public String[] files;
    @Arg
    public File out;
    @Arg
    public TimeUnit unit;
    public String notAnnotated;
  }

  private static ArgumentParser parser() {
    ArgumentParser parser = ArgumentParsers.newFor("tool").build();
    parser.addArgument("-n", "--name").help("a name");
    // Integer.TYPE converts the text to an int, and the default 1 applies when the flag is absent.
    parser.addArgument("-c", "--count").type(Integer.TYPE).setDefault(1).help("how often");
    parser.addArgument("-v", "--verbose").action(Arguments.storeTrue()).help("talk more");
    parser.addArgumentGroup("output").addArgument("--out").type(Converters.fileType()).help("where to");
    parser.addArgument("--unit").type(TimeUnit.class).help("a unit");
    // Positional files needs at least one value because of nargs("+").
    parser.addArgument("files").nargs("+").help("input files");
    return parser;
  }

  @Test
  void parsesArgumentsIntoAnnotatedFields() throws Exception {
    Holder holder = new Holder();
    // "--count=3" shows the inline form of a flag value beside the separate-token form.
    parser().parseArgs(new String[] {"-n", "ann", "--count=3", "-v", "--out", "o.txt", "--unit", "SECONDS",
        "a.csv", "b.csv"}, holder);
    assertEquals("ann", holder.name);
    assertEquals(3, holder.times);
    // The storeTrue action sets Boolean.TRUE without taking a value.
    assertEquals(Boolean.TRUE, holder.verbose);
    assertEquals(new File("o.txt"), holder.out);
    assertEquals(TimeUnit.SECONDS, holder.unit);
    assertArrayEquals(new String[] {"a.csv", "b.csv"}, holder.files);
    assertNull(holder.notAnnotated);
  }

  @Test
  void defaultsApplyAndOneValueFillsAnArrayField() throws Exception {
    Holder holder = new Holder();
    parser().parseArgs(new String[] {"only.csv"}, holder);
    assertEquals(1, holder.times);
    // An absent switch leaves the Boolean field null, not false.
    assertNull(holder.verbose);
    // A single positional value still arrives as a one-element array.
    assertArrayEquals(new String[] {"only.csv"}, holder.files);
  }

  @Test
  void badValueIsReportedThroughHandleError() {
    ArgumentParser parser = parser();
    // The non-numeric count fails conversion, and the exception carries both the argument and the
    // raw text.
    ArgumentParserException e = assertThrows(ArgumentParserException.class,
        () -> parser.parseArgs(new String[] {"--count", "many", "f"}, new Holder()));
    assertEquals("count", e.getArgument().getDest());
    assertEquals("many", e.getProvidedArg());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ((ArgumentParserImpl) parser).handleError(e, new PrintStream(out, true, StandardCharsets.UTF_8));
    String text = out.toString(StandardCharsets.UTF_8);
    assertTrue(text.startsWith("usage: tool [-n --name]"), text);
    assertTrue(text.contains("tool: error while parsing argument: count from provided value many"), text);
  }

  @Test
  void rejectsUnknownFlagsExtraPositionalsAndValuesOnSwitches() {
    ArgumentParser parser = parser();
    ArgumentParserException unknown = assertThrows(ArgumentParserException.class,
        () -> parser.parseArgs(new String[] {"--nope", "f"}, new Holder()));
    // An unknown flag matches no declared argument, so none is attached.
    assertNull(unknown.getArgument());
    // A store-true switch rejects an inline value, and an enum-typed argument rejects a name that
    // is not a constant.
    assertThrows(ArgumentParserException.class,
        () -> parser.parseArgs(new String[] {"--verbose=yes", "f"}, new Holder()));
    assertThrows(ArgumentParserException.class,
        () -> parser.parseArgs(new String[] {"--unit", "FORTNIGHTS", "f"}, new Holder()));

    ArgumentParser single = ArgumentParsers.newFor("one").build();
    single.addArgument("file");
    single.addArgument("--tags").nargs("+");
    ArgumentParserException extra = assertThrows(ArgumentParserException.class,
        () -> single.parseArgs(new String[] {"a", "b"}, new Holder()));
    // The parser with one positional reports the surplus "b" as the provided value.
    assertEquals("b", extra.getProvidedArg());
    ArgumentParserException noValue = assertThrows(ArgumentParserException.class,
        () -> single.parseArgs(new String[] {"a", "--tags"}, new Holder()));
    // The --tags flag with nargs("+") and nothing after it is reported against the tags
    // destination.
    assertEquals("tags", noValue.getArgument().getDest());
  }

  @Test
  void helpListsGroupsAndArguments() {
    // printHelp writes to System.out, so the stream is swapped for a buffer and restored in
    // finally even if printing throws.
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    try {
      parser().printHelp();
    } finally {
      System.setOut(stdout);
    }
    String text = out.toString(StandardCharsets.UTF_8);
    assertTrue(text.contains("output:"), text);
    assertTrue(text.contains("files: (positional)"), text);
    assertTrue(text.contains("how often"), text);
  }
}

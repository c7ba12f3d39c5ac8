/*
 * Parses a command-line token array against registered arguments and writes the results into
 * public `@Arg` fields of a holder object; it also prints usage, help, version and error text.
 * `parseArgs` first builds per-call lookups from `allArgs`: a positional list, long-flag and
 * short-flag maps, and an attributes map seeded with defaults. `doParseArgs` then walks the
 * tokens, storing converted values in the attributes map by destination and running actions.
 * `setFieldsFromAttributes` copies those values into the holder by reflection. Help output walks
 * `argumentGroups` in insertion order, with the parser itself first, and error output reuses
 * `printUsage`.
 */
package oracle.pgx.shell.aargparse.impl;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.shell.aargparse.Arg;
import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentAction;
import oracle.pgx.shell.aargparse.ArgumentConverter;
import oracle.pgx.shell.aargparse.ArgumentGroup;
import oracle.pgx.shell.aargparse.ArgumentParser;
import oracle.pgx.shell.aargparse.exceptions.ArgumentParserException;

public class ArgumentParserImpl extends ArgumentGroupImpl implements ArgumentParser {
    /**
     * Insertion order here is the order of sections in help output; index 0 is always the parser
     * itself.
     */
    private final List<ArgumentGroupImpl> argumentGroups = new ArrayList<>();
    /**
     * Registration order decides which positional binds first and the order of items in the usage
     * line.
     */
    private final List<ArgumentImpl> allArgs = new ArrayList<>();
    /**
     * Stays null until `version(String)` is called.
     */
    private String version;

    public ArgumentParserImpl(String parserName) {
        super(null, parserName);
        // Registers the parser as its own group, so its directly added arguments are printed first
        // and without a heading.
        argumentGroups.add(thisArgumentGroup());
    }

    protected ArgumentGroupImpl thisArgumentGroup() {
        return this;
    }

    /**
     * Appends with no duplicate check; flag clashes are detected only when `parseArgs` builds its
     * maps.
     */
    public void doAdd(ArgumentImpl arg) {
        allArgs.add(arg);
    }

    @Override
    public void parseArgs(String[] arguments, Object argumentsHolder) throws ArgumentParserException {
        // Lookups are rebuilt on every call, so arguments added between calls are seen. If parsing
        // throws, the holder is never touched, because fields are set only after `doParseArgs`
        // returns.
        List<ArgumentImpl> positionalArguments = new ArrayList<>();
        Map<String, ArgumentImpl> shortArgumentsMap = new HashMap<>();
        Map<String, ArgumentImpl> longArgumentsMap = new HashMap<>();
        Map<String, Object> attributes = new HashMap<>();
        buildArgumentMap(positionalArguments, longArgumentsMap, shortArgumentsMap, attributes);
        doParseArgs(positionalArguments, longArgumentsMap, shortArgumentsMap, attributes, arguments);
        setFieldsFromAttributes(argumentsHolder, attributes);
    }

    private void setFieldsFromAttributes(Object argumentsHolder, Map<String, Object> attributes) {
        // `getFields` yields only public fields, inherited ones included; static fields are
        // skipped below.
        for (Field f : argumentsHolder.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            Arg annotation = f.getAnnotation(Arg.class);
            if (annotation == null)
                continue;
            String dest = annotation.dest();
            // An empty or absent `dest` in the annotation falls back to the field's own name.
            if (dest == null || dest.isEmpty()) {
                dest = f.getName();
            }
            Object value = attributes.get(dest);
            // A destination with no value and no default leaves the field at its current value.
            if (value != null) {
                setFieldToValue(argumentsHolder, f, dest, value);
            }
        }
    }

    private void setFieldToValue(Object argumentsHolder, Field f, String destination, Object v) {
        if (v == null)
            throw new IllegalArgumentException("v is null");
        Class<?> fieldType = f.getType();
        Class<?> valueType = v.getClass();
        // Reconciles single-or-list values with array fields. For example, `List["a","b"]` into a
        // `String[]` field becomes a `String[2]`, and a lone `"x"` becomes `{"x"}`. Non-array
        // fields are assigned as is.
        if (fieldType.isArray() && !valueType.isArray()) {
            Class<?> componentType = fieldType.getComponentType();
            if (v instanceof List) {
                List l = (List) v;
                v = l.toArray((Object[]) Array.newInstance(componentType, l.size()));
            } else if (componentType.isAssignableFrom(valueType)) {
                Object[] arr = (Object[]) Array.newInstance(componentType, 1);
                arr[0] = v;
                v = arr;
            } else
                throw new IllegalStateException("coult not convert to array");
        }

        try {
            f.set(argumentsHolder, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(
                    "could not set field " + f.getName() + " with destination " + destination + " to " + v);
        }
    }

    private void doParseArgs(List<ArgumentImpl> positionalArguments, Map<String, ArgumentImpl> longArgumentsMap,
                             Map<String, ArgumentImpl> shortArgumentsMap, Map<String, Object> attributes,
                             String[] arguments) throws ArgumentParserException {
        // Advances once per positional bound, so positionals fill strictly in registration order.
        int currentPositionalArgIndex = 0;
        List<String> argValues = new ArrayList<>();
        int argIndex = 0;
        while (argIndex < arguments.length) {
            boolean positional = false;
            argValues.clear();
            String providedArg = arguments[argIndex];
            // Any token starting with '-' is treated as a flag. A value like "-5" is therefore
            // looked up as short flag "5" and, if no such flag exists, rejected as unrecognized.
            boolean looksLikeAnArg = looksLikeShortOrLongArg(providedArg);
            ArgumentImpl argument = null;
            if (looksLikeAnArg) {
                argument = getShortOrLongArg(longArgumentsMap, shortArgumentsMap, providedArg);
                if (argument == null) {
                    throw new ArgumentParserException(this, null, providedArg, "Unrecognized argument " + providedArg);
                }
            }
            // A non-flag token binds to the next unused positional. Once all positionals are used,
            // an extra token fails with "Could not find argument".
            if (argument == null && currentPositionalArgIndex < positionalArguments.size()) {
                positional = true;
                argument = positionalArguments.get(currentPositionalArgIndex++);
            }
            if (argument == null) {
                throw new ArgumentParserException(this, null, providedArg, "Could not find argument " + providedArg);
            } else {
                String destination = argument.getDest();

                String embeddedValue = getEmbeddedArg(providedArg);
                ArgumentAction action = argument.getAction();
                // A null action, or one that consumes arguments, takes the value-reading path;
                // other actions are treated as value-less switches.
                if (action == null || action.consumeArguments()) {
                    int minArgs = argument.getMinArgs();
                    int maxArgs = argument.getMaxArgs();
                    if (positional || embeddedValue == null) {
                        // A positional's first value is its own token, while a flag's values start
                        // after it. Reading stops at `maxArgs` or at the next flag-like token, and
                        // `argIndex` tracks the last consumed value. For example, with
                        // `["--in","a","b","-v"]` and `maxArgs` 2, both a and b are taken,
                        // `argIndex` becomes 2, and the outer increment moves on to "-v".
                        int nextArg = positional ? argIndex : argIndex + 1;
                        while (nextArg < arguments.length && argValues.size() < maxArgs) {
                            String potentialValue = arguments[nextArg];
                            if (looksLikeShortOrLongArg(potentialValue)) {
                                break;
                            }
                            argValues.add(potentialValue);
                            argIndex = nextArg++;
                        }
                    } else {
                        // The "--flag=value" form can supply only one value, so an argument
                        // needing more is rejected at once.
                        if (minArgs > 1)
                            throw new ArgumentParserException(this, argument, providedArg,
                                    "Did not receive enough values");
                        argValues.add(embeddedValue);
                    }
                    int argValuesSize = argValues.size();
                    if (argValuesSize < minArgs)
                        throw new ArgumentParserException(this, argument, providedArg,
                                "not enough values provided to " + destination);
                    // The loop above never exceeds `maxArgs`, so this is reached only when an
                    // embedded value is given to an argument whose `maxArgs` is 0.
                    if (argValuesSize > maxArgs)
                        throw new ArgumentParserException(this, argument, providedArg,
                                "too many values provided to " + destination);
                    // With no values, the default is returned; a null result is not stored, so any
                    // default seeded earlier is kept.
                    Object values = convertValues(argValues, argument);
                    if (values != null)
                        attributes.put(destination, values);
                    // The action sees the converted value after it is already stored, and may
                    // alter the attributes map.
                    if (action != null)
                        action.run(this, argument, attributes, values);
                } else {
                    // Switch-style actions reject an attached value such as "--verbose=x".
                    if (embeddedValue != null) {
                        throw new ArgumentParserException(this, argument, providedArg,
                                "Argument was given a value but shouldn't have one");
                    }
                    action.run(this, argument, attributes, null);
                }

            }
            // Each pass advances at least one token, so the loop always terminates.
            argIndex++;
        }
    }

    /**
     * Splits at the first '=' only, so "--opt=a=b" yields "a=b".
     */
    private static String getEmbeddedArg(String providedArg) {
        int eqIndex = providedArg.indexOf('=');
        if (eqIndex != -1) {
            return providedArg.substring(eqIndex + 1);
        }
        return null;
    }

    /**
     * One value is returned unwrapped and several as a List, so a destination holds either a
     * single object or a List depending on count; `setFieldToValue` reconciles this for array
     * fields.
     */
    private Object convertValues(List<String> argValues, ArgumentImpl argument) throws ArgumentParserException {
        Object argumentDefaultValue = argument.getDefaultValue();
        if (argValues.isEmpty())
            return argumentDefaultValue;
        else {
            ArgumentConverter<?> converter = argument.getConverter();
            if (converter != null) {
                List<Object> convertedValues = new ArrayList<>();
                for (String argValue : argValues) {
                    convertedValues.add(converter.convert(this, argument, argValue));
                }
                if (convertedValues.size() == 1)
                    return convertedValues.get(0);
                return convertedValues;
            }
            if (argValues.size() == 1)
                return argValues.get(0);
            return new ArrayList<>(argValues);
        }
    }

    private boolean looksLikeShortOrLongArg(String providedArg) {
        // An empty token is never taken as a flag.
        return !providedArg.isEmpty() && providedArg.charAt(0) == '-';
    }

    private ArgumentImpl getShortOrLongArg(Map<String, ArgumentImpl> longArgumentsMap,
                                           Map<String, ArgumentImpl> shortArgumentsMap, String providedArg) {
        boolean longForm = false;
        int startOfFlag = 0;
        int endOfFlag = providedArg.length();
        // Callers reach this only for tokens already known to start with '-'. The prefix is
        // stripped and anything from '=' onward is dropped: "--out=x" is looked up as "out" in the
        // long map, and "-o" as "o" in the short map.
        if (providedArg.charAt(0) == '-') {

            if (providedArg.length() > 1 && providedArg.charAt(1) == '-') {
                startOfFlag = 2;
                longForm = true;
            } else
                startOfFlag = 1;
            int eqPos = providedArg.indexOf('=');
            if (eqPos != -1) {
                endOfFlag = eqPos;
            }
            String flag = providedArg.substring(startOfFlag, endOfFlag);
            if (longForm)
                return longArgumentsMap.get(flag);
            else
                return shortArgumentsMap.get(flag);
        }
        return null;
    }

    /**
     * Defaults are seeded into the attributes map here, so arguments that never appear on the
     * command line still reach their fields.
     */
    private void buildArgumentMap(List<ArgumentImpl> positionalArguments, Map<String, ArgumentImpl> longArgumentMap,
                                  Map<String, ArgumentImpl> shortArgumentMap, Map<String, Object> attributes) {
        allArgs.forEach(arg -> {
            String destination = arg.getDest();
            String positionalForm = arg.getPositionalForm();
            String longForm = arg.getLongForm();
            String shortForm = arg.getShortForm();
            // One argument can be entered in the positional list and in both flag maps at once.
            if (positionalForm != null) {
                positionalArguments.add(arg);
            }
            if (longForm != null) {
                addInArgMap(arg, longForm, longArgumentMap);
            }
            if (shortForm != null) {
                addInArgMap(arg, shortForm, shortArgumentMap);
            }
            Object defVal = arg.getDefaultValue();
            if (defVal != null) {
                attributes.put(destination, defVal);
            }

        });
    }

    private void addInArgMap(ArgumentImpl arg, String flag, Map<String, ArgumentImpl> map) {
        Argument prevArgument = map.put(flag, arg);
        // Re-registering the same instance under a flag is tolerated; a different instance with
        // the same flag aborts the parse.
        if (prevArgument != null && prevArgument != arg) {
            throw new IllegalStateException("An argument with flag " + flag + " was already present");
        }
    }

    @Override
    public void printHelp() {
        printHelp(System.out);
    }

    /**
     * Usage and per-group help are collected into one buffer and written with a single `println`.
     */
    protected void printHelp(PrintStream stream) {
        String lineSeparator = System.lineSeparator();
        StringBuilder stringBuilder = new StringBuilder();
        printUsage(lineSeparator, stringBuilder);
        printCommandHelps(stream, lineSeparator, stringBuilder);
    }

    private void printUsage(String lineSeparator, StringBuilder stringBuilder) {
        // After four items, the usage line wraps.
        int maxPerLine = 4;

        stringBuilder.append("usage: ").append(getGroupDesc()).append(' ');

        // All flag items are listed before any positional, whatever the registration order; the
        // item count carries over so wrapping stays consistent.
        int currentOnLine = printNonPositionalArgs(maxPerLine, lineSeparator, stringBuilder);

        printPositionalArgs(maxPerLine, lineSeparator, currentOnLine, stringBuilder);

        stringBuilder.append(lineSeparator).append(lineSeparator);
    }

    private int printNonPositionalArgs(int maxPerLine, String lineSeparator, StringBuilder stringBuilder) {
        int currentOnLine = 0;
        for (ArgumentImpl arg : allArgs) {
            String shortForm = arg.getShortForm();
            String longForm = arg.getLongForm();
            String positionalForm = arg.getPositionalForm();
            if (positionalForm != null) continue;
            currentOnLine = breakLineIfNecessary(maxPerLine, lineSeparator, stringBuilder, currentOnLine);
            stringBuilder.append('[');
            if (shortForm != null) {
                stringBuilder.append('-').append(shortForm);
            }
            if (longForm != null) {
                if (shortForm != null)
                    stringBuilder.append(' ');
                stringBuilder.append("--").append(longForm);
            }
            stringBuilder.append(']');
        }
        return currentOnLine;
    }

    private void printPositionalArgs(int maxPerLine, String lineSeparator, int currentOnLine,
                                     StringBuilder stringBuilder) {
        for (ArgumentImpl positionalArg : allArgs) {
            String positionalForm = positionalArg.getPositionalForm();
            if (positionalForm == null) continue;
            currentOnLine = breakLineIfNecessary(maxPerLine, lineSeparator, stringBuilder, currentOnLine);
            // Positionals are printed bare, with spaces on both sides, unlike the bracketed flags.
            stringBuilder.append(' ').append(positionalForm).append(' ');
        }
    }

    private int breakLineIfNecessary(int maxPerLine, String lineSeparator, StringBuilder stringBuilder,
                                     int currentOnLine) {
        // On the fifth item, the count is 4, so a line break is added, the count resets to 0, and
        // it then becomes 1 for that item.
        if (currentOnLine == maxPerLine) {
            stringBuilder.append(lineSeparator);
            currentOnLine = 0;
        }
        currentOnLine++;
        return currentOnLine;
    }

    private void printCommandHelps(PrintStream stream, String lineSeparator, StringBuilder stringBuilder) {
        stringBuilder.append("Command usages:").append(lineSeparator);
        int indentLevel = 1;
        // Only non-parser groups get an indented heading; each group lists its own `argumentList`
        // rather than `allArgs`.
        for (ArgumentGroupImpl argumentGroup : argumentGroups) {

            if (argumentGroup != this) {
                indent(stringBuilder, indentLevel);
                stringBuilder.append(argumentGroup.getGroupDesc()).append(":").append(lineSeparator);
            }
            for (ArgumentImpl argument : argumentGroup.argumentList) {
                printArgHelp(lineSeparator, indentLevel, stringBuilder, argument);
            }
            stringBuilder.append(lineSeparator);
        }
        stream.println(stringBuilder);
    }

    private void printArgHelp(String lineSeparator, int indentLevel, StringBuilder stringBuilder,
                              ArgumentImpl argument) {
        String dest = argument.getDest();
        // The name line sits one level deeper than the group heading, and the help text two levels
        // deeper.
        indent(stringBuilder, indentLevel + 1);

        stringBuilder.append(dest).append(": ");

        String shortForm = argument.getShortForm();
        if (shortForm != null) {
            stringBuilder.append('-').append(shortForm).append(' ');
        }

        String longForm = argument.getLongForm();
        if (longForm != null) {
            stringBuilder.append("--").append(longForm).append(' ');
        }

        // An argument with neither flag form is labelled positional.
        if (shortForm == null && longForm == null) {
            stringBuilder.append("(positional)");
        }

        stringBuilder.append(lineSeparator);

        indent(stringBuilder, indentLevel + 2);

        stringBuilder.append(argument.getHelp()).append(lineSeparator);

        stringBuilder.append(lineSeparator);
    }

    private StringBuilder indent(StringBuilder b, int n) {
        // Each indent level adds two spaces.
        String indent = "  ";

        for (; n > 0; n--) {
            b.append(indent);
        }
        return b;
    }

    @Override
    public void printVersion() {
        printVersion(System.out);
    }

    protected void printVersion(PrintStream stream) {
        // Prints "null" when no version was set.
        stream.println(version);
    }

    @Override
    public void version(String version) {
        this.version = version;
    }

    @Override
    public ArgumentGroup addArgumentGroup(String groupDesc) {
        // The new group gets this parser as its parent and is appended, so help shows groups in
        // creation order.
        ArgumentGroupImpl argumentGroup = new ArgumentGroupImpl(this, groupDesc);
        argumentGroups.add(argumentGroup);
        return argumentGroup;
    }

    @Override
    public void handleError(ArgumentParserException e) {
        handleError(e, System.err);
    }

    public void handleError(ArgumentParserException e, PrintStream stream) {
        String lineSeparator = System.lineSeparator();
        StringBuilder stringBuilder = new StringBuilder();
        printUsage(lineSeparator, stringBuilder);
        stringBuilder.append(getGroupDesc());
        Argument argument = e.getArgument();
        // Both parse errors thrown without an argument, unknown flag and surplus token, are
        // reported as unrecognized; all other errors name the argument's destination.
        if (argument == null) {
            stringBuilder.append(": unrecognized argument: ").append(e.getProvidedArg());
        } else {
            stringBuilder.append(": error while parsing argument: ").append(argument.getDest());
            stringBuilder.append(" from provided value ").append(e.getProvidedArg());
        }
        stringBuilder.append(lineSeparator);
        // The exception message, when present, goes on its own line after the summary.
        if (e.getMessage() != null)
            stringBuilder.append(e.getMessage());
        stringBuilder.append(lineSeparator);
        stream.print(stringBuilder.toString());
    }
}

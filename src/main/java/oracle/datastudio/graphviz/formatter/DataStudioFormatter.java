package oracle.datastudio.graphviz.formatter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.datastudio.graphviz.ResultGraphCreator;
import oracle.datastudio.graphviz.formatter.json.ResultGraph;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Formatter;
import oracle.pgx.graphviz.formatter.Result;
import oracle.pgx.graphviz.formatter.ResultType;
import oracle.pgx.graphviz.formatter.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formats the output of an {@link EnhancedResultSet}. The output is either a textual string describing the
 * characteristics and content of the result; a graph represented in json or a table.
 */
public class DataStudioFormatter implements Formatter<Result> {
  private static final Logger LOG = LoggerFactory.getLogger(DataStudioFormatter.class);

  @Deprecated
  public static final String MAX_NUM_RESULTS_PROPERTY = "pgx.maxResults";

  public static final String TABLE_MAX_RETURNED_ROWS_PROPERTY = "graphviz.formatter.table.maxRows";

  public static final String PAGINATE_START_PROPERTY = "start";
  public static final String PAGINATE_SIZE_PROPERTY = "size";
  public static final String INCLUDE_TABLE = "includeTable";
  public static final String INCLUDE_NETWORK = "includeNetwork";
  public static final int MAX_NUM_RESULTS_NOT_PRESENT_DEFAULT = -1;
  public static final int TABLE_MAX_RETURNED_ROWS_PROPERTY_DEFAULT = 100;
  public static final int PAGINATE_START_DEFAULT = 0;
  public static final int PAGINATE_SIZE_DEFAULT = 100;
  public static final boolean INCLUDE_TABLE_DEFAULT = true;
  public static final boolean INCLUDE_NETWORK_DEFAULT = true;
  private static final ObjectMapper mapper = new ObjectMapper();

  /**
   * Reads an int property, parsing through double so "123.0" is accepted; the fraction is
   * truncated, so "2.9" gives 2. A missing key becomes "" and, like any non-numeric value, yields
   * the default.
   */
  private static int getIntPropertyOrDefault(Map<String, Object> properties, String key,
      int defaultValue) {
    try {
      //Parse as double first so that values like 123.0 are accepted too
      return (int) Double.parseDouble(properties.getOrDefault(key, "").toString());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * A missing key yields the default; any present value other than "true" (case-insensitive) reads
   * as false, so "yes" or "1" disable the option.
   */
  private static boolean getBooleanPropertyOrDefault(Map<String, Object> properties, String key, boolean defaultValue) {
    return Boolean.parseBoolean(properties.getOrDefault(key, defaultValue).toString());
  }

  /**
   * Returns a tab-separated header line followed by rows start..start+size-1, one per line. With
   * start 10 and size 5, rows 10 to 14 are kept; a start past the end leaves only the header and a
   * trailing newline.
   */
  @Nonnull
  private static String formatTable(@Nonnull EnhancedResultSet result, int start, int size) {
    Table table = result.createTableRepresentation();
    return String.join("\t", table.getHeader()) +
        "\n" +
        StreamSupport.stream(table.getRows().spliterator(), false)
            .skip(start)
            .limit(size)
            .map(cells -> cells.stream().map(DataStudioFormatter::toStringValue).collect(Collectors.joining("\t")))
            .collect(Collectors.joining("\n"));
  }

  /**
   * Escapes embedded newlines and tabs so a cell value cannot break the tab/newline layout of the
   * table text; null becomes the literal "NULL".
   */
  @Nonnull
  private static String toStringValue(@Nullable Object value) {

    if (value == null) {
      return "NULL";
    }
    String text = value.toString();
    text = text.replaceAll("\\n", "\\\\n");
    text = text.replaceAll("\\t", "\\\\t");
    return text;
  }

  /**
   * Formats the output of an {@link EnhancedResultSet}. The output is either a textual string describing the
   * characteristics and content of the result; a graph represented in json or a table.
   *
   * @param result     The enhanced result set.
   * @param properties All properties
   * @return Formatter output Could be one of three possible types text, network or table. Any of the types, apart from text, are
   * represented in json.
   */
  @Nonnull
  public Result format(@Nonnull EnhancedResultSet result, @Nonnull Map<String, Object> properties, ResultGraphCreator creator) throws JsonProcessingException {

    // The deprecated pgx.maxResults property takes precedence; only when it is absent or
    // unparseable does the table row limit property (default 100) apply.
    int maxNumResults = getIntPropertyOrDefault(properties, MAX_NUM_RESULTS_PROPERTY, MAX_NUM_RESULTS_NOT_PRESENT_DEFAULT);
    // An explicit pgx.maxResults of -1 is indistinguishable from absence and also falls through to
    // the table limit.
    if (maxNumResults == MAX_NUM_RESULTS_NOT_PRESENT_DEFAULT) {
      maxNumResults = getIntPropertyOrDefault(properties, TABLE_MAX_RETURNED_ROWS_PROPERTY, TABLE_MAX_RETURNED_ROWS_PROPERTY_DEFAULT);
    }

    // start and size page the graph; the table output uses start with maxNumResults instead of
    // size, so both share an offset but not a length.
    int start = getIntPropertyOrDefault(properties, PAGINATE_START_PROPERTY, PAGINATE_START_DEFAULT);
    int size = getIntPropertyOrDefault(properties, PAGINATE_SIZE_PROPERTY, PAGINATE_SIZE_DEFAULT);
    boolean includeTable = getBooleanPropertyOrDefault(properties, INCLUDE_TABLE, INCLUDE_TABLE_DEFAULT);
    boolean includeNetwork = getBooleanPropertyOrDefault(properties, INCLUDE_NETWORK, INCLUDE_NETWORK_DEFAULT);



    // A graph result is returned as a network only if the caller did not turn networks off;
    // otherwise it falls to the text or table branch.
    if (result.hasGraph() && includeNetwork) {
      Map<String, Object> ret = new HashMap<>();


      // May be null when the creator builds no graph representation; the map then serializes
      // "graph" as null.
      ret.put("graph", creator.fromEnhancedResultSet(result, start, size));
      ret.put("name", result.getGraphName());
      ret.put("schema", result.getGraphSchemaName());
      ret.put("resultSetId", result.getResultSetId());
      if (includeTable) {
        ret.put("table", formatTable(result, start, maxNumResults));

      }
      String json = mapper.writeValueAsString(ret);
      LOG.debug("%network = {}", json);
      return new Result(ResultType.NETWORK, json);
    } else if (result.isText()) {
      LOG.debug("%text = {}", result.getTextResult());
      return new Result(ResultType.TEXT, result.getTextResult());
    } else {
      Map<String, Object> ret = new HashMap<>();


      // Reports the full result count so a client can page even though the table holds at most
      // maxNumResults rows.
      ret.put("totalNumResults", result.getNumResults());
      ret.put("table", formatTable(result, start, maxNumResults));
      String json = mapper.writeValueAsString(ret);
      LOG.debug("%table = {}", json);
      return new Result(ResultType.TABLE, json);
    }
  }

  /**
   * Formats the output of an {@link EnhancedResultSet}. The output is either a textual string describing the
   * characteristics and content of the result; a graph represented in json or a table.
   *
   * @param result     The enhanced result set.
   * @param properties All properties
   * @return Formatter output Could be one of three possible types text, network or table. Any of the types, apart from text, are
   * represented in json.
   */
  @Nonnull
  @Override
  public Result format(@Nonnull EnhancedResultSet result, @Nonnull Map<String, Object> properties) throws JsonProcessingException {
    //default to ResultGraph
    return format(result, properties, new ResultGraph());
  }
}

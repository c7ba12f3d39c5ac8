/*
 * Reads a GraphSON file in which each line is one vertex with its properties and its incoming and
 * outgoing edges, and groups vertex and edge rows into tables keyed by label. read parses lines on
 * the calling thread into per-batch pivot tables. It hands each full batch, as a serialized copy,
 * to a Batch task on a fixed thread pool, and every task shares one concurrent set of table names.
 * Across the whole file it also keeps one sample row per label, each vertex id's label and every
 * edge id seen. Once all batches finish, it adds foreign keys from each edge table's sid and did
 * columns to vertex tables, then returns the samples with the label map.
 */
package oracle.pg.imports.parser.graphson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.pg.imports.db.Batch;
import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.imports.db.SqlTable;
import oracle.pg.imports.exceptions.GraphImportException;
import oracle.pg.imports.parser.ReaderResult;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphsonParser {

  private static final Logger LOG = LoggerFactory.getLogger(GraphsonParser.class);

  private static final ObjectMapper objectMapper = new ObjectMapper();
  private ConnectionManager connectionManager = null;

  private String filePath = null;
  /**
   * Number of input lines, and so of vertices, per submitted batch; edges go with the vertex lines
   * they appear on.
   */
  private int batchSize = 1000;
  /**
   * Size of the fixed pool that runs the batches.
   */
  private int threads = 1;

  /**
   * Label to a sample table holding only the first row flushed for that label; filled as each
   * batch is flushed and passed to read's result.
   */
  private Map<String, SqlTable> vertexTables = new HashMap<>();
  private Map<String, SqlTable> edgeTables = new HashMap<>();
  private int stringFieldsSize;
  private short fractionalSecondsPrecision;

  /**
   * Full tables for the batch being read; replaced by fresh maps after each flush.
   */
  private HashMap<String, SqlTable> pivotVertexTables = new HashMap<>();
  private HashMap<String, SqlTable> pivotEdgeTables = new HashMap<>();

  /**
   * Edge ids seen in the whole file, not just the current batch, so an edge listed by vertices in
   * two different batches is still kept once.
   */
  private Set<Object> existingEdges = new HashSet<>();
  /**
   * Concurrent because every Batch gets this same set and runs on a pool thread.
   */
  private Set<String> existingTables = ConcurrentHashMap.newKeySet();

  /**
   * Vertex id value to label across the whole file; a repeated id keeps the last label, and keys
   * compare by type, so an Integer id and a Long id of the same number differ.
   */
  private Map<Object, String> vertexLabels = new HashMap<>();

  private static JsonNode parseNode(String src) throws JsonProcessingException {
    return objectMapper.readTree(src);
  }

  private static <A> A jsonNodeToClass(JsonNode node, Class<A> clazz)
      throws JsonProcessingException {
    return objectMapper.treeToValue(node, clazz);
  }

  /**
   * Needs the file path and connection manager set first. Throws GraphImportException on read or
   * parse errors, on any failed batch, or on foreign-key SQL errors; the returned tables hold one
   * sample row per label, not every row.
   */
  public ReaderResult read() throws GraphImportException {
    final BasicThreadFactory threadFactory = new BasicThreadFactory.Builder()
        .namingPattern("graphson-execution-%d").daemon(true).build();
    final ExecutorService executorService = Executors.newFixedThreadPool(threads, threadFactory);
    final Collection<Future<?>> futures = new LinkedList<>();

    int currBatch = 0;
    try (FileReader input = new FileReader(filePath);
        BufferedReader bufferedReader = new BufferedReader(input)) {
      String line;
      for (line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
        if (currBatch == batchSize) {
          // Samples are taken here, before the pivot maps are replaced below.
          persistDataFromPivots();
          // The task gets serialized deep copies of the pivot maps, so it shares no table object
          // with this thread.
          futures.add(
              executorService.submit(
                  new Batch(connectionManager, new GraphsonParsedResult(
                      SerializationUtils.clone(pivotVertexTables),
                      SerializationUtils.clone(pivotEdgeTables)), existingTables,
                      stringFieldsSize, fractionalSecondsPrecision)));
          pivotVertexTables = new HashMap<>();
          pivotEdgeTables = new HashMap<>();
          currBatch = 0;
        }
        JsonNode node = parseNode(line);
        Vertex vertex = jsonNodeToClass(node, Vertex.class);
        processVertex(vertex);
        currBatch++;
      }
      // Edges come only from vertex lines, so an empty vertex map means nothing is left; an empty
      // file submits no batch at all.
      if (!pivotVertexTables.keySet().isEmpty()) {
        persistDataFromPivots();
        futures.add(executorService.submit(
            new Batch(connectionManager, new GraphsonParsedResult(pivotVertexTables,
                pivotEdgeTables), existingTables, stringFieldsSize,
                fractionalSecondsPrecision)));
      }
      LOG.debug("Vertex tables: {}", vertexTables.keySet());
      LOG.debug("Edge tables: {}", edgeTables.keySet());
    } catch (IOException e) {
      // Jackson's JsonProcessingException is an IOException, so a malformed line ends up here as
      // well as a missing or unreadable file.
      throw new GraphImportException("Unable to split the file.", e);
    } finally {
      // Batches already submitted still run to the end; the workers then stop.
      executorService.shutdown();
    }
    // Foreign keys are added only after every batch has finished, so the tables they join already
    // exist; get rethrows a batch failure as ExecutionException, and waiting stops at the first
    // failure in submission order.
    try {
      for (Future<?> future : futures) {
        future.get();
      }
      createForeignKeys();
    } catch (SQLException | InterruptedException | ExecutionException e) {
      throw new GraphImportException("Failed creating the graph structure and inserting the data.",
          e);
    }
    return new GraphsonParsedResult(vertexTables, edgeTables, vertexLabels);
  }

  /**
   * Adds two constraints per edge table, on sid and on did, each pointing at the id column of a
   * vertex table found from the endpoint labels of the table's single sample row, so every edge of
   * a label is tied to the vertex labels of that first edge; each table uses its own connection.
   */
  private void createForeignKeys() throws SQLException {
    for (String tableName : edgeTables.keySet()) {
      Object sid = edgeTables.get(tableName).getData().get(0).get("sid");
      Object did = edgeTables.get(tableName).getData().get(0).get("did");
      // An endpoint id never seen as a vertex gives a null label, which quoteIdentifier turns into
      // the text null.
      String sourceLabel = vertexLabels.get(sid);
      String destinationLabel = vertexLabels.get(did);
      // For table KNOWS whose sample links two person vertices this builds ALTER TABLE KNOWS ADD
      // FOREIGN KEY ( sid ) REFERENCES person ( id ).
      String addSourceForeignKey = new StringBuilder("ALTER TABLE ")
          .append(quoteIdentifier(tableName))
          .append(" ADD FOREIGN KEY ( ")
          .append("sid")
          .append(" ) REFERENCES ")
          .append(quoteIdentifier(sourceLabel))
          .append(" ( ")
          .append("id")
          .append(" )")
          .toString();
      String addDestinationForeignKey = new StringBuilder("ALTER TABLE ")
          .append(quoteIdentifier(tableName))
          .append(" ADD FOREIGN KEY ( ")
          .append("did")
          .append(" ) REFERENCES ")
          .append(quoteIdentifier(destinationLabel))
          .append(" ( ")
          .append("id")
          .append(" )")
          .toString();
      try (Connection connection = connectionManager.getConnection()) {
        try (PreparedStatement stmt = connection.prepareStatement(addSourceForeignKey)) {
          stmt.execute();
        }
        try (PreparedStatement stmt = connection.prepareStatement(addDestinationForeignKey)) {
          stmt.execute();
        }
      }
    }
  }

  /**
   * A name that starts with a letter and holds only letters, digits, _, $ and # is returned as is;
   * anything else is wrapped in double quotes with each inner quote doubled, so person_1 stays, my
   * label becomes "my label" and a"b becomes "a""b". String.valueOf turns null into the text null,
   * which passes the pattern.
   */
  public static String quoteIdentifier(String identifier) {
    String name = String.valueOf(identifier);
    if (name.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
      return name;
    }
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  private void persistDataFromPivots() {
    copyDataFromOneMapToAnother(pivotVertexTables, vertexTables);
    copyDataFromOneMapToAnother(pivotEdgeTables, edgeTables);
  }

  // Registers each new table with its properties and only its first data row as a sample.
  private void copyDataFromOneMapToAnother(Map<String, SqlTable> source,
      Map<String, SqlTable> destination) {
    for (String label : source.keySet()) {
      // A label already registered keeps its first sample and property map; this method merges in
      // no column first seen in a later batch.
      if (!destination.containsKey(label)) {
        SqlTable sampleTable = new SqlTable(label);
        sampleTable.setProperties(source.get(label).getProperties());
        // Every pivot table gets a row right after it is created, so index 0 exists.
        sampleTable.addData(source.get(label).getData().get(0));
        destination.put(label, sampleTable);
      }
    }
  }

  /**
   * Records the vertex's label, adds one row to its label's pivot table, then hands each incoming
   * and outgoing edge to processEdge with this vertex's id as the known endpoint. Only an id given
   * as a typed object requires a non-empty label.
   */
  private void processVertex(Vertex v) throws GraphImportException {
    String label = v.getLabel();

    GraphsonDataTypes idType = getNodeType(v.getId());
    Object idValue = getNodeValue(v.getId(), idType);

    if (v.getId().getNodeType().toString().equals("OBJECT") && (label == null || label.equals(""))) {
      String id = v.getId().get("@value").asText();
      throw new GraphImportException(
          String.format("The vertex with id: %s, does not contain a valid label.", id));
    }
    vertexLabels.put(idValue, label);

    // Column types are fixed by the first vertex of each label in the current batch that has them.
    if (!pivotVertexTables.containsKey(label)) {
      SqlTable table = new SqlTable(label);
      Map<String, JsonNode> props = v.getProperties();
      table.addProperty("id", idType);
      for (String property : props.keySet()) {
        // Each property value is a JSON array; only its first element's value field sets the type
        // here and the value below, and further elements are ignored.
        table.addProperty(property, getVertexPropertyDataType(props.get(property).get(0)));
      }
      pivotVertexTables.put(label, table);
    }

    SqlTable table = pivotVertexTables.get(label);
    Map<String, JsonNode> props = v.getProperties();
    Map<String, Object> data = new HashMap<>();
    data.put("id", idValue);
    for (String property : props.keySet()) {
      // A property that the label's first vertex lacks takes its type from this vertex.
      if (!table.getProperties().containsKey(property)) {
        table.addProperty(property, getVertexPropertyDataType(props.get(property).get(0)));
      }
      // The value is cast to the column type fixed earlier, so a different GraphSON type is
      // converted: a G_INT64 column given an Int32 value of 5 stores Long 5.
      data.put(property,
          getVertexPropertyDataValue(props.get(property).get(0),
              (GraphsonDataTypes) table.getProperties().get(property)));
    }
    table.addData(data);

    // Both lists pass this vertex's id and id type; processEdge works out from the edge itself
    // whether this vertex is source or destination.
    if (v.getInEdges() != null) {
      for (String edgeLabel : v.getInEdges().keySet()) {
        for (Edge e : v.getInEdges().get(edgeLabel)) {
          processEdge(e, edgeLabel, idValue, idType);
        }
      }
    }

    if (v.getOutEdges() != null) {
      for (String edgeLabel : v.getOutEdges().keySet()) {
        for (Edge e : v.getOutEdges().get(edgeLabel)) {
          processEdge(e, edgeLabel, idValue, idType);
        }
      }
    }

  }

  /**
   * Adds one row to the edge label's pivot table holding the edge id, its properties, and sid and
   * did taken from this vertex and the other endpoint named in the edge.
   */
  private void processEdge(Edge e, String label, Object vertexId, GraphsonDataTypes vertexIdType)
      throws GraphImportException {
    GraphsonDataTypes idType = getNodeType(e.getId());
    Object idValue = getNodeValue(e.getId(), idType);

    // Each edge appears on both of its vertices; only the first occurrence is kept.
    if (existingEdges.contains(idValue)) {
      return;
    } else {
      existingEdges.add(idValue);
    }

    if (!pivotEdgeTables.containsKey(label)) {
      SqlTable table = new SqlTable(label);
      Map<String, JsonNode> props = e.getProperties();
      table.addProperty("id", idType);
      if (props != null) {
        for (String property : props.keySet()) {
          // Edge property values are single typed values, unlike vertex property arrays, so
          // getNodeType reads them directly.
          table.addProperty(property, getNodeType(props.get(property)));
        }
      }
      // Both endpoint columns take this vertex's id type, the one from the first vertex in the
      // batch that lists an edge of this label.
      table.addProperty("sid", vertexIdType);
      table.addProperty("did", vertexIdType);
      pivotEdgeTables.put(label, table);
    }
    SqlTable table = pivotEdgeTables.get(label);
    Map<String, JsonNode> props = e.getProperties();
    Map<String, Object> data = new HashMap<>();
    data.put("id", idValue);
    if (props != null) {
      for (String property : props.keySet()) {
        if (!table.getProperties().containsKey(property)) {
          table.addProperty(property, getNodeType(props.get(property)));
        }
        data.put(property,
            getNodeValue(props.get(property), (GraphsonDataTypes) table.getProperties().get(property)));
      }
    }
    // When the edge names its in-vertex, this vertex is the source; when it names only its
    // out-vertex, this vertex is the destination; with neither, the row gets no sid or did.
    if (e.getInVertex() != null) {
      GraphsonDataTypes inVDataType = getNodeType(e.getInVertex());
      Object inVDataValue = getNodeValue(e.getInVertex(), inVDataType);
      data.put("sid", vertexId);
      data.put("did", inVDataValue);
    } else if (e.getOutVertex() != null) {
      GraphsonDataTypes outVDataType = getNodeType(e.getOutVertex());
      Object outVDataValue = getNodeValue(e.getOutVertex(), outVDataType);
      data.put("sid", outVDataValue);
      data.put("did", vertexId);
    }
    table.addData(data);
  }

  private GraphsonDataTypes convertFromGraphsonToJavaDataType(String graphsonDataType)
      throws GraphImportException {
    switch (graphsonDataType) {
      case "\"g:Double\"":
        return GraphsonDataTypes.G_DOUBLE;
      case "\"g:Float\"":
        return GraphsonDataTypes.G_FLOAT;
      case "\"g:Int32\"":
        return GraphsonDataTypes.G_INT32;
      case "\"g:Int64\"":
        return GraphsonDataTypes.G_INT64;
      case "\"g:Date\"":
        return GraphsonDataTypes.G_DATE;
      case "\"g:Timestamp\"":
        return GraphsonDataTypes.G_TIMESTAMP;
      case "\"g:UUID\"":
        return GraphsonDataTypes.G_UUID;
      default:
        throw new GraphImportException(String.format("Type %s not supported", graphsonDataType));
    }
  }

  private GraphsonDataTypes getVertexPropertyDataType(JsonNode node) throws GraphImportException {
    String nodeType = node.get("value").getNodeType().toString();
    if (nodeType.equals("OBJECT")) {
      return convertFromGraphsonToJavaDataType(node.get("value").get("@type").toString());
    } else if (nodeType.equals("STRING")) {
      return GraphsonDataTypes.G_STRING;
    }
    throw new GraphImportException(
        String.format("Type %s not supported, validate that the GraphSON structure and version is correct",
            nodeType));
  }

  private Object getVertexPropertyDataValue(JsonNode node, GraphsonDataTypes dataType)
      throws GraphImportException {
    String nodeType = node.get("value").getNodeType().toString();
    JsonNode valueNode = null;
    if (nodeType.equals("OBJECT")) {
      valueNode = node.get("value").get("@value");
    } else if (nodeType.equals("STRING")) {
      valueNode = node.get("value");
    } else {
      throw new GraphImportException(String.format("Type %s not supported", nodeType));
    }
    return castJsonNodeToDataType(valueNode, dataType);
  }

  /**
   * Same rules as getVertexPropertyDataType applied to the node itself; used for ids, endpoint ids
   * and edge properties.
   */
  private GraphsonDataTypes getNodeType(JsonNode node) throws GraphImportException {
    String nodeType = node.getNodeType().toString();
    if (nodeType.equals("OBJECT")) {
      return convertFromGraphsonToJavaDataType(node.get("@type").toString());
    } else if (nodeType.equals("STRING")) {
      return GraphsonDataTypes.G_STRING;
    }
    throw new GraphImportException(
        String.format("Type %s not supported, validate that the GraphSON structure and version is correct",
            nodeType));
  }

  private Object getNodeValue(JsonNode node, GraphsonDataTypes dataType)
      throws GraphImportException {
    String nodeType = node.getNodeType().toString();
    JsonNode valueNode;
    if (nodeType.equals("OBJECT")) {
      valueNode = node.get("@value");
    } else if (nodeType.equals("STRING")) {
      valueNode = node;
    } else {
      throw new GraphImportException(String.format("Type %s not supported", nodeType));
    }

    return castJsonNodeToDataType(valueNode, dataType);
  }

  /**
   * Dates and timestamps read the value as milliseconds since the epoch, and floats are read as
   * double and then narrowed. Jackson's asInt, asLong and asDouble return 0 for text they cannot
   * parse instead of throwing.
   */
  private Object castJsonNodeToDataType(JsonNode node, GraphsonDataTypes dataType)
      throws GraphImportException {
    switch (dataType) {
      case G_DOUBLE:
        return Double.valueOf(node.asDouble());
      case G_FLOAT:
        return Float.valueOf((float) node.asDouble());
      case G_INT32:
        return Integer.valueOf(node.asInt());
      case G_INT64:
        return Long.valueOf(node.asLong());
      case G_DATE:
        return new Date(node.asLong());
      case G_TIMESTAMP:
        return new Timestamp(node.asLong());
      case G_UUID:
      case G_STRING:
        return node.asText();
      default:
        throw new GraphImportException(String.format("Type %s not supported", dataType));
    }
  }

  /**
   * Setters return this so configuration can be chained before read.
   */
  public GraphsonParser setStringFieldsSize(int stringFieldsSize) {
    this.stringFieldsSize = stringFieldsSize;
    return this;
  }

  public GraphsonParser setFractionalSecondsPrecision(short fractionalSecondsPrecision) {
    this.fractionalSecondsPrecision = fractionalSecondsPrecision;
    return this;
  }

  public GraphsonParser setConnectionManager(ConnectionManager connectionManager) {
    this.connectionManager = connectionManager;
    return this;
  }

  public GraphsonParser setFilePath(String filePath) {
    this.filePath = filePath;
    return this;
  }

  public GraphsonParser setBatchSize(int batchSize) {
    this.batchSize = batchSize;
    return this;
  }

  public GraphsonParser setThreads(int threads) {
    this.threads = threads;
    return this;
  }

  /**
   * read adds samples to whatever map is set here and passes it to its result.
   */
  public GraphsonParser setVertexTables(Map<String, SqlTable> vertexTables) {
    this.vertexTables = vertexTables;
    return this;
  }

  public GraphsonParser setEdgeTables(Map<String, SqlTable> edgeTables) {
    this.edgeTables = edgeTables;
    return this;
  }

  public int getStringFieldsSize() {
    return stringFieldsSize;
  }

  public short getFractionalSecondsPrecision() {
    return fractionalSecondsPrecision;
  }

  public ConnectionManager getConnectionManager() {
    return connectionManager;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getBatchSize() {
    return batchSize;
  }

  public int getThreads() {
    return threads;
  }

  public Map<String, SqlTable> getVertexTables() {
    return vertexTables;
  }

  public Map<String, SqlTable> getEdgeTables() {
    return edgeTables;
  }
}

package oracle.pgx.common.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import oracle.pgx.common.Link;

/**
 * A useful wrapper around {@link ConfigJsonUtil} and {@link ObjectMapper}
 *
 */
public final class JsonUtil extends ConfigJsonUtil {

  /**
   * wrap a primitive in an object with the following format: {"links": [], "entity": primitive, "id": id}
   *
   * @param strEntity the primitive as a string
   * @param links list of links, to be used by the client
   * @param id the id of the new object
   * @return the JsonNode object containing the properly formatted json
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static JsonNode wrapPrimitiveEntity(String strEntity, List<Link> links, String id)
      throws IOException {
    // Like every static method here, this delegates to the single shared UTIL instance, so all
    // callers go through the same mapper.
    return getUtil().instanceWrapPrimitiveEntity(strEntity, links, id);
  }

  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static DeserializationContext getDeserializationContext() {
    return getUtil().getInstanceDeserializationContext();
  }

  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static JsonParser treeAsTokens(TreeNode node) {
    return getUtil().instanceTreeAsTokens(node);
  }

  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static <T> T treeToValue(TreeNode node, Class<T> type) throws JsonProcessingException {
    return getUtil().instanceTreeToValue(node, type);
  }

  /**
   * Converts the given object into an instance of {@code newType}.
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static <T> T reparseObject(Object object, Class<T> newType) throws IOException {
    return getUtil().instanceReparseObject(object, newType);
  }

  /**
   * see {@link ObjectMapper#writerWithDefaultPrettyPrinter().writeValueAsString(Object)}
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static String toJsonNullable(Object object) throws JsonProcessingException {
    return getUtil().instanceToJsonNullable(object);
  }

  /**
   * see {@link ObjectMapper#writerWithDefaultPrettyPrinter().writeValueAsString(Object)}
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static String toJson(Object object) throws JsonProcessingException {
    return getUtil().instanceToJson(object);
  }

  /**
   * see {@link ObjectMapper#treeToValue(com.fasterxml.jackson.core.TreeNode, Class)}
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static <T> T fromJsonNode(JsonNode node, Class<T> type) throws JsonProcessingException {
    return getUtil().instanceFromJsonNode(node, type);
  }

  /**
   * Returns an instance of type {@code type} that is deserialized from the input stream passed to
   * this method.
   *
   * @param jsonInputStream
   *     the input stream from which to deserialize
   * @param type
   *     the type of the instance to deserialize into
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static <T> T fromJsonInputStream(InputStream jsonInputStream, Class<T> type)
      throws JsonParseException, JsonMappingException, IOException {
    return getUtil().instanceFromJsonInputStream(jsonInputStream, type);
  }

  /**
   * Returns an input stream representation of the given {@code object} serialized to JSON.
   *
   * @param object
   *     the object to serialize
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static InputStream toJsonInputStream(Object object) throws JsonProcessingException {
    return getUtil().instanceToJsonInputStream(object);
  }

  /**
   * read a json object from a file and build a JsonNode tree representing that object
   *
   * @param file json file
   * @return JsonNode tree representing the JSON object
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static JsonNode readTree(final File file) throws IOException, JsonProcessingException {
    return getUtil().instanceReadTree(file);
  }

  /**
   * see {@link ObjectMapper#valueToTree(Object)}
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  static <T extends JsonNode> T valueToTree(Object fromValue) throws IllegalArgumentException {
    // The result type T is chosen by the caller. If the tree built from fromValue is not a T, the
    // mismatch surfaces as a ClassCastException at the call site.
    return getUtil().instanceValueToTree(fromValue);
  }

  /**
   * return a parser over the child {@code value} of parent JsonNode {@code root}.
   *
   * @param root
   *     the JsonNode parent
   * @param value
   *     the name of the child in question
   *
   * @return a parser over the child's JsonNode
   */
  public static JsonParser getValues(JsonNode root, String value) {
    // JsonNode.get returns null when root has no child of that name, and that null is handed on to
    // treeAsTokens.
    JsonNode node = root.get(value);
    return JsonUtil.treeAsTokens(node);
  }

  /**
   * a static getter for get type factory, used for getting java types
   *
   * @return type factory instance
   */
  public static TypeFactory getTypeFactory() {
    return getUtil().instanceGetTypeFactory();
  }

  /**
   * Builds a tree from a top-level json string.
   *
   * @param json the json that the tree will be built from
   * @return json node
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static JsonNode readTopLevelJsonToTree(String json)
      throws JsonGenerationException, JsonMappingException, IOException {
    return getUtil().instanceReadTopLevelJsonToTree(json);
  }

  /**
   * Same as {@link #readTopLevelJsonToTree(String)} but converts the resulting tree to an object of
   * type T.
   *
   * @param json the json that the tree will be built from
   * @return the converted object
   */
  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static <T> T readTopLevelJson(String json, final Class<T> type)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadTopLevelJson(json, type);
  }

  /**
   * Same as {@link #readTopLevelJsonToTree(String)} but converts the resulting tree to an object of
   * type {@code valueType}
   *
   * @param json the json that the tree will be built from
   * @return the converted object
   */
  public static <T> T readTopLevelJson(String json, final JavaType valueType)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadTopLevelJson(json, valueType);
  }

  /**
   * Deserialize the given JSON parser into an object (or collection) of the {@code
   * valueTypeRef} type that can describe also parametric types like List<T> etc.
   */
  public static <T> T readValue(JsonParser p, TypeReference<T> valueTypeRef)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadValue(p, valueTypeRef);
  }

  /**
   * read a single {@code valueType} Object from a {@code p} source parser using javas typing
   * system
   *
   * @param p source parser
   * @param valueType javas type
   * @return new object of {@code valueType} type build from {@code p}
   */
  public static <T> T readValue(JsonParser p, JavaType valueType)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadValue(p, valueType);
  }

  /**
   * Same as {@link #readValue(JsonParser, JavaType)} but uses the specified {@code type} as a
   * {@link JavaType}.
   *
   * @param p source parser
   * @param type javas type
   * @return new object of {@code type} type build from {@code p}
   */
  public static <T> T readValue(JsonParser p, Class<T> type)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadValue(p, type);
  }

  /**
   * build an object of {@code valueType} type from a json string; returns null for a null or empty
   * string
   *
   * @param content string, hopefully valid json, to be used to build {@code valueType} object
   * @param valueType type of the result
   * @return new object built from {@code content} string
   */
  public static <T> T readValue(final String content, final JavaType valueType)
      throws IOException, JsonParseException, JsonMappingException {
    // Only this String/JavaType overload turns null or zero-length content into null. The
    // String/Class overload passes content straight to the mapper. A whitespace-only string is not
    // zero-length, so it still reaches the parser.
    if (content == null || content.length() == 0) {
      return null;
    }
    return getUtil().instanceReadValue(content, valueType);
  }

  public static <T> T readValue(final File content, final JavaType valueType) throws IOException {
    return getUtil().instanceReadValue(content, valueType);
  }

  /**
   * Builds an object of the specified {@code valueType} from a json string.
   *
   * @param content string, hopefully valid json, to be used to build {@code valueType} object
   * @param valueType type/class of the result
   * @return new object built from {@code content} string
   */
  public static <T> T readValue(final String content, final Class<T> valueType)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadValue(content, valueType);
  }

  /**
   * Deserialize JSON content from the given input stream into the type described by
   * <code>valueTypeRef</code>, a type reference.
   */
  public static <T> T readValue(final InputStream src, final TypeReference<T> valueTypeRef)
      throws IOException, JsonParseException, JsonMappingException {
    return getUtil().instanceReadValue(src, valueTypeRef);
  }

  @SuppressWarnings("checkstyle:MissingJavadocMethod")
  public static byte[] writeValueAsBytes(Object value) throws JsonProcessingException {
    return getUtil().instanceWriteValueAsBytes(value);
  }

  /**
   * @return an object writer using the default pretty printer
   */
  static ObjectWriter writerWithDefaultPrettyPrinter() {
    // This is package-private, so only code in this package uses the shared pretty-printing
    // writer.
    return getUtil().instanceWriterWithDefaultPrettyPrinter();
  }

  /**
   * Builds {"links": [...], "entity": <entity>, "id": id}. strEntity is parsed as JSON rather than
   * stored as text, so it must already be valid JSON. For example, "42" yields the number 42 and
   * "\"abc\"" yields the string abc, while a bare abc fails to parse. Links are converted to trees
   * in list order.
   */
  private JsonNode instanceWrapPrimitiveEntity(String strEntity, List<Link> links, String id)
      throws IOException {
    final ObjectNode wrappedEntity = getObjectMapper().createObjectNode();
    final ArrayNode linkNode = getObjectMapper().createArrayNode();
    JsonNode entity = getObjectMapper().readTree(strEntity);

    links.forEach(link -> linkNode.add(getObjectMapper().valueToTree(link)));

    wrappedEntity.put("links", linkNode);
    wrappedEntity.put("entity", entity);
    wrappedEntity.put("id", id);
    return wrappedEntity;
  }

  /**
   * shared instance returned by {@link #getUtil()} and used by the static methods
   */
  private static final JsonUtil UTIL = new JsonUtil();

  /**
   * javas type for the set of strings
   */
  public static final JavaType STRING_SET_CLASS = getTypeFactory().constructCollectionType(
      Set.class,
      String.class
  );

  /**
   * javas type for the list of strings
   */
  public static final JavaType STRING_ARRAY_CLASS = getTypeFactory().constructCollectionType(
      List.class,
      String.class
  );

  /**
   * The constructor is private, so UTIL is the only instance and every static method shares its
   * mapper.
   */
  private JsonUtil() {
  }

  /**
   * The superclass modules are registered first, then the vertex, edge, graph-location and
   * future-progress modules are added on top.
   */
  @Override
  protected void registerModules(ObjectMapper objectMapper) {
    super.registerModules(objectMapper);
    objectMapper.registerModule(new VertexModule());
    objectMapper.registerModule(new EdgeModule());
    objectMapper.registerModule(new GraphLocationModule());
    // registerModules with a single argument registers just that one module, the same as the
    // registerModule calls above.
    objectMapper.registerModules(new FutureProgressModule());

  }


  /**
   * Returns the shared instance.
   */
  private static JsonUtil getUtil() {
    // UTIL is declared before STRING_SET_CLASS and STRING_ARRAY_CLASS, whose initializers reach
    // this method through getTypeFactory(). Static fields initialize in textual order, so moving
    // UTIL below them would make this return null during class initialization.
    return UTIL;
  }
}

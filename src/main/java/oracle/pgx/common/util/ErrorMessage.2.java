package oracle.pgx.common.util;

/**
 * String constants that serve as keys for error messages.
 */
public interface ErrorMessage {

  /**
   * The requested graphlet id was not found.
   */
  public static final String GRAPHLET_ID_NOT_FOUND = "GRAPHLET_ID_NOT_FOUND";

  /**
   * A GraphML graph could not be parsed.
   */
  public static final String GRAPHML_PARSING_EXCEPTION = "GRAPHML_PARSING_EXCEPTION";

  /**
   * Requested element id is of unexpected type.
   */
  public static final String ID_UNEXPECTED_TYPE = "ID_UNEXPECTED_TYPE";


  /**
   * An identifier is an empty string.
   */
  public static final String IDENTIFIER_EMPTY_STRING = "IDENTIFIER_EMPTY_STRING";

  /**
   * An identifier is null.
   */
  public static final String IDENTIFIER_NULL = "IDENTIFIER_NULL";

  /**
   * An identifier is too long.
   */
  public static final String IDENTIFIER_TOO_LONG = "IDENTIFIER_TOO_LONG";

  /**
   * Can't overwrite the automatically set idle timeout.
   */
  public static final String IDLE_TIMEOUT_OVERWRITE_FORBIDDEN = "IDLE_TIMEOUT_OVERWRITE_FORBIDDEN";

  /**
   * The idle timeout unit needs to be non null.
   */
  public static final String IDLE_TIMEOUT_UNIT_NULL = "IDLE_TIMEOUT_UNIT_NULL";

  /**
   * The aggregation is illegal.
   */
  public static final String ILLEGAL_AGGREGATION = "ILLEGAL_AGGREGATION";

  /**
   * Cannot bind a null value.
   */
  public static final String ILLEGAL_BIND_VALUE_NULL = "ILLEGAL_BIND_VALUE_NULL";

  /**
   * The index of the bind variable specified is negative.
   */
  public static final String ILLEGAL_BIND_VARIABLE_INDEX_NEGATIVE = "ILLEGAL_BIND_VARIABLE_INDEX_NEGATIVE";

  /**
   * The positive index of the bind variable specified is illegal.
   */
  public static final String ILLEGAL_BIND_VARIABLE_INDEX_POSITIVE = "ILLEGAL_BIND_VARIABLE_INDEX_POSITIVE";

  /**
   * The index of the bind variable specified cannot be zero.
   */
  public static final String ILLEGAL_BIND_VARIABLE_INDEX_ZERO = "ILLEGAL_BIND_VARIABLE_INDEX_ZERO";

  /**
   * Illegal character in an identifier.
   */
  public static final String ILLEGAL_CHARACTER_IN_IDENTIFIER = "ILLEGAL_CHARACTER_IN_IDENTIFIER";

  /**
   * It is illegal to convert that string to a DATE.
   */
  public static final String ILLEGAL_DATE_STRING = "ILLEGAL_DATE_STRING";

  /**
   * The date string does not have a legal format.
   */
  public static final String ILLEGAL_DATE_STRING_FORMAT = "ILLEGAL_DATE_STRING_FORMAT";

  /**
   * The field cannot be extracted from a DATE.
   */
  public static final String ILLEGAL_EXTRACT_FROM_DATE = "ILLEGAL_EXTRACT_FROM_DATE";

  /**
   * The field cannot be extracted from a TIME.
   */
  public static final String ILLEGAL_EXTRACT_FROM_TIME = "ILLEGAL_EXTRACT_FROM_TIME";

  /**
   * The field cannot be extracted from a value with time zone.
   */
  public static final String ILLEGAL_EXTRACT_FROM_TIMEZONE = "ILLEGAL_EXTRACT_FROM_TIMEZONE";

  /**
   * The first argument of the function is of the wrong type.
   */
  public static final String ILLEGAL_FIRST_ARGUMENT_TYPE = "ILLEGAL_FIRST_ARGUMENT_TYPE";

  /**
   * The function has the wrong number of arguments.
   */
  public static final String ILLEGAL_NUMBER_OF_ARGUMENTS = "ILLEGAL_NUMBER_OF_ARGUMENTS";

  /**
   * The number of initial producers is illegal.
   */
  public static final String ILLEGAL_NUMBER_OF_INITIAL_PRODUCERS = "ILLEGAL_NUMBER_OF_INITIAL_PRODUCERS";

  /**
   * The maximum number of producers is illegal.
   */
  public static final String ILLEGAL_NUMBER_OF_MAX_PRODUCERS = "ILLEGAL_NUMBER_OF_MAX_PRODUCERS";

  /**
   * ORDER BY key type is illegal.
   */
  public static final String ILLEGAL_ORDER_BY_TYPE = "ILLEGAL_ORDER_BY_TYPE";

  /**
   * The given partitioned id type is illegal.
   */
  public static final String ILLEGAL_PARTITIONED_ID_TYPE = "ILLEGAL_PARTITIONED_ID_TYPE";

  /**
   * A general permission cannot be converted to a resource permission.
   */
  public static final String ILLEGAL_PERMISSION_CONVERSION_GENERAL_TO_RESOURCE =
      "ILLEGAL_PERMISSION_CONVERSION_GENERAL_TO_RESOURCE";

  /**
   * A resource permission cannot be converted to an API permission.
   */
  public static final String ILLEGAL_PERMISSION_CONVERSION_RESOURCE_TO_API =
      "ILLEGAL_PERMISSION_CONVERSION_RESOURCE_TO_API";

  /**
   * The format of an edge table file name of the pgb file is not correct.
   */
  public static final String ILLEGAL_PGB_EDGE_TABLE_FILE_NAME_FORMAT = "ILLEGAL_PGB_EDGE_TABLE_FILE_NAME_FORMAT";

  /**
   * The scalar value has an illegal type.
   */
  public static final String ILLEGAL_SCALAR_VALUE_TYPE = "ILLEGAL_SCALAR_VALUE_TYPE";

  /**
   * The second argument of the function is of the wrong type.
   */
  public static final String ILLEGAL_SECOND_ARGUMENT_TYPE = "ILLEGAL_SECOND_ARGUMENT_TYPE";

  /**
   * The statement specified in an EXPLAIN PGQL query is of a wrong type.
   */
  public static final String ILLEGAL_STATEMENT_TYPE_IN_EXPLAIN_PGQL = "ILLEGAL_STATEMENT_TYPE_IN_EXPLAIN_PGQL";

  /**
   * The statement specified in a prepared statement executable query is of a wrong type.
   */
  public static final String ILLEGAL_STATEMENT_TYPE_IN_PREPARED_STATEMENT_EXECUTE_QUERY =
      "ILLEGAL_STATEMENT_TYPE_IN_PREPARED_STATEMENT_EXECUTE_QUERY";

  /**
   * The query specified in a PGQL query is of a wrong type.
   */
  public static final String ILLEGAL_STATEMENT_TYPE_IN_QUERY_PGQL = "ILLEGAL_STATEMENT_TYPE_IN_QUERY_PGQL";

  /**
   * The time unit is not supported.
   */
  public static final String ILLEGAL_TIME_UNIT = "ILLEGAL_TIME_UNIT";

  /**
   * The type for LIMIT or OFFSET is illegal.
   */
  public static final String ILLEGAL_TYPE_FOR_LIMIT_OR_OFFSET = "ILLEGAL_TYPE_FOR_LIMIT_OR_OFFSET";

  /**
   * The collection is immutable.
   */
  public static final String IMMUTABLE_COLLECTION = "IMMUTABLE_COLLECTION";

  /**
   * The delta array is immutable.
   */
  public static final String IMMUTABLE_DELTA_ARRAY = "IMMUTABLE_DELTA_ARRAY";

  /**
   * The delta map is immutable.
   */
  public static final String IMMUTABLE_DELTA_MAP = "IMMUTABLE_DELTA_MAP";

  /**
   * The edgewise variant is immutable.
   */
  public static final String IMMUTABLE_EDGEWISE_VARIANT = "IMMUTABLE_EDGEWISE_VARIANT";

  /**
   * The graphwise variant is immutable.
   */
  public static final String IMMUTABLE_GRAPHWISE_VARIANT = "IMMUTABLE_GRAPHWISE_VARIANT";

  /**
   * Incompatible case types.
   */
  public static final String INCOMPATIBLE_CASE_TYPES = "INCOMPATIBLE_CASE_TYPES";

  /**
   * The given frontier vertices redaction rules are incompatible.
   */
  public static final String INCOMPATIBLE_FRONTIER_VERTICES_REDACTION_RULES =
      "INCOMPATIBLE_FRONTIER_VERTICES_REDACTION_RULES";

  /**
   * Property types are not compatible
   */
  public static final String INCOMPATIBLE_PROP_TYPES = "INCOMPATIBLE_PROP_TYPES";

  /**
   * The specified providers are incompatible.
   */
  public static final String INCOMPATIBLE_PROVIDERS = "INCOMPATIBLE_PROVIDERS";

  /**
   * Incompatible reference types.
   */
  public static final String INCOMPATIBLE_REF_TYPES = "INCOMPATIBLE_REF_TYPES";

  /**
   * Incomplete class weights.
   */
  public static final String INCOMPLETE_CLASS_WEIGHTS = "INCOMPLETE_CLASS_WEIGHTS";

  /**
   * Inconsistent class weights key types.
   */
  public static final String INCONSISTENT_CLASS_WEIGHTS_KEY_TYPES = "INCONSISTENT_CLASS_WEIGHTS_KEY_TYPES";

  /**
   * Inconsistent property dimensions.
   */
  public static final String INCONSISTENT_PROPERTY_DIMENSION = "INCONSISTENT_PROPERTY_DIMENSION";

  /**
   * The target property type is inconsistent.
   */
  public static final String INCONSISTENT_TARGET_PROPERTY_TYPE = "INCONSISTENT_TARGET_PROPERTY_TYPE";

  /**
   * The target type is inconsistent.
   */
  public static final String INCONSISTENT_TARGET_TYPE = "INCONSISTENT_TARGET_TYPE";

  /**
   * The requested index is out of range.
   */
  public static final String INDEX_OVERFLOW = "INDEX_OVERFLOW";

  /**
   * An insert into a partitioned table needs a label.
   */
  public static final String INSERT_PARTITIONED_WITHOUT_LABEL = "INSERT_PARTITIONED_WITHOUT_LABEL";

  /**
   * You cannot insert an element with multiple labels.
   */
  public static final String INSERT_WITH_MULTIPLE_LABELS = "INSERT_WITH_MULTIPLE_LABELS";

  /**
   * Too few edge properties.
   */
  public static final String INSUFFICIENT_EDGE_PROPERTIES = "INSUFFICIENT_EDGE_PROPERTIES";

  /**
   * Too few node properties.
   */
  public static final String INSUFFICIENT_NODE_PROPERTIES = "INSUFFICIENT_NODE_PROPERTIES";

  /**
   * The plan generation was interrupted rather than finishing successfully.
   */
  public static final String INTERRUPTED_DURING_PLAN_GENERATION = "INTERRUPTED_DURING_PLAN_GENERATION";

  /**
   * The processing was interrupted.
   */
  public static final String INTERRUPTED_DURING_PROCESSING = "INTERRUPTED_DURING_PROCESSING";

  /**
   * In PGQL, intervals of non-fixed length are not supported.
   */
  public static final String INTERVAL_LENGTH_NOT_SUPPORTED = "INTERVAL_LENGTH_NOT_SUPPORTED";

  /**
   * The absolute memory limit doesn't have the right format (value+unit).
   */
  public static final String INVALID_ABSOLUTE_MEMORY_LIMIT = "INVALID_ABSOLUTE_MEMORY_LIMIT";

  /**
   * Invalid alpha parameter.
   */
  public static final String INVALID_ALPHA = "INVALID_ALPHA";

  /**
   * An invalid algorithm variant was chosen.
   */
  public static final String INVALID_ALGORITHM_VARIANT = "INVALID_ALGORITHM_VARIANT";

  /**
   * The argument position is invalid.
   */
  public static final String INVALID_ARGUMENT_POSITION = "INVALID_ARGUMENT_POSITION";

  /**
   * The authentication token is invalid.
   */
  public static final String INVALID_AUTH_TOKEN = "INVALID_AUTH_TOKEN";

  /**
   * The AWS proxy port is invalid.
   */
  public static final String INVALID_AWS_PROXY_PORT = "INVALID_AWS_PROXY_PORT";

  /**
   * Invalid batch size
   */
  public static final String INVALID_BATCH_SIZE = "INVALID_BATCH_SIZE";

  /**
   * Invalid binary classes number.
   */
  public static final String INVALID_BINARY_CLASS = "INVALID_BINARY_CLASS";

  /**
   * Invalid bindings
   */
  public static final String INVALID_BINDING = "INVALID_BINDING";

  /**
   * Invalid buffer size
   */
  public static final String INVALID_BUFFER_SIZE = "INVALID_BUFFER_SIZE";

  /**
   * A cast failed.
   */
  public static final String INVALID_CAST = "INVALID_CAST";

  /**
   * A boolean value cannot be cast to the requested type.
   */
  public static final String INVALID_CAST_BOOLEAN = "INVALID_CAST_BOOLEAN";

  /**
   * A numeric value cannot be cast to the requested type.
   */
  public static final String INVALID_CAST_NUMBER = "INVALID_CAST_NUMBER";

  /**
   * Casting between these temporal types is not valid because of incompatible ranges.
   */
  public static final String INVALID_CAST_RANGE = "INVALID_CAST_RANGE";

  /**
   * Invalid dimension of categorical embeddings.
   */
  public static final String INVALID_CATEG_EMBED_DIM = "INVALID_CATEG_EMBED_DIM";

  /**
   * Invalid out-of-vocabulary (OOV) probability for categorical string values.
   */
  public static final String INVALID_CATEG_OOV_PROB = "INVALID_CATEG_OOV_PROB";

  /**
   * The provided checksum was invalid.
   */
  public static final String INVALID_CHECKSUM = "INVALID_CHECKSUM";

  /**
   * Invalid contamination factor.
   */
  public static final String INVALID_CONTAMINATION_FACTOR = "INVALID_CONTAMINATION_FACTOR";

  /**
   * Invalid class map.
   */
  public static final String INVALID_CLASS_MAP = "INVALID_CLASS_MAP";

  /**
   * The client vertex key is invalid.
   */
  public static final String INVALID_CLIENT_VERTEX_KEY = "INVALID_CLIENT_VERTEX_KEY";

  /**
   * The table does not have the given column.
   */
  public static final String INVALID_COLUMN = "INVALID_COLUMN";

  /**
   * The specified column can not be used for collection generation.
   */
  public static final String INVALID_COLUMN_FOR_COLLECTION_GENERATION = "INVALID_COLUMN_FOR_COLLECTION_GENERATION";

  /**
   * The comparison is invalid.
   */
  public static final String INVALID_COMPARISON = "INVALID_COMPARISON";

  /**
   * An invalid component ID was found.
   */
  public static final String INVALID_COMPONENT_ID_FOUND = "INVALID_COMPONENT_ID_FOUND";

  /**
   * The database schema is invalid.
   */
  public static final String INVALID_DATABASE_SCHEMA = "INVALID_DATABASE_SCHEMA";

  /**
   * The data source providers are invalid.
   */
  public static final String INVALID_DATASOURCE_PROVIDERS = "INVALID_DATASOURCE_PROVIDERS";

  /**
   * The version of the datasource is invalid.
   */
  public static final String INVALID_DATASOURCE_VERSION = "INVALID_DATASOURCE_VERSION";

  /**
   * The datastore is invalid.
   */
  public static final String INVALID_DATASTORE = "INVALID_DATASTORE";

  /**
   * The given data type is invalid.
   */
  public static final String INVALID_DATATYPE = "INVALID_DATATYPE";

  /**
   * The number of database connections is invalid.
   */
  public static final String INVALID_DB_CONNECTION_NUMBER = "INVALID_DB_CONNECTION_NUMBER";

  /**
   * The dropout rate is invalid.
   */
  public static final String INVALID_DROPOUT_RATE = "INVALID_DROPOUT_RATE";

  /**
   * Invalid edge embedding method.
   */
  public static final String INVALID_EDGE_EMBEDDING_METHOD = "INVALID_EDGE_EMBEDDING_METHOD";

  /**
   * The edge key is invalid.
   */
  public static final String INVALID_EDGE_KEY = "INVALID_EDGE_KEY";

  /**
   * The edge label type is invalid.
   */
  public static final String INVALID_EDGE_LABEL_TYPE = "INVALID_EDGE_LABEL_TYPE";

  /**
   * Source or destination of edge is invalid.
   */
  public static final String INVALID_EDGE_SOURCE_OR_DESTINATION = "INVALID_EDGE_SOURCE_OR_DESTINATION";

  /**
   * The embedding dimension is invalid.
   */
  public static final String INVALID_EMBEDDING_DIMENSION = "INVALID_EMBEDDING_DIMENSION";

  /**
   * Cannot convert a single batch size to an equivalent full batch size.
   */
  public static final String INVALID_SINGLE_BATCHSIZE_STANDARIZATION = "INVALID_SINGLE_BATCHSIZE_STANDARIZATION";

  /**
   * The encoder index is invalid.
   */
  public static final String INVALID_ENCODER_INDEX = "INVALID_ENCODER_INDEX";

  /**
   * Invalid execution environment config field
   */
  public static final String INVALID_EXECUTION_ENVIRONMENT_CONFIG_FIELD = "INVALID_EXECUTION_ENVIRONMENT_CONFIG_FIELD";

  /**
   * The external store name is invalid.
   */
  public static final String INVALID_EXTERNAL_STORE_NAME = "INVALID_EXTERNAL_STORE_NAME";

  /**
   * The in-memory external store name is invalid.
   */
  public static final String INVALID_EXTERNAL_STORE_NAME_MEMORY = "INVALID_EXTERNAL_STORE_NAME_MEMORY";

  /**
   * The external store names are invalid.
   */
  public static final String INVALID_EXTERNAL_STORE_NAMES = "INVALID_EXTERNAL_STORE_NAMES";

  /**
   * External store plugin is invalid.
   */
  public static final String INVALID_EXTERNAL_STORE_PLUGIN = "INVALID_EXTERNAL_STORE_PLUGIN";

  /**
   * The file type is not valid for the operation.
   */
  public static final String INVALID_FILE_FORMAT = "INVALID_FILE_FORMAT";

  /**
   * An invalid file location resource is specified.
   */
  public static final String INVALID_FILE_LOCATION_RESOURCE = "INVALID_FILE_LOCATION_RESOURCE";

  /**
   * An invalid frontier vertex redaction rule is specified.
   */
  public static final String INVALID_FRONTIER_VERTEX_REDACTION_RULE = "INVALID_FRONTIER_VERTEX_REDACTION_RULE";

  /**
   * Invalid gradient value.
   */
  public static final String INVALID_GRAD = "INVALID_GRAD";

  /**
   * A request header value is invalid in its formatting
   */
  public static final String INVALID_HEADER_VALUE = "INVALID_HEADER_VALUE";

  /**
   * Invalid ID generation strategy.
   */
  public static final String INVALID_ID_GENERATION_STRATEGY = "INVALID_ID_GENERATION_STRATEGY";

  /**
   * Invalid ID type
   */
  public static final String INVALID_ID_TYPE = "INVALID_ID_TYPE";

  /**
   * Invalid ID.
   */
  public static final String INVALID_IDENTIFICATION = "INVALID_IDENTIFICATION";

  /**
   * The id string is invalid
   */
  public static final String INVALID_IDENTIFIER = "INVALID_IDENTIFIER";

  /**
   * Invalid properties in the input graph.
   */
  public static final String INVALID_INPUT_PROPERTY = "INVALID_INPUT_PROPERTY";

  /**
   * Number of dimensions specified for input property is incorrect
   */
  public static final String INVALID_INPUT_PROPERTY_DIMENSION = "INVALID_INPUT_PROPERTY_DIMENSION";

  /**
   * The JDBC URI is invalid.
   */
  public static final String INVALID_JDBC_URI = "INVALID_JDBC_URI";

  /**
   * The JSON is invalid.
   */
  public static final String INVALID_JSON = "INVALID_JSON";

  /**
   * The field is invalid.
   */
  public static final String INVALID_JSON_FIELD = "INVALID_JSON_FIELD";

  /**
   * The key is invalid.
   */
  public static final String INVALID_KEY = "INVALID_KEY";

  /**
   * The keystore alias is invalid.
   */
  public static final String INVALID_KEYSTORE_ALIAS = "INVALID_KEYSTORE_ALIAS";

  /**
   * Either the keystore or password is incorrect.
   */
  public static final String INVALID_KEYSTORE_OR_PWD = "INVALID_KEYSTORE_OR_PWD";

  /**
   * The labels comparison is invalid.
   */
  public static final String INVALID_LABELS_COMPARISON = "INVALID_LABELS_COMPARISON";

  /**
   * The line size is invalid.
   */
  public static final String INVALID_LINE_SIZE = "INVALID_LINE_SIZE";

  /**
   * The handler for loading values is incorrectly set.
   */
  public static final String INVALID_LOADING_HANDLER_ISSUE = "INVALID_LOADING_HANDLER_ISSUE";

  /**
   * The ID types do not match during loading.
   */
  public static final String INVALID_LOADING_ID_TYPE_MISMATCH = "INVALID_LOADING_ID_TYPE_MISMATCH";

  /**
   * Both source and destination are missing.
   */
  public static final String INVALID_LOADING_MISSING_BOTH = "INVALID_LOADING_MISSING_BOTH";

  /**
   * Destination is missing.
   */
  public static final String INVALID_LOADING_MISSING_DESTINATION = "INVALID_LOADING_MISSING_DESTINATION";

  /**
   * Source is missing.
   */
  public static final String INVALID_LOADING_MISSING_SOURCE = "INVALID_LOADING_MISSING_SOURCE";

  /**
   * The method for the loss is invalid.
   */
  public static final String INVALID_METHOD_FOR_LOSS = "INVALID_METHOD_FOR_LOSS";

  /**
   * The map key is invalid.
   */
  public static final String INVALID_MAP_KEY = "INVALID_MAP_KEY";

  /**
   * The map value is invalid.
   */
  public static final String INVALID_MAP_VALUE = "INVALID_MAP_VALUE";

  /**
   * The maximum vocabulary size is invalid.
   */
  public static final String INVALID_MAX_VOCAB_SIZE = "INVALID_MAX_VOCAB_SIZE";

  /**
   * The memory unit is invalid for memory limit.
   */
  public static final String INVALID_MEMORY_UNIT_FOR_MEMORY_LIMIT = "INVALID_MEMORY_UNIT_FOR_MEMORY_LIMIT";

  /**
   * The name in the input config is invalid.
   */
  public static final String INVALID_NAME_IN_INPUT_CONFIG = "INVALID_NAME_IN_INPUT_CONFIG";

  /**
   * The collection name is invalid.
   */
  public static final String INVALID_NAME_OF_COLLECTION = "INVALID_NAME_OF_COLLECTION";

  /**
   * The edge view name is invalid.
   */
  public static final String INVALID_NAME_OF_EDGE_VIEW = "INVALID_NAME_OF_EDGE_VIEW";

  /**
   * The vertex view name is invalid.
   */
  public static final String INVALID_NAME_OF_VERTEX_VIEW = "INVALID_NAME_OF_VERTEX_VIEW";

  /**
   * Given namespace id is not valid.
   */
  public static final String INVALID_NAMESPACE_ID = "INVALID_NAMESPACE_ID";

  /**
   * Invalid negative sample
   */
  public static final String INVALID_NEGATIVE_SAMPLE = "INVALID_NEGATIVE_SAMPLE";

  /**
   * The node label type is invalid.
   */
  public static final String INVALID_NODE_LABEL_TYPE = "INVALID_NODE_LABEL_TYPE";

  /**
   * Invalid number of classes
   */
  public static final String INVALID_NUM_CLASSES = "INVALID_NUM_CLASSES";

  /**
   * Invalid number of epochs.
   */
  public static final String INVALID_NUM_EPOCHS = "INVALID_NUM_EPOCHS";

  /**
   * Invalid number of prediction layers for the predictor.
   */
  public static final String INVALID_NUM_PRED_LAYERS = "INVALID_NUM_PRED_LAYERS";

  /**
   * The number of connections is invalid.
   */
  public static final String INVALID_NUMBER_OF_CONNECTIONS = "INVALID_NUMBER_OF_CONNECTIONS";

  /**
   * The number of key columns does not match for the provider.
   */
  public static final String INVALID_NUMBER_OF_KEY_COLUMNS_FOR_PROVIDER =
      "INVALID_NUMBER_OF_KEY_COLUMNS_FOR_PROVIDER";

  /**
   * The number of loaders is invalid. Like every key in this interface, the value is the
   * constant's own name spelled exactly. Interface fields are implicitly public, static and final,
   * and a String constant like this is a compile-time constant that gets inlined into the classes
   * that use it. If you change a value, recompile those classes or they keep the old string.
   */
  public static final String INVALID_NUMBER_OF_LOADERS = "INVALID_NUMBER_OF_LOADERS";

  /**
   * The number of machines is invalid. This key is separate from INVALID_NUMBER_OF_CONNECTIONS and
   * INVALID_DB_CONNECTION_NUMBER, so each count can be reported under its own key.
   */
  public static final String INVALID_NUMBER_OF_MACHINES = "INVALID_NUMBER_OF_MACHINES";

  /**
   * An operation on labels is invalid. This is a different key from INVALID_LABELS_COMPARISON,
   * which covers comparisons only. Merging the two would make the errors impossible to tell apart.
   */
  public static final String INVALID_OPERATION_ON_LABELS = "INVALID_OPERATION_ON_LABELS";

  /**
   * An invalid parallel hint was used. As with the other keys here, the value repeats the constant
   * name character for character.
   */
  public static final String INVALID_PARALLEL_HINT_USED = "INVALID_PARALLEL_HINT_USED";

  /**
   * The partition index is invalid. This key is separate from INVALID_TABLE_PARTITION_NUMBER and
   * INVALID_STORE_NUM_PARTITIONS, so an index problem and a count problem are reported under
   * different keys.
   */
  public static final String INVALID_PARTITION_INDEX = "INVALID_PARTITION_INDEX";

  /**
   * The path is invalid. This general key is distinct from INVALID_PATH_FINDING_GOAL and
   * INVALID_STORE_BASE_PATH_MULTIPLE_PARTITIONS. Both of those share the PATH prefix but carry
   * their own values.
   */
  public static final String INVALID_PATH = "INVALID_PATH";

  /**
   * The path finding goal is invalid.
   */
  public static final String INVALID_PATH_FINDING_GOAL = "INVALID_PATH_FINDING_GOAL";

  /**
   * An invalid permission is specified.
   */
  public static final String INVALID_PERMISSION = "INVALID_PERMISSION";

  /**
   * The pgb edge size is invalid.
   */
  public static final String INVALID_PGB_EDGE_SIZE = "INVALID_PGB_EDGE_SIZE";

  /**
   * The pgb node size is invalid.
   */
  public static final String INVALID_PGB_NODE_SIZE = "INVALID_PGB_NODE_SIZE";

  /**
   * The property encoding is invalid.
   */
  public static final String INVALID_PGB_PROPERTY_ENCODING = "INVALID_PGB_PROPERTY_ENCODING";

  /**
   * The pgb row size is invalid.
   */
  public static final String INVALID_PGB_ROW_SIZE = "INVALID_PGB_ROW_SIZE";

  /**
   * The dimension of the vector is invalid.
   */
  public static final String INVALID_PGB_VECTOR_PROPERTY_DIMENSION = "INVALID_PGB_VECTOR_PROPERTY_DIMENSION";

  /**
   * The PGX future id is invalid.
   */
  public static final String INVALID_PGX_FUTURE_ID = "INVALID_PGX_FUTURE_ID";

  /**
   * The PGX proxy uuid is invalid.
   */
  public static final String INVALID_PGX_PROXY_UUID = "INVALID_PGX_PROXY_UUID";

  /**
   * The PGX session id is invalid.
   */
  public static final String INVALID_PGX_SESSION_ID = "INVALID_PGX_SESSION_ID";

  /**
   * The port value is invalid.
   */
  public static final String INVALID_PORT_VALUE = "INVALID_PORT_VALUE";

  /**
   * Invalid prediction layers.
   */
  public static final String INVALID_PREDICTION_LAYERS = "INVALID_PREDICTION_LAYERS";

  /**
   * Accessing properties is not allowed in a remote context.
   */
  public static final String INVALID_PROPERTY_ACCESS_IN_REMOTE_CONTEXT = "INVALID_PROPERTY_ACCESS_IN_REMOTE_CONTEXT";

  /**
   * The property column type is invalid.
   */
  public static final String INVALID_PROPERTY_COLUMN_TYPE = "INVALID_PROPERTY_COLUMN_TYPE";

  /**
   * The property dimension is invalid.
   */
  public static final String INVALID_PROPERTY_DIMENSION = "INVALID_PROPERTY_DIMENSION";

  /**
   * An invalid property name redaction rule is specified.
   */
  public static final String INVALID_PROPERTY_NAME_REDACTION_RULE = "INVALID_PROPERTY_NAME_REDACTION_RULE";

  /**
   * The property type is invalid.
   */
  public static final String INVALID_PROPERTY_TYPE = "INVALID_PROPERTY_TYPE";

  /**
   * The ratio memory limit value is invalid.
   */
  public static final String INVALID_RATIO_MEMORY_LIMIT = "INVALID_RATIO_MEMORY_LIMIT";

  /**
   * The name of an RDF model is invalid.
   */
  public static final String INVALID_RDF_MODEL_NAME = "INVALID_RDF_MODEL_NAME";

  /**
   * The type of an RDF model is invalid.
   */
  public static final String INVALID_RDF_MODEL_TYPE = "INVALID_RDF_MODEL_TYPE";

  /**
   * The name of an RDF network is invalid.
   */
  public static final String INVALID_RDF_NETWORK_NAME = "INVALID_RDF_NETWORK_NAME";

  /**
   * The owner name of an RDF network is invalid.
   */
  public static final String INVALID_RDF_NETWORK_OWNER_NAME = "INVALID_RDF_NETWORK_OWNER_NAME";

  /**
   * The types of rdf values for the input graph don't match
   */
  public static final String INVALID_RDF_VALUE_TYPE = "INVALID_RDF_VALUE_TYPE";

  /**
   * The remote address value is invalid.
   */
  public static final String INVALID_REMOTE_ADDRESS_VALUE = "INVALID_REMOTE_ADDRESS_VALUE";

  /**
   * A request flag value is invalid.
   */
  public static final String INVALID_REQUEST_FLAGS = "INVALID_REQUEST_FLAGS";

  /**
   * The row is invalid.
   */
  public static final String INVALID_ROW = "INVALID_ROW";

  /**
   * The value for System Change Number (SCN) is invalid.
   */
  public static final String INVALID_SCN_VALUE = "INVALID_SCN_VALUE";

  /**
   * Invalid scalar dimension.
   */
  public static final String INVALID_SCALAR_DIMENSION = "INVALID_SCALAR_DIMENSION";

  /**
   * A session request source value is invalid in its formatting
   */
  public static final String INVALID_SESSION_REQUEST_SOURCE_VALUE = "INVALID_SESSION_REQUEST_SOURCE_VALUE";

  /**
   * The snapshot id is of invalid type.
   */
  public static final String INVALID_SNAPSHOT_ID_TYPE = "INVALID_SNAPSHOT_ID_TYPE";

  /**
   * The source or destination key is invalid.
   */
  public static final String INVALID_SOURCE_OR_DESTINATION_KEY = "INVALID_SOURCE_OR_DESTINATION_KEY";

  /**
   * Invalid sparsification coefficient.
   */
  public static final String INVALID_SPARSIFICATION_COEFFICIENT = "INVALID_SPARSIFICATION_COEFFICIENT";

  /**
   * The sticky cookie value is invalid in its formatting
   */
  public static final String INVALID_STICKY_COOKIE_VALUE = "INVALID_STICKY_COOKIE_VALUE";

  /**
   * Store base path is invalid for multiple partitions.
   */
  public static final String INVALID_STORE_BASE_PATH_MULTIPLE_PARTITIONS =
      "INVALID_STORE_BASE_PATH_MULTIPLE_PARTITIONS";

  /**
   * Invalid store delimiter
   */
  public static final String INVALID_STORE_DELIMITER = "INVALID_STORE_DELIMITER";

  /**
   * Invalid number of partitions for the store
   */
  public static final String INVALID_STORE_NUM_PARTITIONS = "INVALID_STORE_NUM_PARTITIONS";

  /**
   * The string for subgraph loading is invalid. The value matches the name exactly, in line with
   * the other keys in this interface.
   */
  public static final String INVALID_STRING_FOR_SUBGRAPH_LOADING = "INVALID_STRING_FOR_SUBGRAPH_LOADING";

  /**
   * The table in an ID is invalid. This key is distinct from INVALID_TABLE_NAME and
   * INVALID_TABLE_NAME_WITH_SEPARATOR, so a table reached through an ID is reported apart from a
   * table given by name.
   */
  public static final String INVALID_TABLE_IN_ID = "INVALID_TABLE_IN_ID";

  /**
   * The table name is invalid. INVALID_TABLE_NAME_WITH_SEPARATOR below covers a narrower case
   * under its own key. Keeping the two values different is what lets the errors be told apart.
   */
  public static final String INVALID_TABLE_NAME = "INVALID_TABLE_NAME";

  /**
   * The table name with a separator is invalid. The value extends INVALID_TABLE_NAME with a
   * suffix, so the two keys share a prefix but never compare equal as strings.
   */
  public static final String INVALID_TABLE_NAME_WITH_SEPARATOR = "INVALID_TABLE_NAME_WITH_SEPARATOR";

  /**
   * The table partition number is invalid.
   */
  public static final String INVALID_TABLE_PARTITION_NUMBER = "INVALID_TABLE_PARTITION_NUMBER";

  /**
   * The target property type is invalid.
   */
  public static final String INVALID_TARGET_PROPERTY_TYPE = "INVALID_TARGET_PROPERTY_TYPE";

  /**
   * The loaded target property type is invalid.
   */
  public static final String INVALID_TARGET_PROPERTY_TYPE_LOADED = "INVALID_TARGET_PROPERTY_TYPE_LOADED";

  /**
   * The time zone is invalid in the distributed case. This is the only key whose name ties a time
   * zone to DISTRIBUTED, and ILLEGAL_EXTRACT_FROM_TIMEZONE remains a separate key.
   */
  public static final String INVALID_TIMEZONE_DISTRIBUTED = "INVALID_TIMEZONE_DISTRIBUTED";

  /**
   * Number K should be greater than zero or not exceed size of the graph.
   */
  public static final String INVALID_TOP_BOTTOM_K = "INVALID_TOP_BOTTOM_K";

  /**
   * Invalid type.
   */
  public static final String INVALID_TYPE = "INVALID_TYPE";

  /**
   * The URI syntax is invalid. This key differs from INVALID_URL_SYNTAX by a single letter, and
   * the two values are distinct strings. Check which one a call site means before changing or
   * merging either of them.
   */
  public static final String INVALID_URI_SYNTAX = "INVALID_URI_SYNTAX";

  /**
   * The URL syntax is invalid. This key is separate from INVALID_URI_SYNTAX and from
   * INVALID_JDBC_URI. All three have their own values, so code that compares against one of them
   * does not match the others.
   */
  public static final String INVALID_URL_SYNTAX = "INVALID_URL_SYNTAX";

  /**
   * A variable is accessed that is not defined or not in scope.
   */
  public static final String INVALID_VARIABLE_ACCESS = "INVALID_VARIABLE_ACCESS";

  /**
   * Vector comparison is undefined.
   */
  public static final String INVALID_VECTOR_COMPARISON = "INVALID_VECTOR_COMPARISON";

  /**
   * The component delimiter for the vector is invalid.
   */
  public static final String INVALID_VECTOR_COMPONENT_DELIMITER = "INVALID_VECTOR_COMPONENT_DELIMITER";

  /**
   * Invalid vector dimension
   */
  public static final String INVALID_VECTOR_DIMENSION = "INVALID_VECTOR_DIMENSION";

  /**
   * The vector index is invalid.
   */
  public static final String INVALID_VECTOR_INDEX = "INVALID_VECTOR_INDEX";

  /**
   * Provided vector type is not supported.
   */
  public static final String INVALID_VECTOR_TYPE = "INVALID_VECTOR_TYPE";

  /**
   * The vertex ID is invalid.
   */
  public static final String INVALID_VERTEX_ID = "INVALID_VERTEX_ID";

  /**
   * The vertex key is invalid.
   */
  public static final String INVALID_VERTEX_KEY = "INVALID_VERTEX_KEY";

  /**
   * Invalid weight aggregation property.
   */
  public static final String INVALID_WEIGHT_AGGREGATION_PROPERTY = "INVALID_WEIGHT_AGGREGATION_PROPERTY";

  /**
   * Invalid class weight map size
   */
  public static final String INVALID_WEIGHT_MAP_SIZE = "INVALID_WEIGHT_MAP_SIZE";
}

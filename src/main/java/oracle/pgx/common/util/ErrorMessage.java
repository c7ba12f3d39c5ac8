package oracle.pgx.common.util;

// Constant keys that identify error and action messages.
public interface ErrorMessage {
  /**
   * Every key's value is exactly its own constant name, so a key seen at runtime or in a log maps
   * straight back to the field. Keep that match when adding a key. A value that differs from its
   * name, or repeats another key's value, makes two keys indistinguishable wherever only the
   * string is compared.
   */
  static final String ACTION_CREATE_VERTEX = "ACTION_CREATE_VERTEX";
  /**
   * Interface fields are implicitly public, static and final, so the modifiers written here change
   * nothing and every key is visible to all callers. Each one is a compile-time constant that
   * javac copies into the classes referencing it. Changing a value therefore reaches those classes
   * only after they are recompiled.
   */
  static final String ACTION_DROPPED_EDGE = "ACTION_DROPPED_EDGE";
  static final String ACTION_DROPPED_ELEMENT = "ACTION_DROPPED_ELEMENT";
  static final String ACTION_DROPPED_ROW = "ACTION_DROPPED_ROW";
  static final String ACTION_DROPPED_VERTEX = "ACTION_DROPPED_VERTEX";
  static final String ACTION_ERROR_EDGE = "ACTION_ERROR_EDGE";
  static final String ACTION_ERROR_ELEMENT = "ACTION_ERROR_ELEMENT";
  static final String ACTION_ERROR_ROW = "ACTION_ERROR_ROW";
  static final String ACTION_ERROR_VERTEX = "ACTION_ERROR_VERTEX";
  static final String ACTION_NOT_MODIFY = "ACTION_NOT_MODIFY";
  /**
   * Because these are constant expressions, they can serve as case labels in a switch over a
   * String. They also compare equal with equals() to any string holding the same characters,
   * whatever object that string is.
   */
  static final String ADDED_FIXED_GRAPH_TWICE = "ADDED_FIXED_GRAPH_TWICE";
  static final String ALL_CHEAPEST_NOT_SUPPORTED = "ALL_CHEAPEST_NOT_SUPPORTED";
  static final String ALL_OR_NONE_KEY_MAPPINGS = "ALL_OR_NONE_KEY_MAPPINGS";
  static final String ALLPATHS_PROXY_NOT_FOUND = "ALLPATHS_PROXY_NOT_FOUND";
  static final String ALREADY_LOADED_IN_OTHER_TABLE = "ALREADY_LOADED_IN_OTHER_TABLE";
  static final String ALREADY_PUBLISHED = "ALREADY_PUBLISHED";
  static final String AMBIGUOUS_ARGUMENT_NAME = "AMBIGUOUS_ARGUMENT_NAME";
  static final String AMBIGUOUS_EDGE_TABLE_REFERENCE = "AMBIGUOUS_EDGE_TABLE_REFERENCE";
  static final String AMBIGUOUS_GRAPH_REFERENCE = "AMBIGUOUS_GRAPH_REFERENCE";
  static final String AMBIGUOUS_PROPERTY_ID = "AMBIGUOUS_PROPERTY_ID";
  static final String AMBIGUOUS_PROPERTY_NAME = "AMBIGUOUS_PROPERTY_NAME";
  static final String AMBIGUOUS_PROPERTY_REFERENCE = "AMBIGUOUS_PROPERTY_REFERENCE";
  static final String AMBIGUOUS_PROVIDERS_WARN = "AMBIGUOUS_PROVIDERS_WARN";
  static final String AMBIGUOUS_TABLE_NAME = "AMBIGUOUS_TABLE_NAME";
  static final String AMBIGUOUS_VERTEX_TABLE_REFERENCE = "AMBIGUOUS_VERTEX_TABLE_REFERENCE";
  static final String API_PROVIDER_NOT_FOUND = "API_PROVIDER_NOT_FOUND";
  static final String ARGUMENT_CANNOT_BE_COMBINED = "ARGUMENT_CANNOT_BE_COMBINED";
  static final String ARGUMENT_CANNOT_BE_NULL = "ARGUMENT_CANNOT_BE_NULL";
  static final String ARGUMENT_LENGTH_MISMATCH = "ARGUMENT_LENGTH_MISMATCH";
  static final String ARGUMENT_SCALAR_TYPE_MISMATCH = "ARGUMENT_SCALAR_TYPE_MISMATCH";
  static final String ARGUMENT_TYPE_MISMATCH = "ARGUMENT_TYPE_MISMATCH";
  static final String ARRAY_AGG_UNSUPPORTED_NESTING = "ARRAY_AGG_UNSUPPORTED_NESTING";

  /**
   * Wrapping the declaration across two lines is only layout. The literal is still one unbroken
   * string equal to the constant name.
   */
  static final String ARRAY_BIND_VARIABLE_TYPE_NOT_SUPPORTED =
      "ARRAY_BIND_VARIABLE_TYPE_NOT_SUPPORTED";

  static final String ARRAY_COMPACTION_THRESHOLD_OUT_OF_RANGE =
      "ARRAY_COMPACTION_THRESHOLD_OUT_OF_RANGE";

  static final String ARRAY_IS_FROZEN = "ARRAY_IS_FROZEN";
  static final String AT_LEAST_ONE_NEEDS_TO_BE_SET = "AT_LEAST_ONE_NEEDS_TO_BE_SET";
  static final String AUTH_BOTH_USER_AND_ROLE_SPECIFIED = "AUTH_BOTH_USER_AND_ROLE_SPECIFIED";
  static final String AUTH_DUPLICATE_PERMISSION_ENTRY = "AUTH_DUPLICATE_PERMISSION_ENTRY";
  static final String AUTH_DUPLICATE_RESOURCE_ENTRY = "AUTH_DUPLICATE_RESOURCE_ENTRY";
  static final String AUTH_INSUFFICIENT_PRIVILEGES = "AUTH_INSUFFICIENT_PRIVILEGES";
  static final String AUTH_INVALID_GRAPH_PERMISSION = "AUTH_INVALID_GRAPH_PERMISSION";
  static final String AUTH_MISSING_PRIVILEGE = "AUTH_MISSING_PRIVILEGE";

  /**
   * The value repeats the name word for word, including "OR". Rewording either the name or the
   * literal alone breaks the name-equals-value rule above. Rewording both changes the key string,
   * so anything matching on the old text stops matching.
   */
  static final String AUTH_NEITHER_USER_OR_ROLE_SPECIFIED =
      "AUTH_NEITHER_USER_OR_ROLE_SPECIFIED";

  static final String AUTH_NO_MAPPED_PERMISSIONS = "AUTH_NO_MAPPED_PERMISSIONS";
  static final String AUTH_NO_RESOURCE_VALUE_SPECIFIED = "AUTH_NO_RESOURCE_VALUE_SPECIFIED";
  static final String AUTH_OWNER_ALREADY_SET = "AUTH_OWNER_ALREADY_SET";

  static final String AUTH_SUB_GRAPH_INSUFFICIENT_PRIVILEGES =
      "AUTH_SUB_GRAPH_INSUFFICIENT_PRIVILEGES";

  static final String AUTH_SUB_GRAPH_TOO_LARGE_FOR_READ = "AUTH_SUB_GRAPH_TOO_LARGE_FOR_READ";
  static final String AUTH_SUB_GRAPH_USE_REQUIRED = "AUTH_SUB_GRAPH_USE_REQUIRED";

  /**
   * As with every key, the literal repeats the name exactly, "RESOURCES_VALUES" included. Renaming
   * the constant without changing the literal, or the reverse, breaks the one-to-one match between
   * field and value.
   */
  static final String AUTH_TOO_MANY_RESOURCES_VALUES_SPECIFIED =
      "AUTH_TOO_MANY_RESOURCES_VALUES_SPECIFIED";

  static final String AUTH_UNKNOWN_FILE_LOCATION = "AUTH_UNKNOWN_FILE_LOCATION";
  static final String AUTH_UNKNOWN_PRELOADED_GRAPH = "AUTH_UNKNOWN_PRELOADED_GRAPH";
  static final String AUTH_USER_NOT_FUTURE_OWNER = "AUTH_USER_NOT_FUTURE_OWNER";
  static final String AUTH_USER_NOT_SESSION_OWNER = "AUTH_USER_NOT_SESSION_OWNER";

  static final String AUTO_REFRESH_NOT_POSSIBLE_WITHOUT_GRAPH_LOADING_CACHE =
      "AUTO_REFRESH_NOT_POSSIBLE_WITHOUT_GRAPH_LOADING_CACHE";

  static final String BIND_VARIABLE_IN_QUERY_PGQL = "BIND_VARIABLE_IN_QUERY_PGQL";
  static final String BIND_VARIABLE_TYPE_NOT_SUPPORTED = "BIND_VARIABLE_TYPE_NOT_SUPPORTED";

  static final String BIPARTITE_SUBGRAPH_NOT_SUPPORTED_FOR_UNDIRECTED =
      "BIPARTITE_SUBGRAPH_NOT_SUPPORTED_FOR_UNDIRECTED";

  static final String BITSET_SIZE_EXCEEDED = "BITSET_SIZE_EXCEEDED";
  static final String BOTH_VIEW_SHOULD_BE_SPECIFIED = "BOTH_VIEW_SHOULD_BE_SPECIFIED";
  static final String CAN_ONLY_REMOVE_LAST_FOLLOWER = "CAN_ONLY_REMOVE_LAST_FOLLOWER";

  static final String CANNOT_ADD_CHANGESET_SNAPSHOT_TO_PERSISTENT_LINEAGE =
      "CANNOT_ADD_CHANGESET_SNAPSHOT_TO_PERSISTENT_LINEAGE";

  static final String CANNOT_ADD_PROP_TO_EMPTY_GRAPH = "CANNOT_ADD_PROP_TO_EMPTY_GRAPH";
  static final String CANNOT_ADD_PROP_TO_HET_CHANGESET = "CANNOT_ADD_PROP_TO_HET_CHANGESET";
  static final String CANNOT_ADD_SNAPSHOT_TO_NON_LATEST = "CANNOT_ADD_SNAPSHOT_TO_NON_LATEST";

  static final String CANNOT_ADD_VERTEX_LABEL_OF_REMOVED_VERTEX =
      "CANNOT_ADD_VERTEX_LABEL_OF_REMOVED_VERTEX";

  static final String CANNOT_ALLOCATE_REQUESTED_MEMORY = "CANNOT_ALLOCATE_REQUESTED_MEMORY";
  static final String CANNOT_AUTO_REFRESH = "CANNOT_AUTO_REFRESH";
  static final String CANNOT_AUTO_REFRESH_WITH_CHANGESETS = "CANNOT_AUTO_REFRESH_WITH_CHANGESETS";

  static final String CANNOT_AUTO_REFRESH_WITHOUT_DB_CREDENTIALS =
      "CANNOT_AUTO_REFRESH_WITHOUT_DB_CREDENTIALS";

  static final String CANNOT_CAST_TIME_TZ_TO_TS_TZ_DISTRIBUTED =
      "CANNOT_CAST_TIME_TZ_TO_TS_TZ_DISTRIBUTED";

  static final String CANNOT_CHANGE_EDGE_LABEL_TWICE = "CANNOT_CHANGE_EDGE_LABEL_TWICE";

  static final String CANNOT_CHANGE_LABEL_OF_REMOVED_EDGE = "CANNOT_CHANGE_LABEL_OF_REMOVED_EDGE";
  static final String CANNOT_CHANGE_VERTEX_LABEL_TWICE = "CANNOT_CHANGE_VERTEX_LABEL_TWICE";

  static final String CANNOT_CHECKOUT_GRAPH_WITH_TRANSIENT_PROPERTIES =
      "CANNOT_CHECKOUT_GRAPH_WITH_TRANSIENT_PROPERTIES";

  static final String CANNOT_COERCE_EDGE_KEY = "CANNOT_COERCE_EDGE_KEY";
  static final String CANNOT_COERCE_NODE_KEY = "CANNOT_COERCE_NODE_KEY";
  static final String CANNOT_COMBINE_DIFF_PROPERTY_TYPES = "CANNOT_COMBINE_DIFF_PROPERTY_TYPES";

  static final String CANNOT_COMBINE_REMOVE_WITH_MODIFY_CHANGE =
      "CANNOT_COMBINE_REMOVE_WITH_MODIFY_CHANGE";

  static final String CANNOT_COMPILE_GIVEN_PATH = "CANNOT_COMPILE_GIVEN_PATH";

  static final String CANNOT_CONVERT_VARIABLE_TYPE_TO_ENTITY_TYPE =
      "CANNOT_CONVERT_VARIABLE_TYPE_TO_ENTITY_TYPE";

  static final String CANNOT_CREATE_DATA_SOURCE_VERSION_STRING =
      "CANNOT_CREATE_DATA_SOURCE_VERSION_STRING";

  static final String CANNOT_CREATE_PGX_EDGE_PROP_OR_SCALARS_NO_EDGES =
      "CANNOT_CREATE_PGX_EDGE_PROP_OR_SCALARS_NO_EDGES";

  static final String CANNOT_CREATE_PGX_VERTEX_PROP_OR_SCALARS_NO_VERTICES =
      "CANNOT_CREATE_PGX_VERTEX_PROP_OR_SCALARS_NO_VERTICES";

  static final String CANNOT_CREATE_PROPERTY = "CANNOT_CREATE_PROPERTY";
  static final String CANNOT_CREATE_SCALAR = "CANNOT_CREATE_SCALAR";
  static final String CANNOT_DELETE_PERSISTENT_PROPERTY = "CANNOT_DELETE_PERSISTENT_PROPERTY";
  static final String CANNOT_DELETE_PUBLISHED_PROPERTY = "CANNOT_DELETE_PUBLISHED_PROPERTY";

  static final String CANNOT_DETERMINE_GLOBAL_PROPERTY_DIMENSION =
      "CANNOT_DETERMINE_GLOBAL_PROPERTY_DIMENSION";

  static final String CANNOT_DETERMINE_GLOBAL_PROPERTY_ENTITY_TYPE =
      "CANNOT_DETERMINE_GLOBAL_PROPERTY_ENTITY_TYPE";
  static final String CANNOT_DETERMINE_GLOBAL_PROPERTY_TYPE = "CANNOT_DETERMINE_GLOBAL_PROPERTY_TYPE";
  static final String CANNOT_EXPAND_SCALAR_PROPERTY = "CANNOT_EXPAND_SCALAR_PROPERTY";
  static final String CANNOT_FILTER_BY_NON_BOOLEAN = "CANNOT_FILTER_BY_NON_BOOLEAN";
  static final String CANNOT_FIND_COMPILED_PROGRAM_ID = "CANNOT_FIND_COMPILED_PROGRAM_ID";

  static final String CANNOT_FIND_COPY_POSITIONS_FOR_VALUE_TYPE =
      "CANNOT_FIND_COPY_POSITIONS_FOR_VALUE_TYPE";

  static final String CANNOT_FIND_SNAPSHOT = "CANNOT_FIND_SNAPSHOT";
  static final String CANNOT_FREE_NON_VECTOR_SCALARS = "CANNOT_FREE_NON_VECTOR_SCALARS";

  static final String CANNOT_GET_COLUMN_VALUE = "CANNOT_GET_COLUMN_VALUE";
  static final String CANNOT_GET_SINGLE_URI_FROM_LIST = "CANNOT_GET_SINGLE_URI_FROM_LIST";
  static final String CANNOT_GRANT_PERMISSION = "CANNOT_GRANT_PERMISSION";
  static final String CANNOT_INIT_CIPHER = "CANNOT_INIT_CIPHER";
  static final String CANNOT_KEEP_EDGEKEYMAPPING = "CANNOT_KEEP_EDGEKEYMAPPING";
  static final String CANNOT_KEEP_PRIVATE_GRAPH = "CANNOT_KEEP_PRIVATE_GRAPH";
  static final String CANNOT_NORMALIZE_TO_UTC = "CANNOT_NORMALIZE_TO_UTC";
  static final String CANNOT_OPEN_STARTUP = "CANNOT_OPEN_STARTUP";
  static final String CANNOT_OVERWRITE_PROCEDURE = "CANNOT_OVERWRITE_PROCEDURE";
  static final String CANNOT_PARSE_EDGE_KEY = "CANNOT_PARSE_EDGE_KEY";
  static final String CANNOT_PARSE_GRAPH_FILE = "CANNOT_PARSE_GRAPH_FILE";
  static final String CANNOT_PARSE_GRAPHML_FILE = "CANNOT_PARSE_GRAPHML_FILE";
  static final String CANNOT_PARSE_NODE_KEY = "CANNOT_PARSE_NODE_KEY";
  static final String CANNOT_PIN_UNPUBLISHED_GRAPH = "CANNOT_PIN_UNPUBLISHED_GRAPH";
  static final String CANNOT_PUBLISH_NOT_OWNED_GRAPH = "CANNOT_PUBLISH_NOT_OWNED_GRAPH";

  static final String CANNOT_PUBLISH_LINEAGE_FROM_OLD_SNAPSHOT =
      "CANNOT_PUBLISH_LINEAGE_FROM_OLD_SNAPSHOT";

  static final String CANNOT_PUBLISH_PRIVATE_GRAPH = "CANNOT_PUBLISH_PRIVATE_GRAPH";

  static final String CANNOT_PUBLISH_PROPERTY_ON_NON_PUBLISHED_GRAPH =
      "CANNOT_PUBLISH_PROPERTY_ON_NON_PUBLISHED_GRAPH";

  static final String CANNOT_RANK_BOOLEAN_PROP = "CANNOT_RANK_BOOLEAN_PROP";
  static final String CANNOT_READ_FROM_RESULT_SET = "CANNOT_READ_FROM_RESULT_SET";

  static final String CANNOT_READ_NULL_DATA_SOURCE_VERSION =
      "CANNOT_READ_NULL_DATA_SOURCE_VERSION";

  static final String CANNOT_READ_SCN_FROM_PROVIDER = "CANNOT_READ_SCN_FROM_PROVIDER";
  static final String CANNOT_READ_THE_FILE = "CANNOT_READ_THE_FILE";
  static final String CANNOT_READ_THE_MODEL = "CANNOT_READ_THE_MODEL";
  static final String CANNOT_READ_PG_VIEW = "CANNOT_READ_PG_VIEW";
  static final String CANNOT_REFRESH_CHANGESET = "CANNOT_REFRESH_CHANGESET";
  static final String CANNOT_REMOVE_COLLECTION_ELEMENT = "CANNOT_REMOVE_COLLECTION_ELEMENT";

  static final String CANNOT_REMOVE_VERTEX_LABEL_OF_VERTEX = "CANNOT_REMOVE_VERTEX_LABEL_OF_VERTEX";
  static final String CANNOT_REMOVE_VERTEX_USED_BY_EDGES = "CANNOT_REMOVE_VERTEX_USED_BY_EDGES";

  static final String CANNOT_RENAME_GRAPH_WITH_USED_SNAPSHOTS =
      "CANNOT_RENAME_GRAPH_WITH_USED_SNAPSHOTS";

  static final String CANNOT_RENAME_PUBLISHED_GRAPH = "CANNOT_RENAME_PUBLISHED_GRAPH";
  static final String CANNOT_RENAME_READ_ONLY_GRAPH = "CANNOT_RENAME_READ_ONLY_GRAPH";
  static final String CANNOT_SET_BIND_VARIABLE_TO_NULL = "CANNOT_SET_BIND_VARIABLE_TO_NULL";

  static final String CANNOT_SET_GLOBAL_POOL_FOR_NON_STRING_PROPERTIES =
      "CANNOT_SET_GLOBAL_POOL_FOR_NON_STRING_PROPERTIES";

  static final String CANNOT_SKIP_BOTH_EDGES_VERTICES = "CANNOT_SKIP_BOTH_EDGES_VERTICES";

  static final String CANNOT_SPECIFY_BOTH_IGNORE_AND_ACCEPTED_PREDICATE =
      "CANNOT_SPECIFY_BOTH_IGNORE_AND_ACCEPTED_PREDICATE";

  static final String CANNOT_USE_MULTIPLE_FILTERS_IN_VARIABLE_LENGTH_PATH =
      "CANNOT_USE_MULTIPLE_FILTERS_IN_VARIABLE_LENGTH_PATH";

  static final String CANNOT_UPDATE_NULL = "CANNOT_UPDATE_NULL";
  static final String CANNOT_UPDATE_PERSISTENT_GRAPH = "CANNOT_UPDATE_PERSISTENT_GRAPH";
  static final String CANNOT_UPDATE_PERSISTENT_PROPERTY = "CANNOT_UPDATE_PERSISTENT_PROPERTY";
  static final String CANNOT_UPDATE_PUBLISHED_GRAPH = "CANNOT_UPDATE_PUBLISHED_GRAPH";
  static final String CANNOT_UPDATE_PUBLISHED_PROPERTY = "CANNOT_UPDATE_PUBLISHED_PROPERTY";
  static final String CANNOT_WRITE_NULL_VALUE = "CANNOT_WRITE_NULL_VALUE";
  static final String CANNOT_WRITE_THE_GRAPH = "CANNOT_WRITE_THE_GRAPH";
  static final String CANNOT_WRITE_THE_MODEL = "CANNOT_WRITE_THE_MODEL";
  static final String CANNOT_WRITE_TO_URL = "CANNOT_WRITE_TO_URL";
  static final String CANNOT_JOIN_AND_LEAVE_SIMULTANEOUSLY = "CANNOT_JOIN_AND_LEAVE_SIMULTANEOUSLY";
  static final String CANNOT_LEAVE_IF_ENGINE_NON_EMPTY = "CANNOT_LEAVE_IF_ENGINE_NON_EMPTY";

  static final String CHANGE_SET_EDGE_DESTINATION_DOES_NOT_EXIST =
      "CHANGE_SET_EDGE_DESTINATION_DOES_NOT_EXIST";

  static final String CHANGE_SET_EDGE_DOES_NOT_EXIST = "CHANGE_SET_EDGE_DOES_NOT_EXIST";

  /**
   * CHANGE_SET_ keys (with underscores) and CHANGES_ keys below are separate prefixes with
   * distinct values. Code that groups keys by prefix must treat them as two groups, not one.
   */
  static final String CHANGE_SET_EDGE_IS_ALREADY_HANDLED = "CHANGE_SET_EDGE_IS_ALREADY_HANDLED";

  static final String CHANGE_SET_EDGE_SOURCE_DOES_NOT_EXIST =
      "CHANGE_SET_EDGE_SOURCE_DOES_NOT_EXIST";

  static final String CHANGE_SET_EDGE_VERTICES_DO_NOT_EXIST =
      "CHANGE_SET_EDGE_VERTICES_DO_NOT_EXIST";

  static final String CHANGE_SET_EDGE_VERTICES_MISMATCH = "CHANGE_SET_EDGE_VERTICES_MISMATCH";
  static final String CHANGE_SET_NOT_FOUND = "CHANGE_SET_NOT_FOUND";
  static final String CHANGE_SET_VERTEX_ID_MISMATCH = "CHANGE_SET_VERTEX_ID_MISMATCH";

  static final String CHANGE_SET_VERTEX_IS_ALREADY_HANDLED =
      "CHANGE_SET_VERTEX_IS_ALREADY_HANDLED";

  /**
   * CHANGE_TRACKING_MAP_COLLISION shares only the "CHANGE" stem with the surrounding keys. A check
   * such as startsWith("CHANGE_SET_") excludes it, while startsWith("CHANGE") also picks up both
   * the CHANGE_SET_ and CHANGES_ groups.
   */
  static final String CHANGE_TRACKING_MAP_COLLISION = "CHANGE_TRACKING_MAP_COLLISION";
  /**
   * From here on every key begins with CHANGES_. Matching on that prefix selects exactly these
   * keys and none of the CHANGE_SET_ ones above.
   */
  static final String CHANGES_CANNOT_REMOVE_VERTEX = "CHANGES_CANNOT_REMOVE_VERTEX";

  static final String CHANGES_COME_FROM_TWO_DIFFERENT_GRAPH_BUILDERS =
      "CHANGES_COME_FROM_TWO_DIFFERENT_GRAPH_BUILDERS";

  static final String CHANGES_CONFLICTING_ACTION_ADD_EDGE = "CHANGES_CONFLICTING_ACTION_ADD_EDGE";

  static final String CHANGES_CONFLICTING_ACTION_ADD_VERTEX =
      "CHANGES_CONFLICTING_ACTION_ADD_VERTEX";

  static final String CHANGES_CONFLICTING_ACTION_ADD_VERTEX_DESTINATION =
      "CHANGES_CONFLICTING_ACTION_ADD_VERTEX_DESTINATION";

  static final String CHANGES_CONFLICTING_ACTION_ADD_VERTEX_SOURCE =
      "CHANGES_CONFLICTING_ACTION_ADD_VERTEX_SOURCE";

  static final String CHANGES_CONFLICTING_ACTION_MODIFY_EDGE =
      "CHANGES_CONFLICTING_ACTION_MODIFY_EDGE";

  static final String CHANGES_CONFLICTING_ACTION_MODIFY_VERTEX =
      "CHANGES_CONFLICTING_ACTION_MODIFY_VERTEX";

  static final String CHANGES_CONFLICTING_ACTION_MODIFY_VERTEX_DESTINATION =
      "CHANGES_CONFLICTING_ACTION_MODIFY_VERTEX_DESTINATION";

  static final String CHANGES_CONFLICTING_ACTION_MODIFY_VERTEX_SOURCE =
      "CHANGES_CONFLICTING_ACTION_MODIFY_VERTEX_SOURCE";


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


  // wrong arguments
  String WRONG_ACCESS_FOR_FILTER_TYPE = "WRONG_ACCESS_FOR_FILTER_TYPE";
  /**
   * Every field in this interface is implicitly public, static and final, and each value spells
   * out its own field name exactly, character for character.
   */
  String WRONG_COLUMN_FOR_FILTER_TYPE = "WRONG_COLUMN_FOR_FILTER_TYPE";
  String WRONG_CONTENT_TYPE = "WRONG_CONTENT_TYPE";
  String WRONG_NO_OF_EDGE_PROPERTIES = "WRONG_NO_OF_EDGE_PROPERTIES";
  String WRONG_NO_OF_NODE_PROPERTIES = "WRONG_NO_OF_NODE_PROPERTIES";
  String WRONG_NO_OF_ROW_PROPERTIES = "WRONG_NO_OF_ROW_PROPERTIES";
  String WRONG_NUMBER_FORMAT = "WRONG_NUMBER_FORMAT";
  String WRONG_POINT_FORMAT = "WRONG_POINT_FORMAT";
  String WRONG_POINT_VALUE_TYPE = "WRONG_POINT_VALUE_TYPE";
  String WRONG_INPUT_PROPERTY_CONFIG_TYPE = "WRONG_INPUT_PROPERTY_CONFIG_TYPE";

  String VARIABLE_NOT_UNNESTING_VARIABLE = "VARIABLE_NOT_UNNESTING_VARIABLE";

  String VIEWS_NOT_SUPPORTED = "VIEWS_NOT_SUPPORTED";

  String VERY_SMALL_SAMPLE_RATE = "VERY_SMALL_SAMPLE_RATE";

  // unsupported
  String UNSUPPORTED_FORMAT = "UNSUPPORTED_FORMAT";
  /**
   * When adding a constant, keep its value equal to its name. Field names within one type must be
   * unique, so this rule also keeps every string value here distinct.
   */
  String UNSUPPORTED_TYPE = "UNSUPPORTED_TYPE";
  String UNSUPPORTED_TYPE_AS_RESULT_ELEMENT = "UNSUPPORTED_TYPE_AS_RESULT_ELEMENT";
  String UNSUPPORTED_EDGE_KEY_TYPE = "UNSUPPORTED_EDGE_KEY_TYPE";
  String UNSUPPORTED_NODE_KEY_TYPE = "UNSUPPORTED_NODE_KEY_TYPE";
  String UNSUPPORTED_ROW_KEY_TYPE = "UNSUPPORTED_ROW_KEY_TYPE";
  String UNSUPPORTED_PRIMITIVE_TYPE = "UNSUPPORTED_PRIMITIVE_TYPE";
  String UNSUPPORTED_FILTER_TYPE = "UNSUPPORTED_FILTER_TYPE";
  String UNSUPPORTED_LOB_TYPE = "UNSUPPORTED_LOB_TYPE";
  String UNSUPPORTED_PROPERTY_TYPE = "UNSUPPORTED_PROPERTY_TYPE";
  String UNSUPPORTED_PROPERTY_TYPE_CODE = "UNSUPPORTED_PROPERTY_TYPE_CODE";
  String UNSUPPORTED_REFERENCE_TYPE = "UNSUPPORTED_REFERENCE_TYPE";
  String UNSUPPORTED_SOLUTION_TYPE = "UNSUPPORTED_SOLUTION_TYPE";
  String UNSUPPORTED_NUM_THREADS_FOR_DB_FILTER = "UNSUPPORTED_NUM_THREADS_FOR_DB_FILTER";
  String UNSUPPORTED_OP_FOR_PGQL_PGVIEW_LOADER = "UNSUPPORTED_OP_FOR_PGQL_PGVIEW_LOADER";
  String UNSUPPORTED_OP_IN_MEMORY_PROPERTY = "UNSUPPORTED_OP_IN_MEMORY_PROPERTY";
  String UNSUPPORTED_OP_ON_NON_LONG_EDGE_IDS = "UNSUPPORTED_OP_ON_NON_LONG_EDGE_IDS";
  String UNSUPPORTED_OP_ON_NON_PARTITIONED_GRAPH = "UNSUPPORTED_OP_ON_NON_PARTITIONED_GRAPH";
  String UNSUPPORTED_OP_ON_PARTITIONED_GRAPH = "UNSUPPORTED_OP_ON_PARTITIONED_GRAPH";
  String UNSUPPORTED_OP_ON_PARTITIONED_IDS = "UNSUPPORTED_OP_ON_PARTITIONED_IDS";
  String UNSUPPORTED_EDGEWISE_VARIANT = "UNSUPPORTED_EDGEWISE_VARIANT";
  String UNSUPPORTED_GRAPHWISE_VARIANT = "UNSUPPORTED_GRAPHWISE_VARIANT";
  String UNSUPPORTED_TABLE_CONFIG = "UNSUPPORTED_TABLE_CONFIG";
  String UNSUPPORTED_TABLE_LOCATION = "UNSUPPORTED_TABLE_LOCATION";
  String UNSUPPORTED_GRAPH_CONFIG = "UNSUPPORTED_GRAPH_CONFIG";
  String UNSUPPORTED_GRAPH_LOCATION = "UNSUPPORTED_GRAPH_LOCATION";
  String UNSUPPORTED_GRAPH_FORMAT_EXTERNAL_STORE = "UNSUPPORTED_GRAPH_FORMAT_EXTERNAL_STORE";
  String UNSUPPORTED_GRAPH_VALIDATION_LEVEL = "UNSUPPORTED_GRAPH_VALIDATION_LEVEL";
  String UNSUPPORTED_GRAPH_SOURCE_TYPE = "UNSUPPORTED_GRAPH_SOURCE_TYPE";
  String UNSUPPORTED_QUERY_TYPE = "UNSUPPORTED_QUERY_TYPE";
  String UNSUPPORTED_PROTOCOL = "UNSUPPORTED_PROTOCOL";
  String UNSUPPORTED_TOKENIZER = "UNSUPPORTED_TOKENIZER";
  String UNSUPPORTED_TOKEN_PRE_PROCESSOR = "UNSUPPORTED_TOKEN_PRE_PROCESSOR";
  String UNSUPPORTED_SOURCE = "UNSUPPORTED_SOURCE";
  String UNSUPPORTED_INTERVAL_EXPRESSION = "UNSUPPORTED_INTERVAL_EXPRESSION";
  String UNSUPPORTED_ENTITY_PROVIDER_TYPE = "UNSUPPORTED_ENTITY_PROVIDER_TYPE";
  String UNSUPPORTED_ENTITY_TYPE = "UNSUPPORTED_ENTITY_TYPE";
  String UNSUPPORTED_EXTERNAL_PROPERTY_SET = "UNSUPPORTED_EXTERNAL_PROPERTY_SET";

  /**
   * This line is wrapped only for length. The string itself still matches the name in full, with
   * no break or space inside it.
   */
  String UNSUPPORTED_ENTITY_SET_FROM_PARTITIONED_RESULT_SET =
      "UNSUPPORTED_ENTITY_SET_FROM_PARTITIONED_RESULT_SET";

  String UNSUPPORTED_EXTERNAL_PROPERTY_TYPE = "UNSUPPORTED_EXTERNAL_PROPERTY_TYPE";

  /**
   * Wrapped for length like the entry above. The literal must stay a single unbroken copy of the
   * field name.
   */
  String UNSUPPORTED_PROPERTY_TYPE_IN_FLAT_FILE_FORMAT =
      "UNSUPPORTED_PROPERTY_TYPE_IN_FLAT_FILE_FORMAT";

  String UNSUPPORTED_ID_STRATEGY = "UNSUPPORTED_ID_STRATEGY";
  String UNSUPPORTED_ID_STRATEGY_ON_PARTITIONED_GRAPH =
      "UNSUPPORTED_ID_STRATEGY_ON_PARTITIONED_GRAPH";
  String UNSUPPORTED_PARTITIONED_VERTEX_EDGE_ARGUMENT =
      "UNSUPPORTED_PARTITIONED_VERTEX_EDGE_ARGUMENT";
  String UNSUPPORTED_ELASTICITY_WITH_GRAPH_SHARING = "UNSUPPORTED_ELASTICITY_WITH_GRAPH_SHARING";
  String UNSUPPORTED_PATH_MODE = "UNSUPPORTED_PATH_MODE";
  String UNSUPPORTED_PATH_LENGTH = "UNSUPPORTED_PATH_LENGTH";

  String UNSUPPORTED_PATH_FINDING_ALGORITHM = "UNSUPPORTED_PATH_FINDING_ALGORITHM";
  String UNSUPPORTED_SEMANTIC_FOR_CARTESIAN_PRODUCT = "UNSUPPORTED_SEMANTIC_FOR_CARTESIAN_PRODUCT";
  String UNSUPPORTED_JSON_FIELD = "UNSUPPORTED_JSON_FIELD";
  String UNSUPPORTED_QUERY_PLAN = "UNSUPPORTED_QUERY_PLAN";

  String UNSUPPORTED_VIRTUAL_FILE_DELETION = "UNSUPPORTED_VIRTUAL_FILE_DELETION";
  String UNSUPPORTED_PGB_VECTOR_PROPERTY_TYPE_LOAD = "UNSUPPORTED_PGB_VECTOR_PROPERTY_TYPE_LOAD";
  String UNSUPPORTED_PGB_PROPERTY_TYPE_LOAD = "UNSUPPORTED_PGB_PROPERTY_TYPE_LOAD";
  String UNSUPPORTED_PGB_PROPERTY_TYPE_STORE = "UNSUPPORTED_PGB_PROPERTY_TYPE_STORE";
  String UNSUPPORTED_PGB_DICTIONARY_TYPE = "UNSUPPORTED_PGB_DICTIONARY_TYPE";
  String UNSUPPORTED_PGQL_PROPERTY_TYPE = "UNSUPPORTED_PGQL_PROPERTY_TYPE";
  String UNSUPPORTED_QUERY_PATTERN = "UNSUPPORTED_QUERY_PATTERN";
  String UNSUPPORTED_EXPRESSION_FOR_PATH_AGGREGATION = "UNSUPPORTED_EXPRESSION_FOR_PATH_AGGREGATION";
  String UNSUPPORTED_GROUP_BY_ON_ARRAY_AGG = "UNSUPPORTED_GROUP_BY_ON_ARRAY_AGG";
  String UNSUPPORTED_PGQL_RESULT_TYPE = "UNSUPPORTED_PGQL_RESULT_TYPE";
  String UNSUPPORTED_THREADPOOL_MODE = "UNSUPPORTED_THREADPOOL_MODE";
  String UNSUPPORTED_SCALAR_TYPE = "UNSUPPORTED_SCALAR_TYPE";
  String UNSUPPORTED_OPTION = "UNSUPPORTED_OPTION";
  String UNSUPPORTED_LOGICAL_OPERATOR = "UNSUPPORTED_LOGICAL_OPERATOR";
  String UNSUPPORTED_LOGICAL_CONNECTIVE = "UNSUPPORTED_LOGICAL_CONNECTIVE";
  String USER_ALREADY_EXISTS = "USER_ALREADY_EXISTS";
  String USER_NOT_FOUND = "USER_NOT_FOUND";
  String UPDATING_UNDIRECTED_GRAPHS_NOT_SUPPORTED = "UPDATING_UNDIRECTED_GRAPHS_NOT_SUPPORTED";
  String UNSUPPORTED_PGQL_UPDATE_QUERY = "UNSUPPORTED_PGQL_UPDATE_QUERY";
  String UNSUPPORTED_FOR_EDGES = "UNSUPPORTED_FOR_EDGES";
  String UPDATE_EDGE_LABEL_NOT_SUPPORTED = "UPDATE_EDGE_LABEL_NOT_SUPPORTED";
  String UPDATE_EDGE_PROPERTIES_NOT_SUPPORTED = "UPDATE_EDGE_PROPERTIES_NOT_SUPPORTED";
  String UNSUPPORTED_WITHOUT_GLOBAL_IDS = "UNSUPPORTED_WITHOUT_GLOBAL_IDS";
  String UPDATE_INTERVAL_SMALLER_THAN_FETCH_INTERVAL = "UPDATE_INTERVAL_SMALLER_THAN_FETCH_INTERVAL";
  String VECTOR_PROPERTIES_NOT_SUPPORTED = "VECTOR_PROPERTIES_NOT_SUPPORTED";
  String UNSUPPORTED_VECTOR_PROPERTY_STORE = "UNSUPPORTED_VECTOR_PROPERTY_STORE";
  String VECTOR_COERCION_NOT_SUPPORTED = "VECTOR_COERCION_NOT_SUPPORTED";
  String VECTOR_DIMENSIONS_MISMATCH = "VECTOR_DIMENSIONS_MISMATCH";
  String UNSUPPORTED_SYNCHRONIZATION_NON_PARTITIONED_GRAPH = "UNSUPPORTED_SYNCHRONIZATION_NON_PARTITIONED_GRAPH";

  String UNSUPPORTED_KEY_TYPE = "UNSUPPORTED_KEY_TYPE";
  String UNSUPPORTED_PARTITIONED_GRAPH_LOADING = "UNSUPPORTED_PARTITIONED_GRAPH_LOADING";
  String UNSUPPORTED_KEY_PROPERTY_UPDATE = "UNSUPPORTED_KEY_PROPERTY_UPDATE";

  // unsupported - subqueries and user defined functions
  String UNSUPPORTED_SUBQUERY_WITH_AGGREGATION_VARIABLE = "UNSUPPORTED_SUBQUERY_WITH_AGGREGATION_VARIABLE";
  String UNSUPPORTED_SUBQUERY_WITH_AS_KEYWORD = "UNSUPPORTED_SUBQUERY_WITH_AS_KEYWORD";
  String UNSUPPORTED_SUBGRAPH_FILTER = "UNSUPPORTED_SUBGRAPH_FILTER";
  String USER_DEFINED_FUNCTION_ARGUMENT_NAME_DUPLICATE = "USER_DEFINED_FUNCTION_ARGUMENT_NAME_DUPLICATE";
  String USER_DEFINED_FUNCTION_FUNCTION_NAME_DUPLICATE = "USER_DEFINED_FUNCTION_FUNCTION_NAME_DUPLICATE";
  String USER_DEFINED_FUNCTION_INVALID_IMPLEMENTATION = "USER_DEFINED_FUNCTION_INVALID_IMPLEMENTATION";
  String USER_DEFINED_FUNCTION_ARGUMENT_TYPE_MISMATCH = "USER_DEFINED_FUNCTION_ARGUMENT_TYPE_MISMATCH";
  String USER_DEFINED_FUNCTION_RETURN_TYPE_MISMATCH = "USER_DEFINED_FUNCTION_RETURN_TYPE_MISMATCH";
  String USER_DEFINED_FUNCTION_JAVASCRIPT_INVALID_FUNCTION = "USER_DEFINED_FUNCTION_JAVASCRIPT_INVALID_FUNCTION";
  String USER_DEFINED_FUNCTION_JAVASCRIPT_INVALID_EXPORTS = "USER_DEFINED_FUNCTION_JAVASCRIPT_INVALID_EXPORTS";
  String USER_DEFINED_FUNCTION_UNSUPPORTED_RETURN_TYPE = "USER_DEFINED_FUNCTION_UNSUPPORTED_RETURN_TYPE";
  String USER_DEFINED_FUNCTION_UNSUPPORTED_ARGUMENT_TYPE = "USER_DEFINED_FUNCTION_UNSUPPORTED_ARGUMENT_TYPE";
  String USER_DEFINED_FUNCTION_EXECUTION_ERROR = "USER_DEFINED_FUNCTION_EXECUTION_ERROR";
  String USER_DEFINED_FUNCTION_RETURNED_WRONG_TYPE = "USER_DEFINED_FUNCTION_RETURNED_WRONG_TYPE";

  // URI
  String URI_MALFORMED = "URI_MALFORMED";
  /**
   * Each value is a plain string literal, so it is a compile-time constant. Code can use it as a
   * case label in a switch on String. Building a value at run time would break that use.
   */
  String URI_BUILDER_SCHEMA_PART_OPAQUE = "URI_BUILDER_SCHEMA_PART_OPAQUE";
  String URI_BUILDER_SCHEME_PART_NULL = "URI_BUILDER_SCHEME_PART_NULL";
  String URI_BUILDER_URI_PART_FRAGMENT = "URI_BUILDER_URI_PART_FRAGMENT";
  String URI_BUILDER_SCHEME_PART_UNEXPECTED_COMPONENT = "URI_BUILDER_SCHEME_PART_UNEXPECTED_COMPONENT";
  String URI_ERROR_TEMPLATE_PARSER_NAME_MORE_THAN_ONCE = "URI_ERROR_TEMPLATE_PARSER_NAME_MORE_THAN_ONCE";
  String URI_ERROR_TEMPLATE_PARSER_ILLEGAL_CHAR_START_NAME = "URI_ERROR_TEMPLATE_PARSER_ILLEGAL_CHAR_START_NAME";
  String URI_ERROR_TEMPLATE_PARSER_ILLEGAL_CHAR_AFTER_NAME = "URI_ERROR_TEMPLATE_PARSER_ILLEGAL_CHAR_AFTER_NAME";
  String URI_ERROR_TEMPLATE_PARSER_ILLEGAL_CHAR_PART_OF_NAME = "URI_ERROR_TEMPLATE_PARSER_ILLEGAL_CHAR_PART_OF_NAME";
  String URI_ERROR_TEMPLATE_PARSER_INVALID_SYNTAX_TERMINATED = "URI_ERROR_TEMPLATE_PARSER_INVALID_SYNTAX_TERMINATED";
  String URI_ERROR_TEMPLATE_PARSER_INVALID_SYNTAX = "URI_ERROR_TEMPLATE_PARSER_INVALID_SYNTAX";
  String URI_PARSER_COMPONENT_DELIMITER = "URI_PARSER_COMPONENT_DELIMITER";
  String URI_PARSER_SCHEME_EXPECTED = "URI_PARSER_SCHEME_EXPECTED";
  String URI_INVALID_HOST = "URI_INVALID_HOST";
  String URI_INVALID_PORT = "URI_INVALID_PORT";
  String URI_COMPONENT_INVALID_CHARACTER = "URI_COMPONENT_INVALID_CHARACTER";
  String URI_PARENTS_NOT_SUPPORTED_IN_LOB = "URI_PARENTS_NOT_SUPPORTED_IN_LOB";
  String URI_PARAM_NULL = "URI_PARAM_NULL";
  String URI_TEMPLATE_PARAM_NULL = "URI_TEMPLATE_PARAM_NULL";
  String URL_PARAMETER_MISMATCH = "URL_PARAMETER_MISMATCH";

  // vertices
  String VERTEX_DOESNT_EXIST = "VERTEX_DOESNT_EXIST";
  String VERTEX_DOESNT_EXIST_OR_IS_REMOVED = "VERTEX_DOESNT_EXIST_OR_IS_REMOVED";
  String VERTEX_LOCATION_EDGE_SOURCE = "VERTEX_LOCATION_EDGE_SOURCE";
  String VERTEX_LOCATION_EDGE_DESTINATION = "VERTEX_LOCATION_EDGE_DESTINATION";
  String VERTEX_ID_CONVERSION = "VERTEX_ID_CONVERSION";
  String VERTEX_ID_CONVERSION_DISABLED = "VERTEX_ID_CONVERSION_DISABLED";
  String VERTEX_ALREADY_DEFINED = "VERTEX_ALREADY_DEFINED";
  String VERTEX_DOESNT_BELONG_COMPONENT = "VERTEX_DOESNT_BELONG_COMPONENT";
  String VERTEX_FRAME_PROPERTY_NOT_FOUND = "VERTEX_FRAME_PROPERTY_NOT_FOUND";
  String VERTEX_IDS_REQUIRED_FOR_PROVIDER = "VERTEX_IDS_REQUIRED_FOR_PROVIDER";
  String VERTEX_KEY_MAPPING_REQUIRED = "VERTEX_KEY_MAPPING_REQUIRED";
  String VERTEX_LABELS_NOT_EXIST = "VERTEX_LABELS_NOT_EXIST";
  String VERTEX_LABELS_NOT_SUPPORTED = "VERTEX_LABELS_NOT_SUPPORTED";
  String VERTEX_LABEL_UPDATE_NOT_SUPPORTED_YET = "VERTEX_LABEL_UPDATE_NOT_SUPPORTED_YET";
  String VERTEX_TABLE_FOR_LABELS_NOT_FOUND = "VERTEX_TABLE_FOR_LABELS_NOT_FOUND";
  String VERTEX_TABLE_NAME_NOT_FOUND = "VERTEX_TABLE_NAME_NOT_FOUND";
  String VERTEX_TABLE_NAME_TAKEN = "VERTEX_TABLE_NAME_TAKEN";
  String VERTEX_TABLE_NOT_FOUND = "VERTEX_TABLE_NOT_FOUND";
  String VERTEX_TABLE_WITHOUT_PROPERTIES = "VERTEX_TABLE_WITHOUT_PROPERTIES";
  String VARIABLE_NOT_FOUND = "VARIABLE_NOT_FOUND";
  String VALID_KEY_RANGE_REQUIRED = "VALID_KEY_RANGE_REQUIRED";
  String VERTEX_AND_EDGE_EXTENSIONS_EQUAL = "VERTEX_AND_EDGE_EXTENSIONS_EQUAL";
  /**
   * Wrapped for length only. The value is still the exact field name.
   */
  String VERTEX_EDGE_SAME_LABEL_INCONSISTENT_PROPERTIES =
      "VERTEX_EDGE_SAME_LABEL_INCONSISTENT_PROPERTIES";

  // versions
  String VERSION_MISMATCH_COMPILER = "VERSION_MISMATCH_COMPILER";
  String VERSION_MISMATCH_FILE_SYSTEM = "VERSION_MISMATCH_FILE_SYSTEM";
  String VERSION_MISMATCH_LOADER = "VERSION_MISMATCH_LOADER";
  String VERSION_MISMATCH_ML_MODEL_PROVIDER = "VERSION_MISMATCH_ML_MODEL_PROVIDER";
  /**
   * Wrapped for length. The input and output stream entries differ only in one word, so check that
   * each value matches its own name.
   */
  String VERSION_MISMATCH_MODEL_INPUT_STREAM_PROVIDER =
      "VERSION_MISMATCH_MODEL_INPUT_STREAM_PROVIDER";
  String VERSION_MISMATCH_MODEL_OUTPUT_STREAM_PROVIDER =
      "VERSION_MISMATCH_MODEL_OUTPUT_STREAM_PROVIDER";
  String VERSION_MISMATCH_SERVER = "VERSION_MISMATCH_SERVER";
  String VERSION_MISMATCH_MODEL_REPOSITORY_PROVIDER = "VERSION_MISMATCH_MODEL_REPOSITORY_PROVIDER";
  String NO_MODEL_REPOSITORY_PROVIDER_AVAILABLE = "NO_MODEL_REPOSITORY_PROVIDER_AVAILABLE";
  String VERSION_NOT_FOUND = "VERSION_NOT_FOUND";
  /**
   * Constants are grouped by leading word under the heading comments. Where one sits under a
   * heading is layout only; lookup goes by the field name, not by the group.
   */
  String VFS_PROVIDER_ALREADY_EXISTS = "VFS_PROVIDER_ALREADY_EXISTS";
  String VFS_PROVIDER_NOT_FOUND = "VFS_PROVIDER_NOT_FOUND";

  // XML
  String XML_ATTRIBUTE_MISSING = "XML_ATTRIBUTE_MISSING";
}

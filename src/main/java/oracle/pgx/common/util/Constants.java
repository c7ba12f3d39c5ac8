package oracle.pgx.common.util;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Shared literals for the common layer; final with only static members, so every value is fixed at
 * class load and read without an instance.
 */
public final class Constants {
  public static final String ANONYMOUS = "anonymous_";
  public static final String SM_SERVER = "sm";
  public static final String DIST_SERVER = "dist";

  /*
   * Some JVM implementations may reserve some header words in an array.
   * Attempts to allocate larger arrays may result in OutOfMemoryError:
   * Requested array size exceeds VM limit.
   */
  public static final int ARRAY_MAX_VALUE = Integer.MAX_VALUE - 15;

  /**
   * Boxed Character, so callers comparing with == against another boxed value rely on the
   * small-value cache rather than equals.
   */
  public static final Character DEFAULT_VECTOR_COMPONENTS_DELIMITER = ';';

  // ############################################### REGEX #############################################################
  private static final String ID_SANITIZATION_REGEX = "[a-zA-Z][a-zA-Z0-9$#_]*";
  @Deprecated
  public static final Pattern ID_SANITIZATION_REGEX_PATTERN = Pattern.compile(ID_SANITIZATION_REGEX);
  /**
   * Unlike the ID pattern, this allows a leading digit and the empty string, since the quantifier
   * is * with no leading letter class.
   */
  private static final String STRING_SANITIZATION_REGEX = "[a-zA-Z0-9$#_]*";
  @Deprecated
  public static final Pattern STRING_SANITIZATION_REGEX_PATTERN = Pattern.compile(STRING_SANITIZATION_REGEX);
  /**
   * Used as regex for valid graphs and users if PGX is configred to include the request source to their name
   */
  public static final String SESSION_SOURCE_SANITIZATION_REGEX = "[.a-zA-Z0-9$#_-]*";
  /**
   * Adds '.' and '-' to the sanitization set; the trailing * means an empty source name also
   * matches when used with matches().
   */
  public static final Pattern SESSION_SOURCE_SANITIZATION_REGEX_PATTERN =
      Pattern.compile(SESSION_SOURCE_SANITIZATION_REGEX);
  /**
   * Used as regex for valid cookie if Reverse Proxy is configured
   */
  public static final String STICKY_COOKIE_SANITIZATION_REGEX = "[.a-zA-Z0-9$#_-]*";
  public static final Pattern STICKY_COOKIE_SANITIZATION_REGEX_PATTERN =
      Pattern.compile(STICKY_COOKIE_SANITIZATION_REGEX);
  public static final String PARALLEL_HINT_SANITIZATION_REGEX = "(^\\/\\*\\+ parallel[0-9() ]*\\*\\/)?$";
  public static final Pattern PARALLEL_HINT_SANITIZATION_REGEX_PATTERN =
      Pattern.compile(PARALLEL_HINT_SANITIZATION_REGEX);
  /**
   * Requires a leading '/', one or more non-empty segments and an optional trailing '/'; a lone
   * "/" does not match because each segment needs at least one character.
   */
  public static final String UNIX_DIRECTORY_PATH_REGEX = "^(\\/[\\w\\-_.^ ]+)+\\/?$";
  public static final Pattern UNIX_DIRECTORY_PATH_REGEX_PATTERN = Pattern.compile(UNIX_DIRECTORY_PATH_REGEX);
  /**
   * Requires a drive letter, a colon and at least one backslash segment, e.g. "C:\data"; a bare
   * "C:" or "C:\" does not match.
   */
  public static final String WINDOWS_DIRECTORY_PATH_REGEX = "^[a-zA-Z]:(\\\\[\\w^ ]+)+\\\\?$";
  public static final Pattern WINDOWS_DIRECTORY_PATH_REGEX_PATTERN = Pattern.compile(WINDOWS_DIRECTORY_PATH_REGEX);

  public static final String VERTEX_TABLE_SUFFIX = "VT$";
  public static final String EDGE_TABLE_SUFFIX = "GE$";

  // ######################################### COOKIE CONSTANTS ########################################################
  public static final String SESSION_IDENTIFIER = "SID";
  public static final String CSRF_TOKEN_IDENTIFIER = "_csrf_token";
  public static final String PGX_SESSION_STICKY_COOKIE_IDENTIFIER = "PGX_SESSION_STICKY_COOKIE";
  public static final String PGX_INSTANCE_STICKY_COOKIE_IDENTIFIER = "PGX_INSTANCE_STICKY_COOKIE";

  // ############################################## EDGE LIST ##########################################################
  public static final String EDGE_LIST_PROP_SEPARATOR = "*";
  /**
   * Starts with EDGE_LIST_PROP_SEPARATOR, so any parser checking both must test this longer token
   * first or it will be split at the single '*'.
   */
  public static final String EDGE_LIST_VERTEX_LABELS_SEPARATOR = "*{}";

  // ############################################## SNAPSHOTS ##########################################################
  /**
   * Number of changes which trigger a snapshot if automatic snapshots are selected.
   * 0 or negative settings shall disable automatic snapshots.
   */
  public static final int UPDATE_THRESHOLD_DISABLED = -1;
  /**
   * Time interval in seconds between usage checks for triggering a snapshot if automatic snapshots are selected.
   * 0 or negative settings shall disable automatic snapshots.
   */
  public static final int UPDATE_INTERVAL_DISABLED = -1;

  /**
   * Time interval in seconds between usage checks for triggering DB refreshes.
   * 0 or negative settings shall disable an automatic refresh.
   */
  public static final int FETCH_INTERVAL_DISABLED = -1;

  /** To access higher 32 bits of a Long value */
  public static final long HIGHER_32_BIT_MASK = 0xFFFFFFFF00000000L;
  /** To access lower 32 bits of a Long value */
  public static final long LOWER_32_BIT_MASK = 0x00000000FFFFFFFFL;

  // ############################################### TABLES ############################################################
  /**
   * Name of the main edge table
   */
  public static final String MAIN_EDGE_TABLE_NAME = "E";
  /**
   * Index of the main edge table
   */
  public static final int MAIN_EDGE_TABLE_SLOT = 0;
  /**
   * Name of the main vertex table
   */
  public static final String MAIN_VERTEX_TABLE_NAME = "V";
  /**
   * Index of the main vertex table
   */
  public static final int MAIN_VERTEX_TABLE_SLOT = 0;
  public static final String JDBC_PREFIX_WITHOUT_AT = "jdbc:oracle:thin:";
  /**
   * Built by concatenation so the two prefixes cannot drift apart; the result is
   * "jdbc:oracle:thin:@".
   */
  public static final String JDBC_PREFIX = JDBC_PREFIX_WITHOUT_AT + "@";

  // ########################################### DEFAULT TIMEOUTS ######################################################
  public static final int PROCESS_TIMEOUT_SECS = 5;

  // ############################################# DATE/TIME ###########################################################
  public static final OffsetDateTime DEFAULT_MIN_OFFSETDATETIME_WITH_UTC_TIMEZONE =
      OffsetDateTime.of(LocalDateTime.MIN, ZoneOffset.UTC);
  /**
   * LocalDateTime.MAX with a zero offset gives the latest representable instant; adding any
   * positive duration to it throws DateTimeException.
   */
  public static final OffsetDateTime DEFAULT_MAX_OFFSETDATETIME_WITH_UTC_TIMEZONE =
      OffsetDateTime.of(LocalDateTime.MAX, ZoneOffset.UTC);
  public static final OffsetTime DEFAULT_MIN_OFFSETTIME_WITH_UTC_TIMEZONE =
      OffsetTime.of(LocalTime.MIN, ZoneOffset.UTC);
  public static final OffsetTime DEFAULT_MAX_OFFSETTIME_WITH_UTC_TIMEZONE =
      OffsetTime.of(LocalTime.MAX, ZoneOffset.UTC);

  // ############################################# LIMITS ##############################################################
  public static final int HOSTNAME_MAX_LENGTH = 225;
  /**
   * Far larger than the hostname and session-source limits because a classpath joins many entries
   * into one string.
   */
  public static final int SYSTEM_CLASSPATH_MAX_LENGTH = 3_000_000;
  public static final int SESSION_SOURCE_MAX_LENGTH = 225;

  // ######################################## ENTITY AND PROPERTY NAMES ################################################
  // Labels Property
  public static final String VERTEX_LABELS_PROPERTY_NAME = "Vertex Labels";
  /**
   * Double-underscore form is the internal name and the spaced form the display name for the same
   * labels property; keep the pairs in step.
   */
  public static final String VERTEX_LABELS_PSEUDO_PROPERTY_NAME = "__vertex_labels__";
  // Edge Label Property
  public static final String EDGE_LABEL_PROPERTY_NAME = "Edge Label";
  public static final String EDGE_LABEL_PSEUDO_PROPERTY_NAME = "__edge_label__";
  // Edge Keys Property
  public static final String EDGE_KEYS_PROPERTY_NAME = "Edge Keys";

  // ############################################### REST ##############################################################
  /**
   * param for async REST request
   */
  public static final String ASYNC_HEADER_PARAM = "Prefer";
  /**
   * Value sent in the Prefer header (ASYNC_HEADER_PARAM) to request asynchronous handling.
   */
  public static final String RESPOND_ASYNC = "respond-async";
  public static final String HTTP_ERROR_CODE_URI =
      "http://www.w3.org/Protocols/rfc2616/rfc2616-sec10.html#sec10.4.1";
  /**
   * Header used to override the HTTP method of a request.
   */
  public static final String X_HTTP_METHOD_OVERRIDE = "X-HTTP-Method-Override";
  public static final String LINKS = "links";
  public static final String ENTITY = "entity";
  public static final String ID = "id";

  // ##################################### REDACTED CONFIGS ###################################################
  public static final String REDACTED_STRING_ASTERISKS = "*******";

  // ####################################### STORAGE RELATED CONSTANTS ########################################
  public static final Character DEFAULT_FILE_STORING_SEPARATOR = '\t';
  /**
   * Loading accepts either a tab or a space as the field delimiter, while storing writes only the
   * tab; loading separators are strings of alternatives rather than single characters.
   */
  public static final String DEFAULT_FILE_LOADING_SEPARATOR = "\t ";
  public static final Character DEFAULT_CSV_STORING_SEPARATOR = ',';
  public static final String DEFAULT_CSV_LOADING_SEPARATOR = ",";
  public static final String PARTITIONED_URI_SEPARATOR = "_";
  public static final String PARTITIONED_GRAPH_DEFAULT_NAME = "partitioned_graph";
  public static final String GRAPH_DEFAULT_NAME = "graph";

  /**
   * Read once at class initialization from the environment; null when DATA_SOURCE_NAME is unset,
   * and later changes are not seen.
   */
  public static final String DEFAULT_PG_DATASOURCE_NAME = System.getenv("DATA_SOURCE_NAME");
  public static final String JNDI_DATASOURCE_PREFIX = "java:comp/env/";
  /**
   * Negative sentinel, distinct from any real snapshot timestamp, selecting the newest snapshot.
   */
  public static final long LATEST_SNAPSHOT_TIMESTAMP = -1;

  public static final String REMOTE_LOCATIONS_ALLOWED_ALL = "*";
  /**
   * Unmodifiable, so callers cannot add schemes at runtime; REMOTE_LOCATIONS_ALLOWED_ALL is the
   * separate wildcard.
   */
  public static final Set<String> REMOTE_LOCATIONS_ALLOWED_VALUES =
      Collections.unmodifiableSet(Stream.of("https", "ftps", "hdfs").collect(Collectors.toSet()));

  /**
   * Compaction ratios are expected within the closed range [0.0, 1.0].
   */
  public static final double ARRAY_COMPACTION_UPPER_BOUND = 1.0;
  public static final double ARRAY_COMPACTION_LOWER_BOUND = 0.0;

  public static final String AUTHORIZATION_HEADER_NAME = "Authorization";
  public static final String BEARER_PREFIX = "Bearer ";
  public static final String VERTEX_PROVIDERS_VERSION_BLOCK = "vertex_providers";
  public static final String EDGE_PROVIDERS_VERSION_BLOCK = "edge_providers";
  /**
   * Negative sentinel so it never collides with a valid zero-based provider index.
   */
  public static final int NO_PROVIDER_INDEX = -1;

  public static final String CONNECTION_POOL_KEY = "connection_pool";
}

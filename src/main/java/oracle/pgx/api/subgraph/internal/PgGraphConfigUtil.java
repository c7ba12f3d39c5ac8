package oracle.pgx.api.subgraph.internal;

import java.util.Objects;

import oracle.pgx.common.ImmutablePair;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.SqlSanitizationUtils;
import oracle.pgx.config.ConfigField;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.config.SourceType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to analyze the configuration of a subgraph.
 */
public final class PgGraphConfigUtil {
  private static final Logger LOG = LoggerFactory.getLogger(PgGraphConfigUtil.class);

  private PgGraphConfigUtil() {
  }

  /**
   * Same as {@link #getAndValidateSourceType(PartitionedGraphConfig)}, but returns null if the
   * specified config is null.
   */
  public static SourceType getAndValidateSourceTypeOrNull(PartitionedGraphConfig graphConfig) {
    return graphConfig == null ? null : getAndValidateSourceType(graphConfig);
  }

  /**
   * Provides source type for the specified config.
   * <p>
   * This method performs validation of source type related fields by verifying that either new
   * field (sourceType) and/or deprecated field (pgViewName), in the case of which logs a warning.
   * If both the sourceType and the deprecated pgViewName value is used, then an error will be
   * thrown:
   * <ul>
   *   <li>If sourceType is specified, this method will return it; </li>
   *   <li>If sourceType is not specified, but the deprecated 'pgViewName' field is specified, then
   *   this method will return {@link SourceType#PG_VIEW SourceType.PG_VIEW};</li>
   *   <li>If neither of the fields is specified, this method will return null.</li>
   * </ul>
   */
  public static SourceType getAndValidateSourceType(PartitionedGraphConfig graphConfig) {
    final SourceType sourceType = graphConfig.getSourceType();
    final String pgViewName = graphConfig.getPgViewName();
    if (sourceType != null) {
      throwOnConfigFieldClash(
          pgViewName,
          PartitionedGraphConfig.Field.PG_VIEW_NAME,
          PartitionedGraphConfig.Field.SOURCE_TYPE
      );
      return sourceType;
    } else if (pgViewName != null) {
      LOG.warn(
          "Deprecated config field {} is used instead of {} and {}",
          PartitionedGraphConfig.Field.PG_VIEW_NAME,
          PartitionedGraphConfig.Field.SOURCE_TYPE,
          PartitionedGraphConfig.Field.SOURCE_NAME
      );
      // We only support PG_VIEW type with the deprecated config field
      return SourceType.PG_VIEW;
    } else {
      return null;
    }
  }

  /**
   * Same as {@link #getAndValidateSourceName(PartitionedGraphConfig)}, but returns null if the
   * specified config is null.
   */
  public static String getAndValidateSourceNameOrNull(PartitionedGraphConfig graphConfig) {
    return graphConfig == null ? null : getAndValidateSourceName(graphConfig);
  }

  /**
   * Provides source name for the specified config.
   * <p>
   * This method performs validation of source name related fields by verifying that either new
   * field (sourceName) and/or deprecated field (pgViewName) is used in the specified config. A
   * warning is logged when the deprecated field is used. If both of the fields is set then an error
   * will be thrown.
   */
  public static String getAndValidateSourceName(PartitionedGraphConfig graphConfig) {
    final String sourceName = graphConfig.getSourceName();
    final String pgViewName = graphConfig.getPgViewName();
    if (sourceName != null) {
      throwOnConfigFieldClash(
          pgViewName,
          PartitionedGraphConfig.Field.PG_VIEW_NAME,
          PartitionedGraphConfig.Field.SOURCE_NAME
      );
      return sourceName;
    } else if (pgViewName != null) {
      LOG.warn(
          "Deprecated config field {} is used instead of {} and {}",
          PartitionedGraphConfig.Field.PG_VIEW_NAME,
          PartitionedGraphConfig.Field.SOURCE_TYPE,
          PartitionedGraphConfig.Field.SOURCE_NAME
      );
      // With only the deprecated field, the view name doubles as the source name. This pairs with
      // PG_VIEW returned by getAndValidateSourceType.
      return pgViewName;
    } else {
      return null;
    }
  }

  /**
   * Checks if the specified database graph can be used for subgraph loading.
   *
   * @param config
   *     config to check for subgraph loading
   *
   * @throws IllegalArgumentException
   *     if vertex or edge providers are set to unsupported entity provider types (all are expected
   *     to be database providers)
   */
  public static void checkIfConfigCanBeUsedForSubgraphLoading(PartitionedGraphConfig config) {
    // Provider formats are checked first, so a non-RDBMS provider is reported before any
    // source-field problem.
    for (EntityProviderConfig vertexProvider : config.getVertexProviders()) {
      if (vertexProvider.getFormat() != ProviderFormat.RDBMS) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("RDBMS_PROVIDER_FORMAT_ONLY_EXPECTED")
        );
      }
    }
    for (EntityProviderConfig edgeProvider : config.getEdgeProviders()) {
      if (edgeProvider.getFormat() != ProviderFormat.RDBMS) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("RDBMS_PROVIDER_FORMAT_ONLY_EXPECTED")
        );
      }
    }
    // Each call first rejects a pgViewName clash. A null result means neither the new nor the
    // deprecated field is set, and it is rejected under the new field's key.
    ErrorMessages.requireNonNull(getAndValidateSourceType(config),
        PartitionedGraphConfig.Field.SOURCE_TYPE.toKey());
    ErrorMessages.requireNonNull(getAndValidateSourceName(config),
        PartitionedGraphConfig.Field.SOURCE_NAME.toKey());
  }

  /**
   * Checks if the specified database graph can be used for expansion with PGQL.
   *
   * @param config
   *     config to check for subgraph loading
   *
   * @throws IllegalArgumentException
   *     if vertex or edge providers have unsupported format for this method (all are expected to
   *     be database providers)
   */
  public static void checkIfConfigCanBeUsedForPgqlExpansion(PartitionedGraphConfig config) {
    try {
      checkIfConfigCanBeUsedForSubgraphLoading(config);
    } catch (IllegalArgumentException iae) {
      // Only IllegalArgumentException gets the expansion-specific message, with the original as
      // cause. The IllegalStateException from a field clash passes through unwrapped.
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("EXPANSION_WITH_PGQL_NOT_POSSIBLE"), iae
      );
    }
  }

  /**
   * This throws only when the deprecated value is set. Callers invoke it only after finding the
   * new field set, so a non-null value here means both are present.
   */
  private static void throwOnConfigFieldClash(
      String configValue, ConfigField deprecatedField, ConfigField newField
  ) {
    if (configValue == null) {
      return;
    }
    LOG.error(
        "Deprecated config field {} was used in combination with {}", deprecatedField, newField
    );
    throw new IllegalStateException(
        ErrorMessages.getMessage(
            "DEPRECATED_CONFIG_USED_TOGETHER_WITH_UPDATED_CONFIG", deprecatedField, newField
        )
    );
  }

  public static void checkIfConfigIsForCorrectGraph(
      PartitionedGraphConfig config, SourceType type, String schema, String graphName
  ) {
    // The expected schema and name compared below come from parseSchemaAndName, not from the raw
    // schema and graphName arguments.
    ImmutablePair<String, String> expectedSchemaAndType = SqlSanitizationUtils.parseSchemaAndName(
        schema, graphName
    );
    String expectedSchema = expectedSchemaAndType.getFirst();
    String expectedName = expectedSchemaAndType.getSecond();

    // Either call throws IllegalStateException if pgViewName clashes with the new fields, before
    // any comparison is made.
    SourceType actualType = getAndValidateSourceType(config);
    String actualName = getAndValidateSourceName(config);
    String actualSchema = config.getSchema();

    // Check if schema is defined for both graph config and graph.
    // If yes, they should match.
    boolean schemaMismatch = expectedSchema != null && actualSchema != null
        && !expectedSchema.equals(actualSchema);

    // A schema counts only when both sides have one, so a null schema on either side matches
    // anything. For example, expected schema null and config schema "HR" still pass if type and
    // name match. Objects.equals also lets two null names match.
    if (!schemaMismatch && type == actualType && Objects.equals(expectedName, actualName)) {
      return;
    }

    throw new IllegalArgumentException(
        ErrorMessages.getMessage(
            "DB_GRAPH_SOURCE_MISMATCH",
            type,
            asIdentifier(schemaMismatch,
            expectedSchema,
            expectedName
        ),
            (actualType == null ? "unknown" : actualType),
            asIdentifier(schemaMismatch,
            actualSchema,
            actualName
        )
        )
    );
  }

  /**
   * Both parts are quoted. The schema prefix is added only when includeSchema is true; the caller
   * passes schemaMismatch, so the message shows schemas only when they differ.
   */
  private static String asIdentifier(boolean includeSchema, String schemaName, String graphName) {
    String graphNameQuoted = SqlSanitizationUtils.quoteIdentifier(graphName);
    if (includeSchema) {
      return SqlSanitizationUtils.quoteIdentifier(schemaName) + '.' + graphNameQuoted;
    } else {
      return graphNameQuoted;
    }
  }
}

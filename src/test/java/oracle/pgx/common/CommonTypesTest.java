/*
 * Exercises shared helper types: error-message lookup, parsing of type names and aliases, temporal
 * parsing and range checks, memory sizes with units, graph filter combination, enum-constant
 * exceptions and user contexts. Each test calls static factories or parsers directly and compares
 * the result with literal expected values, errors included. The tests share only the nested Shape
 * enum and keep no state between them.
 */
package oracle.pgx.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Set;

import oracle.pgx.api.filter.BinaryGraphFilterOperation;
import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.api.filter.FilterType;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.GraphFilterWithExpression;
import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.common.auth.PgxRole;
import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.TemporalTypeUtils;
import oracle.pgx.utils.RandomUtils;

import org.junit.jupiter.api.Test;

class CommonTypesTest {

  @Test
  void errorMessagesAreLookedUpWithTheirParameters() {
    assertEquals("File /data/x.csv not found", ErrorMessages.getMessage("FILE_NOT_FOUND", "/data/x.csv"));
    assertEquals("Date 1 is out of the valid range from 2 to 3",
        ErrorMessages.getMessage("LOCAL_DATE_NOT_IN_VALID_RANGE", "1", "2", "3"));
    // An unknown key does not throw; the key comes back wrapped in exclamation marks.
    assertEquals("!NO_SUCH_KEY!", ErrorMessages.getMessage("NO_SUCH_KEY"));
    assertEquals("Vertex property age not found in graph g",
        ErrorMessages.getPropertyNotFoundMessage(EntityType.VERTEX, "age", "g"));
    // With a null entity type, the message leaves out the entity prefix and starts at "Property".
    assertEquals("Property age not found in graph g",
        ErrorMessages.getPropertyNotFoundMessage(null, "age", "g"));
    // throwException formats the message from the key and parameters, builds the exception through
    // the given constructor reference and throws it.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> ErrorMessages.throwException(IllegalArgumentException::new, "PARAMETER_IS_REQUIRED", "name"));
    assertEquals("The parameter name is required", e.getMessage());
  }

  @Test
  void typesParseFromKeysAndAliases() throws Exception {
    // Lookup ignores case and surrounding spaces and accepts a multi-word alias.
    assertSame(PropertyType.TIMESTAMP_WITH_TIMEZONE, PropertyType.parsePropertyType(" timestamp with time zone "));
    assertSame(PropertyType.INTEGER, PropertyType.parsePropertyType("int"));
    assertSame(PropertyType.POINT2D, PropertyType.parsePropertyType("point2d"));
    // A removed type name gets its own message pointing to replacements, unlike an unknown name
    // such as "money" below.
    assertEquals("The property type DATE was removed: use LOCAL_DATE or TIMESTAMP instead",
        assertThrows(IllegalArgumentException.class, () -> PropertyType.parsePropertyType("date")).getMessage());
    assertEquals("Invalid value for type oracle.pgx.common.types.PropertyType",
        assertThrows(IllegalArgumentException.class, () -> PropertyType.parsePropertyType("money")).getMessage());

    assertSame(IdType.INTEGER, IdType.parseIdType("INT"));
    // LONG parsing accepts a hexadecimal prefix: 0x1F is 1*16 + 15 = 31.
    assertEquals(31L, IdType.LONG.parse("0x1F"));
    assertSame(PropertyType.STRING, IdType.toPropertyType(IdType.STRING));
    // DOUBLE has no id-type counterpart, so the conversion is rejected.
    assertThrows(IllegalArgumentException.class, () -> IdType.fromPropertyType(PropertyType.DOUBLE));
    assertSame(EntityType.VERTEX, EntityType.parseEntityType("vertex"));
    // An abbreviated alias resolves to the same constant that the Order class maps to.
    assertSame(CollectionType.ORDER, CollectionType.parseCollectionType("ord"));
    assertSame(CollectionType.ORDER, CollectionType.getTypeFor(Order.class));
    // A null name yields null rather than an exception.
    assertNull(IdType.parseIdType(null));
  }

  @Test
  void temporalValuesParseFormatAndStayInRange() throws Exception {
    // The leap day 2024-02-29 is accepted as a valid date.
    assertEquals(LocalDate.of(2024, 2, 29), PropertyType.parseTemporal("2024-02-29", PropertyType.LOCAL_DATE));
    assertEquals(OffsetDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneOffset.ofHours(2)),
        PropertyType.parseTemporal("2024-01-02T03:04:05+02:00", PropertyType.TIMESTAMP_WITH_TIMEZONE));
    LocalDateTime timestamp = TemporalTypeUtils.parseTimestamp("2024-01-02T03:04:05.678");
    // Converting to epoch milliseconds and back keeps the .678 fraction, so the round trip is
    // exact to the millisecond.
    assertEquals(timestamp, TemporalTypeUtils.parseTimestamp(TemporalTypeUtils.getMillisFromTimestamp(timestamp)));
    assertEquals("2024-01-02T03:04:05.678", TemporalTypeUtils.formatTimestamp(timestamp));
    // An impossible month is reported as GmParseException, as is asking parseTemporal for a
    // non-temporal type.
    assertThrows(GmParseException.class, () -> TemporalTypeUtils.parseLocalDate("2024-13-01"));
    assertThrows(GmParseException.class, () -> PropertyType.parseTemporal("1", PropertyType.INTEGER));
    // LocalDate.MAX lies outside the supported day range, so the conversion fails with
    // IllegalStateException, and the message starts with the offending date.
    IllegalStateException range = assertThrows(IllegalStateException.class,
        () -> TemporalTypeUtils.getDaysFromLocalDate(LocalDate.MAX));
    assertTrue(range.getMessage().startsWith("Date +999999999-12-31 is out of the valid range"), range.getMessage());
  }

  @Test
  void memoryValuesParseWithUnits() {
    // The "m" suffix multiplies by 1024 twice: 3m = 3 * 1048576 = 3145728 bytes.
    assertEquals(3L * 1024 * 1024, MemoryValue.byteCountFromString("3m"));
    // A bare number is taken as bytes.
    assertEquals(512, MemoryValue.byteCountFromString("512"));
    // An unknown unit yields the shared invalid instance, so identity is checked.
    assertSame(MemoryValue.INVALID_MEMORY_VALUE, MemoryValue.fromString("3 x"));
    // A null size means no limit and maps to Long.MAX_VALUE.
    assertEquals(Long.MAX_VALUE, MemoryValue.byteCountFromString(null));
  }

  @Test
  void filtersCombineIntoUnionsAndIntersections() {
    // Both the factory and the constructor create filters that hold an expression.
    VertexFilter young = VertexFilter.fromExpression("vertex.age < 30");
    EdgeFilter heavy = new EdgeFilter("edge.weight > 5");
    GraphFilter union = young.union(heavy);
    assertTrue(union.isBinaryOperation());
    assertEquals(FilterType.UNION, union.getType());
    // A union equals one built from the same type and operands, but operand order matters, as the
    // next line shows.
    assertEquals(union, BinaryGraphFilterOperation.fromTypeAndFilters(FilterType.UNION, young, heavy));
    assertFalse(union.equals(heavy.union(young)));
    // Nested operations print as prefix calls, and VertexFilter.ALL prints with the expression
    // "true".
    assertEquals("intersection( union( VertexFilter(\"vertex.age < 30\"), " + heavy + " ), VertexFilter(\"true\") )",
        union.intersect(VertexFilter.ALL).toString());
    // Converting to the expression view and back returns the very same edge filter.
    assertSame(heavy, heavy.asGraphFilterWithExpression().asEdgeFilter());
    assertEquals(young, GraphFilterWithExpression.fromTypeAndExpression(FilterType.VERTEX, "vertex.age < 30"));
    // Each factory rejects the other's filter types: expression kinds are not binary operations,
    // and unions carry no expression.
    assertEquals("vertex is not a binary filter operation", assertThrows(IllegalArgumentException.class,
        () -> BinaryGraphFilterOperation.fromTypeAndFilters(FilterType.VERTEX, young, heavy)).getMessage());
    assertEquals("union is not a filter with an expression", assertThrows(IllegalArgumentException.class,
        () -> GraphFilterWithExpression.fromTypeAndExpression(FilterType.UNION, "x")).getMessage());
  }

  /** Its constant with a body of its own is of an anonymous subclass of the enum. */
  private enum Shape {
    ROUND {
    },
    FLAT
  }

  @Test
  void illegalEnumConstantsNameTheExpectedOnes() {
    // The message names the unexpected constant and lists the expected ones in brackets, even
    // though ROUND has a body of its own.
    assertEquals("Unexpected enum constant: ROUND Expected one of: [FLAT]",
        IllegalEnumConstantException.create(Shape.ROUND, Shape.FLAT).getMessage());
  }

  @Test
  void usersCarryRoleNames() {
    PgxUser user = new PgxUser("ann", Set.of(new PgxRole("ADMIN"), new PgxRole("READER")));
    // UserContext only needs its user supplied, so a lambda suffices; role and user names are
    // derived from that user.
    UserContext context = () -> user;
    assertEquals(Set.of("ADMIN", "READER"), context.getRolesNames());
    assertEquals("ann", context.getUserName());
    // The unauthenticated context reports an empty role set.
    assertEquals(Set.of(), UserContext.UNAUTHENTICATED_USER_CONTEXT.getRolesNames());
    // Equality ignores roles: a user built with only the name equals the one holding two roles.
    assertEquals(new PgxUser("ann"), user);
    assertEquals(8, RandomUtils.randomStringWithLength(8).length());
  }
}

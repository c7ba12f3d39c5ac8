/*
 * Stand-in for the PGQL library's schema-qualified name (the library itself can't be used here):
 * an optional schema and a name; toString() prints them as PGQL (and SQL) identifiers.
 */
package oracle.pgql.lang.ir;

public class SchemaQualifiedName {
  private final String schemaName;
  private String name;

  public SchemaQualifiedName(String schemaName, String name) {
    this.schemaName = schemaName;
    this.name = name;
  }

  public String getSchemaName() {
    return schemaName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    String printedName = PgqlUtils.printIdentifier(name);
    return schemaName == null ? printedName : PgqlUtils.printIdentifier(schemaName) + "." + printedName;
  }
}

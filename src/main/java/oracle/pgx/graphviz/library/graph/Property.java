/*
 * Holds one named property value, kept as text, with a flag saying whether its column is selected.
 * fromPropertyColumn builds one from the current result row and returns null for an empty cell.
 */
package oracle.pgx.graphviz.library.graph;

import javax.annotation.Nonnull;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultAccess;
import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgx.graphviz.library.enhancer.PropertyColumn;

public class Property implements oracle.pgx.graphviz.formatter.Property
{
  @Nonnull private final String name;
  @Nonnull private final String value;
  private final boolean selected;

  public Property(@Nonnull String name, @Nonnull Object value, boolean selected)
  {
    this.name     = name;
    // Stored through toString, so the value must not be null.
    this.value    = value.toString();
    this.selected = selected;
  }

  @Nonnull
  public static oracle.pgx.graphviz.formatter.Property fromPropertyColumn(PropertyColumn column, @Nonnull ResultAccess r) throws PgqlException
  {
    ExpAsVar expAsVar = column.getExpAsVar();
    String columnName = expAsVar.getName();
    // The cell is looked up by the column's alias name, while the property keeps the column's
    // property name.
    Object value = r.getObject(columnName);

    // properties without a value are skipped
    if(value == null)
    {
      return null;
    }

    return new Property(column.getPropertyName(), value, column.isSelected());
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Nonnull
  public String getValue()
  {
    return value;
  }

  @Override
  @Nonnull
  public String getName()
  {
    return this.name;
  }
}

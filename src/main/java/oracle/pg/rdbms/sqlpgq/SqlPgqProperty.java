/*
 * Holds one vertex-table property with an optional SQL column expression and renders it as a
 * select-list fragment; equality and hashing use only the property name.
 */
package oracle.pg.rdbms.sqlpgq;

import java.util.Objects;

import oracle.pgql.lang.ir.PgqlUtils;

public class SqlPgqProperty
{

  private String propertyName;

  private String columnExpression;

  public SqlPgqProperty(String propertyName)
  {
    this.propertyName = propertyName;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  public void setColumnExpression(String columnExpression)
  {
    this.columnExpression = columnExpression;
  }


  public String getColumnExpression()
  {
    return columnExpression;
  }

  /**
   * With no expression, a property AGE renders as " x." followed by the printed identifier; with
   * expression A+1 it renders as " A+1 AS " followed by that identifier.
   */
  @Override
  public String toString()
  {
    if (columnExpression == null) {
      return " x." + PgqlUtils.printIdentifier(propertyName);
    }

    return " " + columnExpression + " AS " + PgqlUtils.printIdentifier(propertyName);
  }

  /**
   * The column expression is ignored here, so a set keeps at most one entry per property name.
   */
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SqlPgqProperty)) {
      return false;
    }
    SqlPgqProperty sqlPgqProperty = (SqlPgqProperty) o;
    return Objects.equals(this.propertyName, sqlPgqProperty.propertyName);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(propertyName);
  }

}

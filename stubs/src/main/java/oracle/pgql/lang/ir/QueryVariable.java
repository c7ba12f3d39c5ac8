/*
 * Stand-in for the PGQL library's query variable (the library itself can't be used here). A
 * variable is bound by object identity; anonymous ones carry a generated name.
 */
package oracle.pgql.lang.ir;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public abstract class QueryVariable {
  public enum VariableType {
    VERTEX,
    EDGE,
    PATH,
    EXP_AS_VAR
  }

  private final String name;
  private boolean anonymous;

  protected QueryVariable(String name, boolean anonymous) {
    this.name = name;
    this.anonymous = anonymous;
  }

  public String getName() {
    return name;
  }

  public boolean isAnonymous() {
    return anonymous;
  }

  public void setAnonymous(boolean anonymous) {
    this.anonymous = anonymous;
  }

  public abstract VariableType getVariableType();

  public abstract void accept(AbstractQueryExpressionVisitor visitor);

  @Override
  public String toString() {
    return PgqlUtils.printIdentifier(name);
  }
}

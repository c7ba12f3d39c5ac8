/*
 * Stand-in for the PGQL library's expressions (the library itself can't be used here): variable
 * references, property accesses, function calls, literals, bind variables, operators and
 * aggregations. toString() prints an expression as PGQL, operators in parentheses.
 */
package oracle.pgql.lang.ir;

import java.util.List;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

/**
 * Models PGQL expressions as a tree of nested classes under one interface: each node reports its
 * kind through getExpType, accept calls the visitor on the node before its operands, and toString
 * prints the node as PGQL, with every unary and binary operator wrapped in parentheses so that
 * nesting is kept without precedence rules.
 */
public interface QueryExpression {
  /**
   * The kinds here are fewer than in the PGQL library, which also has CAST, CASE and EXISTS
   * expressions, among others; the symbol is the keyword or operator printed for an operator or
   * aggregate, and null for all other kinds.
   */
  enum ExpressionType {
    VARREF(null), PROP_ACCESS(null), ALL_PROPERTIES(null), FUNCTION_CALL(null), BIND_VARIABLE(null),
    INTEGER(null), DECIMAL(null), STRING(null), BOOLEAN(null), NULL(null),
    AND("AND"), OR("OR"), NOT("NOT"), IS_NULL("IS NULL"), IS_NOT_NULL("IS NOT NULL"),
    EQUAL("="), NOT_EQUAL("<>"), GREATER(">"), GREATER_EQUAL(">="), LESS("<"), LESS_EQUAL("<="),
    ADD("+"), SUB("-"), MUL("*"), DIV("/"), MOD("%"), UMIN("-"),
    AGGR_COUNT("COUNT"), AGGR_MIN("MIN"), AGGR_MAX("MAX"), AGGR_SUM("SUM"), AGGR_AVG("AVG");

    private final String symbol;

    ExpressionType(String symbol) {
      this.symbol = symbol;
    }

    public String getSymbol() {
      return symbol;
    }
  }

  ExpressionType getExpType();

  void accept(AbstractQueryExpressionVisitor visitor);

  class VarRef implements QueryExpression {
    private QueryVariable variable;

    public VarRef(QueryVariable variable) {
      this.variable = variable;
    }

    public QueryVariable getVariable() {
      return variable;
    }

    public void setVariable(QueryVariable variable) {
      this.variable = variable;
    }

    @Override
    public ExpressionType getExpType() {
      return ExpressionType.VARREF;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    public String toString() {
      return PgqlUtils.printIdentifier(variable.getName());
    }
  }

  class PropertyAccess implements QueryExpression {
    private QueryVariable variable;
    private final String propertyName;

    public PropertyAccess(QueryVariable variable, String propertyName) {
      this.variable = variable;
      this.propertyName = propertyName;
    }

    public QueryVariable getVariable() {
      return variable;
    }

    public void setVariable(QueryVariable variable) {
      this.variable = variable;
    }

    public String getPropertyName() {
      return propertyName;
    }

    @Override
    public ExpressionType getExpType() {
      return ExpressionType.PROP_ACCESS;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    public String toString() {
      return PgqlUtils.printIdentifier(variable.getName()) + "." + PgqlUtils.printIdentifier(propertyName);
    }
  }

  class AllProperties implements QueryExpression {
    private final VarRef varRef;

    public AllProperties(VarRef varRef) {
      this.varRef = varRef;
    }

    public VarRef getVarRef() {
      return varRef;
    }

    @Override
    public ExpressionType getExpType() {
      return ExpressionType.ALL_PROPERTIES;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
      varRef.accept(visitor);
    }

    @Override
    public String toString() {
      return varRef + ".*";
    }
  }

  class FunctionCall implements QueryExpression {
    private final String packageName;
    private final String functionName;
    private final List<QueryExpression> args;

    public FunctionCall(String packageName, String functionName, List<QueryExpression> args) {
      this.packageName = packageName;
      this.functionName = functionName;
      this.args = args;
    }

    public FunctionCall(String functionName, List<QueryExpression> args) {
      this(null, functionName, args);
    }

    public String getPackageName() {
      return packageName;
    }

    public String getFunctionName() {
      return functionName;
    }

    public List<QueryExpression> getArgs() {
      return args;
    }

    @Override
    public ExpressionType getExpType() {
      return ExpressionType.FUNCTION_CALL;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
      args.forEach(arg -> arg.accept(visitor));
    }

    @Override
    public String toString() {
      return (packageName == null ? "" : packageName + ".") + functionName + "(" + PgqlUtils.join(args) + ")";
    }
  }

  /** A literal: an integer (Long), a decimal (Double), a string, a boolean or NULL. */
  class Constant implements QueryExpression {
    private final ExpressionType type;
    private final Object value;

    public Constant(ExpressionType type, Object value) {
      this.type = type;
      this.value = value;
    }

    public Object getValue() {
      return value;
    }

    @Override
    public ExpressionType getExpType() {
      return type;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    public String toString() {
      switch (type) {
        case STRING:
          return PgqlUtils.printLiteral((String) value);
        case NULL:
          return "NULL";
        case BOOLEAN:
          return ((Boolean) value) ? "TRUE" : "FALSE";
        default:
          return String.valueOf(value);
      }
    }
  }

  /** A {@code ?}, numbered from 1 in the order of the query text. */
  class BindVariable implements QueryExpression {
    private final int parameterIndex;

    public BindVariable(int parameterIndex) {
      this.parameterIndex = parameterIndex;
    }

    public int getParameterIndex() {
      return parameterIndex;
    }

    @Override
    public ExpressionType getExpType() {
      return ExpressionType.BIND_VARIABLE;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
    }

    @Override
    public String toString() {
      return "?";
    }
  }

  /** NOT, unary minus, IS [NOT] NULL. */
  class UnaryExpression implements QueryExpression {
    private final ExpressionType type;
    private final QueryExpression exp;

    public UnaryExpression(ExpressionType type, QueryExpression exp) {
      this.type = type;
      this.exp = exp;
    }

    public QueryExpression getExp() {
      return exp;
    }

    @Override
    public ExpressionType getExpType() {
      return type;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
      exp.accept(visitor);
    }

    @Override
    public String toString() {
      if (type == ExpressionType.IS_NULL || type == ExpressionType.IS_NOT_NULL) {
        return "(" + exp + " " + type.getSymbol() + ")";
      }
      return "(" + type.getSymbol() + " " + exp + ")";
    }
  }

  /** Logical, comparison and arithmetic operators of two operands. */
  class BinaryExpression implements QueryExpression {
    private final ExpressionType type;
    private final QueryExpression exp1;
    private final QueryExpression exp2;

    public BinaryExpression(ExpressionType type, QueryExpression exp1, QueryExpression exp2) {
      this.type = type;
      this.exp1 = exp1;
      this.exp2 = exp2;
    }

    public QueryExpression getExp1() {
      return exp1;
    }

    public QueryExpression getExp2() {
      return exp2;
    }

    @Override
    public ExpressionType getExpType() {
      return type;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
      exp1.accept(visitor);
      exp2.accept(visitor);
    }

    @Override
    public String toString() {
      return "(" + exp1 + " " + type.getSymbol() + " " + exp2 + ")";
    }
  }

  /** COUNT, MIN, MAX, SUM and AVG; COUNT(*) has no expression. */
  class Aggregation implements QueryExpression {
    private final ExpressionType type;
    private final boolean distinct;
    private final QueryExpression exp;

    public Aggregation(ExpressionType type, boolean distinct, QueryExpression exp) {
      this.type = type;
      this.distinct = distinct;
      this.exp = exp;
    }

    public boolean isDistinct() {
      return distinct;
    }

    public QueryExpression getExp() {
      return exp;
    }

    @Override
    public ExpressionType getExpType() {
      return type;
    }

    @Override
    public void accept(AbstractQueryExpressionVisitor visitor) {
      visitor.visit(this);
      if (exp != null) {
        exp.accept(visitor);
      }
    }

    @Override
    public String toString() {
      return type.getSymbol() + "(" + (distinct ? "DISTINCT " : "") + (exp == null ? "*" : exp) + ")";
    }
  }
}

package oracle.pg.rdbms.pgql.jdbc;

import java.util.HashMap;
import java.util.Map;

public class PgqlJdbcHintClause
{
  /**
   * Prefix matched inside OPTIONS and MATCH_OPTIONS values; parseString removes it together with
   * the one flag character after the equals sign and an optional following comma.
   */
  private static final String AUTO_COMMIT_OPTIONS = "AUTO_COMMIT=";

  /**
   * Public forms of that option with a T or F flag and trailing comma, the exact shape parseString
   * strips: OPTIONS(AUTO_COMMIT=T,X) yields the option string X.
   */
  public static final String AUTO_COMMIT_OPTIONS_TRUE = AUTO_COMMIT_OPTIONS + "T,";
  public static final String AUTO_COMMIT_OPTIONS_FALSE = AUTO_COMMIT_OPTIONS + "F,";

  /**
   * All fields are final and set only from a Builder, so an instance cannot change after parse
   * returns it.
   */
  private final boolean isSql;
  private final int parallelDop;
  private final int dynamicSamplingLevel;
  private final String options;
  private final String matchOptions;

  public int getParallelDop()
  {
    return parallelDop;
  }

  public int getDynamicSamplingLevel()
  {
    return dynamicSamplingLevel;
  }

  public String getOptions()
  {
    return options;
  }

  public String getMatchOptions()
  {
    return matchOptions;
  }

  public boolean getIsSql()
  {
    return isSql;
  }

  /**
   * Copies every builder value; the only caller is Builder.build.
   */
  private PgqlJdbcHintClause(Builder builder)
  {
    parallelDop = builder.parallelDop;
    dynamicSamplingLevel = builder.dynamicSamplingLevel;
    options = builder.options;
    matchOptions = builder.matchOptions;
    isSql = builder.isSql;
  }

  /**
   * Never returns null: a query with no hint block yields the defaults, parallel degree 0 and
   * dynamic sampling level 2. A null query fails with NullPointerException at toCharArray.
   */
  public static PgqlJdbcHintClause parse(String query)
  {
    return Parser.parseHints(query);
  }

  /**
   * Its defaults equal the values parseHints seeds into its map, so a query without hints gives
   * the same result either way.
   */
  private static class Builder
  {
    private int parallelDop = Parser.NO_PARALLEL_DOP;
    private int dynamicSamplingLevel = Parser.DEFAULT_DYNAMIC_SAMPLING_LEVEL;
    private String options = "";
    private String matchOptions = "";
    private boolean isSql = false;

    private Builder parallelDop(int dop)
    {
      this.parallelDop = dop;
      return this;
    }

    private Builder dynamicSamplingLevel(int dynamicSamplingLevel)
    {
      this.dynamicSamplingLevel = dynamicSamplingLevel;
      return this;
    }

    private Builder options(String options)
    {
      this.options = options;
      return this;
    }

    private Builder matchOptions(String matchOptions)
    {
      this.matchOptions = matchOptions;
      return this;
    }

    private Builder isSql(boolean isSql)
    {
      this.isSql = isSql;
      return this;
    }

    private PgqlJdbcHintClause build()
    {
      return new PgqlJdbcHintClause(this);
    }

  }

  private static class Parser
  {
    /**
     * Default for PARALLEL when the hint is absent or its value is not a plain decimal number; 107
     * holds the same role for DYNAMIC_SAMPLING.
     */
    private static final int NO_PARALLEL_DOP = 0;
    private static final int DEFAULT_DYNAMIC_SAMPLING_LEVEL = 2;

    private static final String PARALLEL = "PARALLEL";
    private static final String DYNAMIC_SAMPLING = "DYNAMIC_SAMPLING";
    private static final String OPTIONS = "OPTIONS";
    private static final String MATCH_OPTIONS = "MATCH_OPTIONS";
    private static final String IS_SQL = "IS_SQL";

    /**
     * Pre-split char arrays so areMoreCharsAtIndex can compare position by position; matching is
     * case sensitive, so a lower-case parallel(4) is not recognized.
     */
    private static final char[] PARALLEL_HINT = PARALLEL.toCharArray();
    private static final char[] DYNAMIC_SAMPLING_HINT = DYNAMIC_SAMPLING.toCharArray();
    private static final char[] OPTIONS_HINT = OPTIONS.toCharArray();
    private static final char[] MATCH_OPTIONS_HINT = MATCH_OPTIONS.toCharArray();
    private static final char[] AUTO_COMMIT_OPTIONS_HINT = AUTO_COMMIT_OPTIONS.toCharArray();
    private static final char[] IS_SQL_HINT = IS_SQL.toCharArray();

    /**
     * Statement keywords that steer the outer scan: SELECT, INSERT, UPDATE and DELETE are jumped
     * over whole, while FROM and INTO end the search for a hint block.
     */
    private static final char[] FROM = "FROM".toCharArray();
    private static final char[] INTO = "INTO".toCharArray();
    private static final char[] SELECT = "SELECT".toCharArray();
    private static final char[] INSERT = "INSERT".toCharArray();
    private static final char[] UPDATE = "UPDATE".toCharArray();
    private static final char[] DELETE = "DELETE".toCharArray();

    /**
     * Selects how parseHint converts the text between the parentheses and which type it stores in
     * the map.
     */
    private enum HintValueType
    {
      NUMBER, STRING, BOOLEAN;
    }

    public static PgqlJdbcHintClause parseHints(String query)
    {
      char[] chars = query.toCharArray();

      // Seeding every key means the casts at the end never unbox null. A hint given twice keeps
      // the last value stored, since each parse overwrites the map entry.
      Map<String, Object> hints = new HashMap<>();
      hints.put(PARALLEL, NO_PARALLEL_DOP);
      hints.put(DYNAMIC_SAMPLING, DEFAULT_DYNAMIC_SAMPLING_LEVEL);
      hints.put(OPTIONS, "");
      hints.put(MATCH_OPTIONS, "");
      hints.put(IS_SQL, false);

      Builder builder = new Builder();
      int index = 0;
      int startHintClausePosition = 0;
      int endHintClausePosition = 0;

      // locate the /*+ ... */ hint clause before the first FROM or INTO
      while (index < chars.length) {

        // Keywords are skipped whole and any other character advances by one. FROM or INTO ends
        // the scan even as part of a longer word such as FROMX, so a hint block after that point
        // is never seen.
        if (isSelect(chars, index)) {
          index = index + SELECT.length;
          continue;
        } else if (isInsert(chars, index)) {
          index = index + INSERT.length;
          continue;
        } else if (isUpdate(chars, index)) {
          index = index + UPDATE.length;
          continue;
        } else if (isDelete(chars, index)) {
          index = index + DELETE.length;
          continue;
        } else if (isFrom(chars, index)) {
          break;
        } else if (isInto(chars, index)) {
          break;
        } else if (isStartHintClause(chars, index)) {
          // Skips the three marker characters, so the range starts at the first character of the
          // hint text.
          index = index + 3;
          startHintClausePosition = index;
          continue;
        } else if (isEndHintClause(chars, index)) {
          endHintClausePosition = index - 1;
          break;
        } else {
          ++index;
        }
      }

      if (startHintClausePosition > 0 && endHintClausePosition > 0) {

        int position = startHintClausePosition;

        // Hint names are tested at each position. After a match, parseHint returns the index of
        // the closing parenthesis, or the index just past the range if there is none, and the walk
        // resumes from there.
        while (position <= endHintClausePosition) {

          if (isParallelHint(chars, position)) {
            position = position + PARALLEL_HINT.length;
            position = parseHint(chars, position, endHintClausePosition, PARALLEL, hints, HintValueType.NUMBER);
          } else if (isDynamicSamplingHint(chars, position)) {
            position = position + DYNAMIC_SAMPLING_HINT.length;
            position = parseHint(chars, position, endHintClausePosition, DYNAMIC_SAMPLING, hints,
                HintValueType.NUMBER);
          } else if (isOptionsHint(chars, position)) {
            position = position + OPTIONS_HINT.length;
            position = parseHint(chars, position, endHintClausePosition, OPTIONS, hints, HintValueType.STRING);
          } else if (isMatchOptionsHint(chars, position)) {
            // Scanning reaches the M first, so the whole MATCH_OPTIONS name is consumed here and
            // the OPTIONS inside it never reaches the earlier branch.
            position = position + MATCH_OPTIONS_HINT.length;
            position = parseHint(chars, position, endHintClausePosition, MATCH_OPTIONS, hints, HintValueType.STRING);
          } else if (isSqlHint(chars, position)) {
            position = position + IS_SQL_HINT.length;
            position = parseHint(chars, position, endHintClausePosition, IS_SQL, hints, HintValueType.BOOLEAN);
          } else {
            position = position + 1;
          }

        }

      }

      // The casts mirror the types parseHint stores for each HintValueType: Integer for NUMBER,
      // String for STRING and Boolean for BOOLEAN.
      return builder.dynamicSamplingLevel((int) hints.get(DYNAMIC_SAMPLING)).parallelDop((int) hints.get(PARALLEL))
          .options((String) hints.get(OPTIONS)).matchOptions((String) hints.get(MATCH_OPTIONS))
          .isSql((boolean) hints.get(IS_SQL)).build();

    }

    /**
     * Searches from index, within the hint range, for the first '(' and the next ')' and converts
     * the text between them according to type. It returns the position of ')'; without one it
     * returns endHintClausePosition + 1, since each step advances by one.
     */
    private static int parseHint(char[] chars, int index, int endHintClausePosition, String targetHintName,
        Map<String, Object> result, HintValueType type)
    {

      int currentPosition = index;
      int startArgValuePosition = 0;
      int endArgValuePosition = 0;

      while (currentPosition <= endHintClausePosition) {
        if (isStartArg(chars, currentPosition)) {
          currentPosition = currentPosition + 1;
          startArgValuePosition = currentPosition;
          continue;
        } else if (isEndArg(chars, currentPosition)) {
          endArgValuePosition = currentPosition - 1;
          break;
        } else {
          currentPosition = currentPosition + 1;
        }
      }

      // Empty parentheses give endArgValuePosition = startArgValuePosition - 1. A NUMBER then
      // parses an empty string and keeps its value, a STRING becomes empty, and a BOOLEAN reads
      // the ')' and becomes false.
      if (startArgValuePosition > 0 && endArgValuePosition > 0) {
        switch (type) {

        case NUMBER:
          try {
            // On a bad number the map entry is left unchanged, so PARALLEL( 4) or PARALLEL(-1)
            // keeps whatever degree was stored before.
            int value = parseNumber(chars, startArgValuePosition, endArgValuePosition);
            result.put(targetHintName, value);
          } catch (NumberFormatException e) {
            // ignore number format parsing errors
          }
          break;
        case STRING:
          String value = parseString(chars, startArgValuePosition, endArgValuePosition);
          result.put(targetHintName, value);
          break;
        case BOOLEAN:
          boolean booleanValue = parseBoolean(chars, startArgValuePosition);
          result.put(targetHintName, booleanValue);
          break;

        default:
          break;
        }
      }

      return currentPosition;
    }

    /**
     * Every character must be a digit, so signs, spaces and decimal points throw here. A value
     * above Integer.MAX_VALUE, such as 2147483648, makes Integer.parseInt throw the same
     * NumberFormatException, and parseHint swallows both.
     */
    private static int parseNumber(char[] chars, int startIndex, int endIndex)
    {
      StringBuilder sb = new StringBuilder();
      int currentIndex = startIndex;

      while (currentIndex <= endIndex) {
        char c = chars[currentIndex];
        if (!Character.isDigit(c)) {
          throw new NumberFormatException();
        }
        sb.append(c);
        currentIndex = currentIndex + 1;
      }

      return Integer.parseInt(sb.toString());
    }

    /**
     * Copies the argument verbatim except for AUTO_COMMIT options. USE_A,AUTO_COMMIT=F,USE_B
     * becomes USE_A,USE_B, while X,AUTO_COMMIT=T becomes X, with its comma kept because the
     * removed option came last.
     */
    private static String parseString(char[] chars, int startIndex, int endIndex)
    {
      int currentIndex = startIndex;
      StringBuilder sb = new StringBuilder();

      while (currentIndex <= endIndex) {
        // drop AUTO_COMMIT=<flag> and its trailing comma from the option string
        if (isAutoCommit(chars, currentIndex)) {
          // Jumps the 12-character prefix plus one flag character without checking the flag, so
          // AUTO_COMMIT=Q is dropped as well.
          currentIndex = currentIndex + AUTO_COMMIT_OPTIONS_HINT.length + 1;
          if (isComma(chars, currentIndex)) {
            currentIndex = currentIndex + 1;
          }
          continue;
        }
        char c = chars[currentIndex];
        sb.append(c);
        currentIndex = currentIndex + 1;
      }

      return sb.toString();
    }

    /**
     * True only when the argument starts with an upper-case T. T and TRUE give true, while true, Y
     * or an empty argument give false.
     */
    private static boolean parseBoolean(char[] chars, int startIndex)
    {
      return isCharAtIndex(chars, startIndex, 'T');
    }

    private static boolean isParallelHint(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, PARALLEL_HINT);
    }

    private static boolean isAutoCommit(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, AUTO_COMMIT_OPTIONS_HINT);
    }

    private static boolean isDynamicSamplingHint(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, DYNAMIC_SAMPLING_HINT);
    }

    private static boolean isOptionsHint(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, OPTIONS_HINT);
    }

    private static boolean isMatchOptionsHint(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, MATCH_OPTIONS_HINT);
    }

    private static boolean isSqlHint(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, IS_SQL_HINT);
    }

    private static boolean isSelect(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, SELECT);
    }

    private static boolean isInsert(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, INSERT);
    }

    private static boolean isDelete(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, DELETE);
    }

    private static boolean isUpdate(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, UPDATE);
    }

    private static boolean isInto(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, INTO);
    }

    private static boolean isFrom(char[] chars, int index)
    {
      return areMoreCharsAtIndex(chars, index, FROM);
    }

    private static boolean isStartArg(char[] chars, int index)
    {
      return isCharAtIndex(chars, index, '(');
    }

    private static boolean isEndArg(char[] chars, int index)
    {
      return isCharAtIndex(chars, index, ')');
    }

    private static boolean isComma(char[] chars, int index)
    {
      return isCharAtIndex(chars, index, ',');
    }

    private static boolean isStartHintClause(char[] chars, int index)
    {
      return areThreeCharsAtIndex(chars, index, '/', '*', '+');
    }

    private static boolean isEndHintClause(char[] chars, int index)
    {
      return areTwoCharsAtIndex(chars, index, '*', '/');
    }

    /**
     * The bounds check lets callers probe past the end of the array and get false instead of an
     * exception.
     */
    private static boolean isCharAtIndex(char[] chars, int index, char c)
    {
      if (index >= chars.length) {
        return false;
      } else {
        return chars[index] == c;
      }
    }

    private static boolean areTwoCharsAtIndex(char[] chars, int index, char char1, char char2)
    {

      if (index + 1 >= chars.length) {
        return false;
      } else {
        return chars[index] == char1 && chars[index + 1] == char2;
      }

    }

    private static boolean areThreeCharsAtIndex(char[] chars, int index, char char1, char char2, char char3)
    {

      if (index + 2 >= chars.length) {
        return false;
      } else {
        return chars[index] == char1 && chars[index + 1] == char2 && chars[index + 2] == char3;
      }
    }

    /**
     * The length test is strict, so a match must be followed by at least one more character: a
     * query that ends exactly in FROM does not match it here.
     */
    private static boolean areMoreCharsAtIndex(char[] chars, int index, char[] targetChars)
    {

      if (index + targetChars.length >= chars.length) {
        return false;
      } else {

        for (int i = 0; i < targetChars.length; i++) {
          if (targetChars[i] != chars[i + index]) {
            return false;
          }
        }

        return true;
      }
    }

  }

}

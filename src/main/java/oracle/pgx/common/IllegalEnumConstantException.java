package oracle.pgx.common;

import java.util.Collections;
import java.util.EnumSet;

/**
 * Exception class for enum constants.
 */
public class IllegalEnumConstantException extends IllegalArgumentException {

  private final Enum<?> enumConstant;
  /**
   * Raw EnumSet so it can hold constants of whatever enum class the rejected constant belongs to.
   */
  private final EnumSet allowedEnumConstants;

  private IllegalEnumConstantException(Enum<?> enumConstant, Enum... allowedEnumConstants) {
    this.enumConstant = enumConstant;
    if (allowedEnumConstants.length > 0) {
      // The set is typed by the rejected constant's enum class, so allowed constants of another
      // enum type fail in addAll with ClassCastException.
      this.allowedEnumConstants = EnumSet.noneOf(enumConstant.getDeclaringClass());
      Collections.addAll(this.allowedEnumConstants, allowedEnumConstants);
    } else {
      // An empty set makes getMessage omit the "Expected one of" part.
      this.allowedEnumConstants = EnumSet.noneOf(enumConstant.getDeclaringClass());
    }
  }

  /**
   * Creates a new IllegalEnumConstantException for the specified enum.
   *
   * @param enumConstant
   *          the illegal enum constant
   */
  public IllegalEnumConstantException(Enum<?> enumConstant) {
    // Empty array means no allowed constants are listed in the message.
    this(enumConstant, new Enum[]{});
  }

  /**
   * Creates a new IllegalEnumConstantException for the specified enum.
   *
   * @param enumConstant
   *          the illegal enum constant
   * @param allowedEnumConstants
   *          optional full list of allowed enum constants
   * @param <T>
   *          the type of the enums in the array
   * @return an IllegalEnumConstantException with the supplied enum
   */

  @SafeVarargs
  public static <T extends Enum<T>> IllegalEnumConstantException create(T enumConstant,
      T... allowedEnumConstants) {
    // The generic bound keeps the rejected and allowed constants of the same enum type at compile
    // time.
    return new IllegalEnumConstantException(enumConstant, allowedEnumConstants);
  }

  @Override
  public String getMessage() {
    String expectedString;
    if (allowedEnumConstants.isEmpty()) {
      expectedString = "";
    } else {
      // EnumSet prints in declaration order, for example " Expected one of: [A, B]".
      expectedString = " Expected one of: " + allowedEnumConstants;
    }
    return "Unexpected enum constant: " + enumConstant + expectedString;
  }

}

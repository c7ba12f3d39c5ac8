package oracle.pgx.shell.aargparse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of an arguments holder that parseArgs fills; dest names the argument,
 * and the field name is used when it is empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Arg {
  /**
   * RUNTIME retention lets parseArgs find this annotation by reflection.
   */
  String dest() default "";
}

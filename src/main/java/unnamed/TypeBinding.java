package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * Binds the annotated type or field to the given class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface TypeBinding {
    /**
     * @return bound type
     */
    Class<?> value();

    /**
     * @return whether the binding is null-safe
     */
    boolean nullSafe() default true;
}

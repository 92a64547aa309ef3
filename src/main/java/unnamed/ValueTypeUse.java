/*
 * Type-use qualifier kept at runtime and placed under ValueQualifierTop in the Checker Framework
 * type hierarchy. It carries a units Prefix and can be applied to type uses and type parameters.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.checker.units.qual.Prefix;
import org.checkerframework.framework.qual.SubtypeOf;

@SubtypeOf(ValueQualifierTop.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface ValueTypeUse {
    
    // An annotation written without a value means Prefix.one.
    public Prefix value() default Prefix.one;
    
}

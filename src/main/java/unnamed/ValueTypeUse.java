package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime type-use qualifier placed under ValueQualifierTop.
 */
@QualifierParent(ValueQualifierTop.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
public @interface ValueTypeUse {
    
    // An annotation written without a value means ValueArity.one.
    public ValueArity value() default ValueArity.one;
    
}

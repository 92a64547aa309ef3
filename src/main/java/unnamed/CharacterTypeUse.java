package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier kept at runtime, placed under CharQualifierTop and tied to char and
 * Character.
 */
@QualifierParent(CharQualifierTop.class)
@TypeKindDefault(typeKinds = TypeKindOption.CHAR, types = Character.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@TypeKindBound(typeKinds = TypeKindOption.CHAR, types = Character.class)
public @interface CharacterTypeUse {}

package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.checker.signedness.qual.UnknownSignedness;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

/**
 * Type-use qualifier kept at runtime, placed under UnknownSignedness and tied to char and
 * Character.
 */
@SubtypeOf(UnknownSignedness.class)
@DefaultFor(typeKinds = TypeKind.CHAR, types = Character.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@UpperBoundFor(typeKinds = TypeKind.CHAR, types = Character.class)
public @interface CharacterTypeUse {}

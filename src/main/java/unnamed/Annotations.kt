package unnamed

import kotlin.reflect.KClass

// Plain annotations used by the utility classes. Nullness and result hints only guide tools, so
// they stay in the class files; the type qualifiers and their meta-annotations are read at run time.

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.CLASS)
annotation class CompatibleSource

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.CLASS)
annotation class NonnullElementDefault

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.CLASS)
annotation class ElementNonnullDefault

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.CLASS)
annotation class ImmutableType

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class MaybeNull

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.FIELD)
annotation class LazilySet

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.FUNCTION)
annotation class IgnorableResult

@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ElementNullness

/** Keeps a class or constructor that outside code reaches by name. */
@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR)
annotation class SdkKept

/** The qualifier that a type qualifier sits under. */
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class QualifierParent(val value: KClass<out Annotation>)

/** The types that get the qualifier by default. */
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class TypeKindDefault(val typeKinds: Array<TypeKindOption> = [], val types: Array<KClass<*>> = [])

/** The only types that the qualifier may be written on. */
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class TypeKindBound(val typeKinds: Array<TypeKindOption> = [], val types: Array<KClass<*>> = [])

/** Top of the char qualifiers. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
annotation class CharQualifierTop

/** Top of the value qualifiers. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
annotation class ValueQualifierTop

enum class TypeKindOption { CHAR }

enum class ValueArity { one }

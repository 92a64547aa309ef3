package unnamed

// Plain annotations used by the utility classes. Nullness hints only guide tools, so they stay in
// the class files.

/** Element types in the annotated class are non-null unless marked otherwise. */
@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.CLASS)
annotation class ElementTypesAreNonnullByDefault

/** The parameter is as nullable as the type argument it stands for. */
@Retention(AnnotationRetention.BINARY) @Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ParametricNullness

/** Top of the value qualifiers. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
annotation class ValueQualifierTop

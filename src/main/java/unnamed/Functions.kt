package unnamed

fun interface TypedFunction<A, B> {
    fun apply(input: A): B
}

/** A function on plain objects. */
interface ObjectFunction : TypedFunction<Any?, Any?>

/** What a RecordTransformer gives for a record. */
interface TransformResult

fun interface IntValueCheck {
    fun isValid(value: Int): Boolean
}

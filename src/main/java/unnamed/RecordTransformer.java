/*
 * Function that maps a T to a TransformResult.
 */
package unnamed;

public interface RecordTransformer <T> extends TypedFunction<T, TransformResult> {
    
}

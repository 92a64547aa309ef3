package unnamed;

/**
 * Returns the input as a byte array.
 */
public final class ToByteArray implements ObjectFunction {
    
    public static final ToByteArray INSTANCE = new ToByteArray();
    
    @Override
    public final Object apply(Object obj) {
        // This only casts: a non-byte-array input throws ClassCastException, and null is returned
        // as null.
        return (byte[]) obj;
    }
    
}

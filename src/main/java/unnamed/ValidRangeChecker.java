/*
 * Shared IntValueCheck instance; negatives and values above 2 fail, so isValid(3) returns false.
 */
package unnamed;

/**
 * Accepts the values 0, 1 and 2.
 */
public final class ValidRangeChecker implements IntValueCheck {
    
    public static final IntValueCheck INSTANCE = new ValidRangeChecker();
    
    @Override
    public final boolean isValid(int value) {
        return value == 0 || value == 1 || value == 2;
    }
    
}

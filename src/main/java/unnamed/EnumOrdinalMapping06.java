/*
 * Maps each ordinal of SwitchedEnum to a case number from 1 to 7. The static block first calls
 * SwitchedEnum.entries(), then fills a seven-slot array, each store wrapped in its own try block.
 * A slot left unset keeps 0.
 */
package unnamed;

/**
 * Switch table indexed by the ordinals of {@link SwitchedEnum}.
 */
public final class EnumOrdinalMapping06 {
    
    public static final int ordinalMap[];
    
    static {
        SwitchedEnum.entries();
        // One slot per ordinal, 0 through 6.
        ordinalMap = new int[7];
        try {
            // Example: the constant with ordinal 3 gets case 1, and ordinal 0 gets case 6.
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError ignore) {
            // Ignore
        }
    }
    
}

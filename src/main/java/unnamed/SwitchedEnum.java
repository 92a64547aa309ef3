package unnamed;

/**
 * The enum whose ordinals index EnumOrdinalMapping06 and EnumOrdinalMapping26.
 */
public enum SwitchedEnum {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH;
    
    public static SwitchedEnum[] entries() {
        return values();
    }
    
}

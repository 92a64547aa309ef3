/*
 * Mutable holder for one of three modes, starting at NUMERIC, and an int total starting at 0. The
 * setters switch modes, and accumulate adds to the total, which wraps on int overflow. Each is*
 * check matches exactly one mode.
 */
package unnamed;

/**
 * Keeps track of a current mode and accumulated value.
 */
public final class ModeTracker {
    
    /** Current accumulated value */
    public int accumulated = 0;
    
    /** Current mode. */
    public Mode mode = Mode.NUMERIC;
    
    public enum Mode {
        NUMERIC, ALPHA, ISO_IEC_646
    }
    
    public int getAccumulated() {
        return accumulated;
    }
    
    public void accumulate(int value) {
        accumulated += value;
    }
    
    public boolean isAlpha() {
        return mode == Mode.ALPHA;
    }
    
    public boolean isIsoIec646() {
        return mode == Mode.ISO_IEC_646;
    }
    
    public boolean isNumeric() {
        return mode == Mode.NUMERIC;
    }
    
    public void setAlpha() {
        this.mode = Mode.ALPHA;
    }
    
    public void setIsoIec646() {
        this.mode = Mode.ISO_IEC_646;
    }
    
    public void setNumeric() {
        this.mode = Mode.NUMERIC;
    }
    
    public void setAccumulated(int accumulated) {
        this.accumulated = accumulated;
    }
    
}

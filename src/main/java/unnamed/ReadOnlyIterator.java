package unnamed;

import java.util.Iterator;

/**
 * An {@link Iterator} whose {@link #remove} always throws an {@link UnsupportedOperationException}.
 */
public abstract class ReadOnlyIterator implements Iterator {
    
    /**
     * Final, so no subclass can make removal possible.
     */
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
    
}

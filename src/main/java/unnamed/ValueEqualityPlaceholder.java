/*
 * Class whose equals and hashCode each throw NullPointerException through throw null.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ValueEqualityPlaceholder {
    
    @Override
    public final boolean equals(final @Nullable Object obj) {
        throw null;
    }
    
    @Override
    public final int hashCode() {
        throw null;
    }
    
}

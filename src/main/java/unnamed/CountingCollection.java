package unnamed;

import java.util.Collection;
import java.util.Set;

/**
 * A collection that counts the occurrences of each element.
 */
public interface CountingCollection<E> extends Collection<E> {
    
    int count(Object element);
    
    /** Returns the count before the call. */
    int addOccurrences(E element, int occurrences);
    
    /** Returns the count before the call. */
    int removeOccurrences(Object element, int occurrences);
    
    /** Returns the count before the call. */
    int setCount(E element, int count);
    
    /** Sets the count only when it is oldCount, and tells whether it did. */
    boolean setCountIf(E element, int oldCount, int newCount);
    
    Set<E> elementSet();
    
    Set<Entry<E>> entrySet();
    
    interface Entry<E> {
        E getElement();
        
        int getCount();
    }
    
}

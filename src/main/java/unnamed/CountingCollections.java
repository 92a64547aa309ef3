/*
 * Gives Guava multisets their set-count, bulk and equality operations, built only on count and the
 * add and remove of occurrences, plus two set views over a multiset. Each static method takes the
 * multiset as self and calls back into it. setCountIfImpl goes through self.setCount, so it ends
 * up in whatever setCount the multiset has.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;

import com.google.common.base.Preconditions;
import com.google.common.collect.Multiset;

/**
 * The shared work of counting collections, built on count and the add and remove of occurrences.
 */
public final class CountingCollections {
    
    public static <E> int setCountImpl(Multiset<E> self, E element, int count) {
        Preconditions.checkArgument(count >= 0, "count cannot be negative but was: %s", count);
        int oldCount = self.count(element);
        // Moves the count by the difference and returns the old count in every case: from 3, a
        // count of 5 adds 2 and a count of 1 removes 2, while an equal count changes nothing.
        if (count > oldCount) {
            self.add(element, count - oldCount);
        } else if (count < oldCount) {
            self.remove(element, oldCount - count);
        }
        return oldCount;
    }
    
    public static <E> boolean setCountIfImpl(Multiset<E> self, E element, int oldCount, int newCount) {
        // A current count other than oldCount leaves the multiset as it is. With a count of 2,
        // oldCount 2 and newCount 0, every occurrence is removed and true is returned.
        if (self.count(element) != oldCount) {
            return false;
        }
        self.setCount(element, newCount);
        return true;
    }
    
    public static <E> boolean addAllImpl(Multiset<E> self, Collection<? extends E> elements) {
        for (E element : elements) {
            self.add(element, 1);
        }
        // Every single-occurrence add grows the multiset, so the result is true exactly when
        // elements is not empty; a duplicate in elements adds one occurrence for each copy.
        return !elements.isEmpty();
    }
    
    /** Removes every occurrence of each given element. */
    public static boolean removeAllImpl(Multiset<?> self, Collection<?> elements) {
        boolean changed = false;
        for (Object element : elements) {
            // Multiset.remove returns the count before removal, so a value above zero means the
            // element was present; Integer.MAX_VALUE takes all of its occurrences.
            changed |= self.remove(element, Integer.MAX_VALUE) > 0;
        }
        return changed;
    }
    
    /** Removes every occurrence of each element that is not given. */
    public static <E> boolean retainAllImpl(Multiset<E> self, Collection<?> elements) {
        boolean changed = false;
        // Iterating a copy lets the loop remove from self without walking the live element view it
        // is changing.
        for (E element : new ArrayList<>(self.elementSet())) {
            if (!elements.contains(element)) {
                changed |= self.remove(element, Integer.MAX_VALUE) > 0;
            }
        }
        return changed;
    }
    
    /** Equal to another counting collection with the same count for each element. */
    public static boolean equalsImpl(Multiset<?> self, Object obj) {
        if (obj == self) {
            return true;
        }
        if (!(obj instanceof Multiset)) {
            return false;
        }
        Multiset<?> that = (Multiset<?>) obj;
        // Equal total sizes and equal numbers of distinct elements are checked first. After that,
        // matching counts for each element of that also prove both hold the same elements. For
        // example, {a,a,b} and {a,b,b} pass both size checks but fail on a, with 2 against 1.
        if (self.size() != that.size() || self.entrySet().size() != that.entrySet().size()) {
            return false;
        }
        for (Multiset.Entry<?> entry : that.entrySet()) {
            if (self.count(entry.getElement()) != entry.getCount()) {
                return false;
            }
        }
        return true;
    }
    
    /** The distinct elements of collection(). */
    public abstract static class ElementSetBase<E> extends AbstractSet<E> {
        public abstract Multiset<E> collection();
        
        @Override
        public int size() {
            return collection().entrySet().size();
        }
        
        @Override
        public boolean contains(Object element) {
            return collection().contains(element);
        }
    }
    
    /** The entries of collection(), one per distinct element. */
    public abstract static class EntrySetBase<E> extends AbstractSet<Multiset.Entry<E>> {
        public abstract Multiset<E> collection();
        
        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Multiset.Entry)) {
                return false;
            }
            Multiset.Entry<?> entry = (Multiset.Entry<?>) o;
            // Requiring a positive count stops a zero-count entry from matching an element the
            // multiset does not hold.
            return entry.getCount() > 0 && collection().count(entry.getElement()) == entry.getCount();
        }
    }
    
}

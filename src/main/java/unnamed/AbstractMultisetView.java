/*
 * Skeletal read-mostly Multiset that subclasses complete by supplying count, clear, countDistinct,
 * entryIterator and elementIterator. The element and entry set views are built on first request,
 * cached in two fields, and route back here through the inner ElementSet and EntrySet classes,
 * which iterate with the subclass hooks. equals, hashCode, isEmpty and toString all work through
 * entrySet(). The single-element add and remove go through add(E, int) and remove(Object, int),
 * which throw UnsupportedOperationException unless a subclass overrides them.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Multiset;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.concurrent.LazyInit;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class AbstractMultisetView <E> extends AbstractCollection<E>
        implements Multiset<E> {
    
    /**
     * Null until elementSet() first runs; transient, so a deserialized instance rebuilds the view
     * on demand.
     */
    public transient @CheckForNull @LazyInit Set<E> uniqueElements;
    public transient @CheckForNull @LazyInit Set<Multiset.Entry<E>> entries;
    
    @Override
    public Set<E> elementSet() {
        final Set<E> result = uniqueElements;
        // The field is read once into a local; the first call creates and stores the view and
        // later calls return that same instance.
        return (result == null) ? (uniqueElements = createElementSet()) : result;
    }
    
    @Override
    public Set<Entry<E>> entrySet() {
        final Set<Entry<E>> result = entries;
        return (result == null) ? (entries = createEntrySet()) : result;
    }
    
    @Override
    @CanIgnoreReturnValue
    public int remove(final @CheckForNull Object element, final int occurrences) {
        // Because remove(Object) is final and calls this with 1, it throws too unless a subclass
        // overrides this method.
        throw new UnsupportedOperationException();
    }
    
    @Override
    @CanIgnoreReturnValue
    public int add(@ParametricNullness E element, int occurrences) {
        // add(E) is final and calls this with 1, so single adds also fail unless a subclass
        // overrides this method.
        throw new UnsupportedOperationException();
    }
    
    @Override
    @CanIgnoreReturnValue
    public boolean setCount(@ParametricNullness E element, int oldCount, int newCount) {
        return CountingCollections.setCountIfImpl(this, element, oldCount, newCount);
    }
    
    public abstract int countDistinct();
    
    public abstract Iterator<Entry<E>> entryIterator();
    
    public abstract Iterator<E> elementIterator();
    
    public class ElementSet extends CountingCollections.ElementSetBase<E> {
        @Override
        public Multiset<E> collection() {
            return AbstractMultisetView.this;
        }
        
        @Override
        public Iterator<E> iterator() {
            return elementIterator();
        }
    }
    
    public Set<E> createElementSet() {
        return new ElementSet();
    }
    
    public class EntrySet extends CountingCollections.EntrySetBase<E> {
        @Override
        public Multiset<E> collection() {
            return AbstractMultisetView.this;
        }
        
        @Override
        public Iterator<Entry<E>> iterator() {
            return entryIterator();
        }
        
        @Override
        public int size() {
            // Size counts distinct elements, not occurrences: for {a, a, b} the entry set has size
            // 2.
            return countDistinct();
        }
        
    }
    
    public Set<Entry<E>> createEntrySet() {
        return new EntrySet();
    }
    
    @Override
    public @CanIgnoreReturnValue final boolean add(@ParametricNullness E element) {
        add(element, 1);
        // Returns true once add(element, 1) returns normally; an exception from it propagates
        // instead.
        return true;
    }
    
    @Override
    public @CanIgnoreReturnValue final boolean addAll(Collection<? extends E> elementsToAdd) {
        return CountingCollections.addAllImpl(this, elementsToAdd);
    }
    
    @Override
    public abstract void clear();
    
    @Override
    public boolean contains(@CheckForNull Object element) {
        // Relies on the subclass count; an element counted at 0 reads as absent.
        return count(element) > 0;
    }
    
    @Override
    public final boolean equals(@CheckForNull Object obj) {
        return CountingCollections.equalsImpl(this, obj);
    }
    
    @Override
    public final int hashCode() {
        // Hash comes from the entry set view, so it follows the current counts.
        return entrySet().hashCode();
    }
    
    @Override
    public boolean isEmpty() {
        return entrySet().isEmpty();
    }
    
    @Override
    @CanIgnoreReturnValue
    public int setCount(@ParametricNullness E element, int count) {
        return CountingCollections.setCountImpl(this, element, count);
    }
    
    @Override
    public @CanIgnoreReturnValue final boolean remove(@CheckForNull Object element) {
        // True only when remove(Object, int) returns a count above zero.
        return remove(element, 1) > 0;
    }
    
    @Override
    public @CanIgnoreReturnValue final boolean removeAll(Collection<?> elementsToRemove) {
        return CountingCollections.removeAllImpl(this, elementsToRemove);
    }
    
    @Override
    public @CanIgnoreReturnValue final boolean retainAll(Collection<?> elementsToRetain) {
        return CountingCollections.retainAllImpl(this, elementsToRetain);
    }
    
    /**
     * {@inheritDoc}
     *
     * <p>Implemented using {@link #entrySet}.
     */
    @Override
    public final String toString() {
        return entrySet().toString();
    }
    
}

/*
 * Tests AbstractMultisetView through Counts, a small multiset that stores each element's count in
 * a LinkedHashMap. Counts supplies only the primitives: count, add, remove, clear and the
 * iterators. The tests check the behaviour the base class builds on top of them: the booleans
 * returned by collection methods, setCount, equality and the entry views.
 */
package unnamed

import com.google.common.collect.Multiset
import org.junit.Assert.*
import org.junit.Test

@Suppress("UNCHECKED_CAST")
class CountingCollectionTest {
    /** A counting collection over a map, built on AbstractMultisetView. */
    class Counts<E> : AbstractMultisetView<E>() {
        /**
         * Each key maps to a positive count; remove drops the key rather than storing zero or
         * less.
         */
        private val counts = LinkedHashMap<Any?, Int>()
        /**
         * Size is the sum of all counts, so a, a, b gives 3.
         */
        override val size get() = counts.values.sum()
        override fun count(element: Any?) = counts[element] ?: 0
        override fun countDistinct() = counts.size
        /**
         * Returns the old count and stores old plus occurrences; add("a", 2) on a count of 1
         * returns 1 and stores 3.
         */
        override fun add(element: E, occurrences: Int) = count(element).also { counts[element] = it + occurrences }
        override fun remove(element: Any?, occurrences: Int) = count(element).also {
            // Removing at least as many as are present drops the element; removing 5 from a count
            // of 3 leaves no entry, never -2.
            if (it > occurrences) counts[element] = it - occurrences else counts.remove(element)
        }
        override fun clear() = counts.clear()
        /**
         * Entries are built into a new list when this is called, so each keeps the count it had at
         * that moment.
         */
        override fun entryIterator() = counts.map { (e, n) ->
            object : Multiset.Entry<E> {
                override fun getElement() = e as E
                override fun getCount() = n
            }
        }.toMutableList<Multiset.Entry<E>>().iterator()
        override fun elementIterator() = counts.keys.map { it as E }.toMutableList().iterator()
        /**
         * Repeats each element by its count in insertion order; a→2, b→1 gives a, a, b.
         */
        override fun iterator() = counts.flatMap { (e, n) -> List(n) { e as E } }.toMutableList().iterator()
    }

    @Test
    fun addsRemovesAndCounts() {
        val c = Counts<String>()
        // Collection methods report change: adding "a" changes the multiset, while adding an empty
        // list does not.
        assertTrue(c.add("a") && c.addAll(listOf("a", "b", "b", "c")) && !c.addAll(emptyList()))
        assertEquals(5, c.size)
        assertTrue(c.remove("a") && !c.remove("z"))
        assertEquals(1, c.count("a"))
        assertTrue(c.removeAll(listOf("b", "z")) && "b" !in c)
        // retainAll reports true when it removes something, and false when run again with nothing
        // left to remove.
        assertTrue(c.retainAll(listOf("c")) && !c.retainAll(listOf("c")))
        assertEquals(listOf("c"), c.toList())
    }

    @Test
    fun setCountAndSetCountIf() {
        val c = Counts<String>()
        // setCount returns the previous count: 0 before "a" exists, then 3.
        assertEquals(listOf(0, 3), listOf(c.setCount("a", 3), c.setCount("a", 1)))
        // The conditional form sets only when the current count equals the expected one; 2 does
        // not match 1, while 1 matches, and setting 0 removes "a".
        assertTrue(!c.setCount("a", 2, 5) && c.count("a") == 1)
        assertTrue(c.setCount("a", 1, 0) && "a" !in c)
        assertThrows(IllegalArgumentException::class.java) { c.setCount("a", -1) }
    }

    @Test
    fun equalsByCountsAndLiveViews() {
        val c = Counts<String>().apply { addAll(listOf("a", "a", "b")) }
        val d = Counts<String>().apply { setCount("b", 1); setCount("a", 2) }
        // Equality compares counts, not the order in which they were built.
        assertEquals(c, d)
        d.add("b")
        assertNotEquals(c, d)
        assertEquals(setOf("a", "b"), c.elementSet())
        val entry = c.entrySet().first()
        assertTrue(entry in c.entrySet())
        c.addAll(listOf("a", "c"))
        // An entry holds its count, so once "a" goes from 2 to 3 the old entry no longer matches
        // the entry set.
        assertFalse(entry in c.entrySet())
        assertEquals(3, c.entrySet().size)
    }
}

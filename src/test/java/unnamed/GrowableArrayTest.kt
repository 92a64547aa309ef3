/*
 * Checks that GrowableArray reads unset slots as null, grows when written past its size, and keeps
 * its items.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GrowableArrayTest {
    @Test
    fun growsToAtLeastDoubleAndKeepsItems() {
        val array = GrowableArray<String>(4)
        array.set(1, "a")
        assertNull(array.get(7))
        // From size 4, index 5 grows the array to double, 8; index 20 is beyond double, 16, so the
        // size becomes 21.
        array.set(5, "b")
        assertEquals(8, array.size())
        array.set(20, "c")
        assertEquals(21, array.size())
        assertEquals("a", array.get(1))
        assertEquals("b", array.get(5))
        assertEquals("c", array.get(20))
    }
}

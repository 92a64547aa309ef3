/*
 * Wraps an AtomicReferenceArray, publishing it through a volatile field. Reads past the end return
 * null, and a set past the end copies the elements into a larger array before storing.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableArray<T>(length: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T?> = AtomicReferenceArray<T?>(length)

    fun get(index: Int): T? {
        val curArray = array
        return if (index < curArray.length()) curArray[index] else null
    }

    fun set(index: Int, item: T?) {
        val curArray = array
        if (index < curArray.length()) {
            curArray[index] = item
        } else {
            // Grows to at least double. For example, length 4 with index 5 gives max(6, 8) = 8
            // slots.
            val newSize = (index + 1).coerceAtLeast(2 * curArray.length())
            val newArray = AtomicReferenceArray<T?>(newSize)
            for (i in 0 until curArray.length()) {
                newArray[i] = curArray[i]
            }
            newArray[index] = item
            array = newArray
        }
    }

    fun size(): Int = array.length()
}

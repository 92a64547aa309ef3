/*
 * Checks Md5Hash against known digests, its one-use hashers, argument validation and Java
 * serialization. The hash helper feeds a string's bytes to a new hasher and returns the finished
 * code.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test

class Md5HashTest {
    private fun hash(function: HashFunctionBase, text: String) =
        function.newHasher().apply { update(text.toByteArray()) }.hash()

    @Test
    fun knownDigestsFullAndTruncated() {
        val sha = Md5Hash("SHA-256", "sha256")
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hash(Md5Hash("MD5", "md5"), "abc").toString())
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash(sha, "abc").toString())
        // Eight bytes keep the first 16 hex digits of the full SHA-256 digest above.
        assertEquals("ba7816bf8f01cfea", hash(Md5Hash("SHA-256", 8, "sha64"), "abc").toString())
        val hasher = sha.newHasher()
        hasher.update('a'.code.toByte())
        hasher.update(ByteBuffer.wrap("bc".toByteArray()))
        // Feeding one byte and then a ByteBuffer gives the same code as feeding all the bytes at
        // once.
        assertEquals(hash(sha, "abc"), hasher.hash())
    }

    @Test
    fun refusesReuseAndBadLengths() {
        val hasher = Md5Hash("MD5", "md5").newHasher()
        hasher.hash()
        // After hash() the hasher is spent, and both updating it and hashing again throw.
        assertThrows(IllegalStateException::class.java) { hasher.update(1.toByte()) }
        assertThrows(IllegalStateException::class.java) { hasher.hash() }
        val e = assertThrows(IllegalArgumentException::class.java) { Md5Hash("MD5", 17, "md5") }
        // A truncated length must be at least 4 and below the digest length, which is 16 for MD5,
        // so 17 is refused.
        assertEquals("bytes (17) must be >= 4 and < 16", e.message)
        // An unknown algorithm name fails with an AssertionError rather than an exception.
        assertThrows(AssertionError::class.java) { Md5Hash("NO-SUCH", "none") }
    }

    @Test
    fun serialRoundTrip() {
        val function = Md5Hash("SHA-256", 8, "sha64")
        val out = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject(function) } }
        val back = ObjectInputStream(out.toByteArray().inputStream()).readObject() as Md5Hash
        // The restored function keeps its name and its length, 8 bytes = 64 bits, and hashes
        // identically.
        assertEquals("sha64 64", "$back ${back.bits()}")
        assertEquals(hash(function, "abc"), hash(back, "abc"))
    }
}

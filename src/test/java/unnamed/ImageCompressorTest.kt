/*
 * Writes blank JPEGs and checks that ImageCompressor shrinks them in place and applies their EXIF
 * rotation. Native graphics mode makes the bitmap encoding and decoding real. The size helper
 * decodes only the bounds, as "WxH".
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCompressorTest {
    private fun jpeg(width: Int, height: Int) = File.createTempFile("image", ".jpg").apply {
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    private fun size(file: File) = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, this)
    }.let { "${it.outWidth}x${it.outHeight}" }

    @Test
    fun compressesToBoundedJpeg() {
        val file = jpeg(2000, 1800)
        val before = file.length()
        val compressor = ImageCompressor()
        assertFalse(compressor.isSatisfied(file))
        assertEquals(file, compressor.satisfy(file))
        // The 2000x1800 image is halved to 1000x900, and the same file is returned and rewritten
        // smaller.
        assertEquals("1000x900", size(file))
        assertTrue(file.length() in 1 until before)
        assertTrue(compressor.isSatisfied(file))
    }

    @Test
    fun turnsByExifOrientation() {
        val file = jpeg(400, 200)
        ExifInterface(file.path).apply {
            // ROTATE_90 on a 400x200 image is applied to the pixels, so the result reads 200x400.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        ImageCompressor().satisfy(file)
        assertEquals("200x400", size(file))
    }
}

package unnamed

import android.graphics.Bitmap
import java.io.File

class ImageCompressor(
    private val width: Int = 612,
    private val height: Int = 816,
    private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    private val quality: Int = 80
) : CompressStep {

    /**
     * One flag for all files: after any successful compressImage, isCompressed is true for every
     * file.
     */
    private var compressed: Boolean = false

    override fun compressImage(imageFile: File): File {
        val reducedBitmap = ImageUtils.decodeScaledBitmap(imageFile, width, height)
        val orientedBitmap = ImageUtils.applyOrientation(imageFile, reducedBitmap)
        val resultFile = ImageUtils.saveBitmap(imageFile, orientedBitmap, format, quality)
        // Set only after saving returns, so a failed decode or save leaves it unchanged.
        compressed = true
        return resultFile
    }

    override fun isCompressed(imageFile: File): Boolean {
        return compressed
    }
}

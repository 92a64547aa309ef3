package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File

/** One step of image compression, turning an image file into its compressed file. */
interface CompressStep {
    fun compressImage(imageFile: File): File
    fun isCompressed(imageFile: File): Boolean
}

object ImageUtils {
    /** Decodes the file sampled down by a power of two until it fits in width x height. */
    fun decodeScaledBitmap(imageFile: File, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        var sampleSize = 1
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) sampleSize *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(imageFile.absolutePath, options)
    }

    /** Turns the bitmap upright by the rotation that the file's EXIF orientation gives. */
    fun applyOrientation(imageFile: File, bitmap: Bitmap): Bitmap {
        val degrees = ExifInterface(imageFile.absolutePath).rotationDegrees
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Writes the bitmap over the image file in the given format and quality. */
    fun saveBitmap(imageFile: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): File {
        imageFile.outputStream().use { bitmap.compress(format, quality, it) }
        return imageFile
    }
}

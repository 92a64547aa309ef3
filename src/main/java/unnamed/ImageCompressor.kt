/*
 * Acts as a Compressor constraint. satisfy downsamples the file toward the width and height,
 * corrects its rotation, and overwrites it with the chosen format and quality, then returns the
 * written file. It also raises a flag that isSatisfied reports, so callers see the constraint as
 * met after a single successful pass.
 */
package unnamed

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Constraint
import id.zelory.compressor.decodeSampledBitmapFromFile
import id.zelory.compressor.determineImageRotation
import id.zelory.compressor.overWrite
import java.io.File

class ImageCompressor(
    private val width: Int = 612,
    private val height: Int = 816,
    private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    private val quality: Int = 80
) : Constraint {

    /**
     * One flag for all files: after any successful satisfy, isSatisfied is true for every
     * file.
     */
    private var compressed: Boolean = false

    override fun satisfy(imageFile: File): File {
        val reducedBitmap = decodeSampledBitmapFromFile(imageFile, width, height)
        val orientedBitmap = determineImageRotation(imageFile, reducedBitmap)
        val resultFile = overWrite(imageFile, orientedBitmap, format, quality)
        compressed = true
        return resultFile
    }

    override fun isSatisfied(imageFile: File): Boolean {
        return compressed
    }
}

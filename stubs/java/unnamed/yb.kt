// Stand-in for the shape data of SuperTextView's shape views (its class name is obfuscated): the
// solid and stroke colours that a ShapeButton is drawn with.
package unnamed

class yb {
    var solidColor = 0xFF1E88E5.toInt()
    var strokeColor = 0xFF0D47A1.toInt()

    fun s0(color: Int) = apply { solidColor = color }

    fun t0(color: Int) = apply { strokeColor = color }
}

// Stand-in for SuperTextView's ShapeButton (com.allen.library.shape): a button whose background is
// drawn from its shape data (unnamed.yb) by its shape builder.
package com.allen.library.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import unnamed.yb

class ShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    val attributeSetData = yb()
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()

    init {
        shapeBuilder?.e(this, attributeSetData)
    }

    class ShapeBuilder {
        /** Draws [data]'s solid and stroke colours as [view]'s background. */
        fun e(view: View, data: yb) {
            view.background = GradientDrawable().apply {
                setColor(data.solidColor)
                setStroke((2 * view.resources.displayMetrics.density).toInt(), data.strokeColor)
                cornerRadius = 8 * view.resources.displayMetrics.density
            }
        }
    }
}

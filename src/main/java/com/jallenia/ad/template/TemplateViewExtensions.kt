/*
 * Helpers shared by the ad templates for styling a ShapeButton and for setting text and colors
 * from optional strings.
 */
package com.jallenia.ad.template

import android.graphics.Color
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import unnamed.yb

fun ShapeButton.customStyle(custom: yb.() -> Unit) {
    // Runs the block on attributeSetData, then passes that data with the button to shapeBuilder's
    // e, if shapeBuilder exists.
    attributeSetData.let {
        it.custom()
        shapeBuilder?.e(this, it)
    }
}

fun ShapeButton.setContentTextColor(color: String?) {
    parseColorInt(color)?.let {
        setTextColor(it)
    }
}

fun TextView.setContentText(text: String?) {
    if (text.isNullOrEmpty()) {
        return
    }
    this.text = text
}

/**
 * Adds a missing #, so FF0000 and #FF0000 both parse. Null, empty or unparseable input returns
 * null.
 */
fun parseColorInt(color: String?): Int? {
    if (color.isNullOrEmpty()) {
        return null
    }
    var codeColor = color
    if (!codeColor.startsWith("#")) {
        codeColor = "#$color"
    }
    return try {
        Color.parseColor(codeColor)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

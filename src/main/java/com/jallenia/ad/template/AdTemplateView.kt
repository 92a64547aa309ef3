/*
 * Defines the two steps every ad template follows: inflate a layout, then bind data to it.
 */
package com.jallenia.ad.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

interface AdTemplateView<T> {
    fun createView(inflater: LayoutInflater, @LayoutRes layoutRes: Int): View
    fun bindTemplate(context: Context, data: T)
}

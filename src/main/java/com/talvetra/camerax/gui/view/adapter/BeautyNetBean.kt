/*
 * Holds one beauty item's drawable or image URL, name, colors, numeric value, identifiers and
 * style descriptors, extending BeautyBaseBean.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.drawable.Drawable

class BeautyNetBean(var drawable: Drawable?, var url: String,
                    var name: String, var color: Int, var value: Float,
                    var id: String, var version: Int, var valueType: String,
                    var styleType: String, var overlayColor: Int, var none_type: String, var styleName: String) :
        BeautyBaseBean()

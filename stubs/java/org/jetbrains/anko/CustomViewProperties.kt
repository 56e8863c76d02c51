/*
 * Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons, not served here): the
 * ImageView.imageResource property. Setting it calls setImageResource; like Anko's, it has no getter to call.
 */
package org.jetbrains.anko

import android.widget.ImageView

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setImageResource(v)

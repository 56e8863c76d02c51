/*
 * Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons, not served here):
 * org.jetbrains.anko.internals.AnkoInternals, what Anko's startActivity<T>(..) compiles to and what the
 * app's Java code calls. It starts the activity with one Intent extra per pair; the app passes Int and
 * Boolean values, another value type is an error, as in Anko.
 */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(
        ctx: Context,
        activity: Class<out Activity>,
        params: Array<out Pair<String, Any?>>
    ) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value?.javaClass?.name}")
            }
        }
        ctx.startActivity(intent)
    }
}

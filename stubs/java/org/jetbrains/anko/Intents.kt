/*
 * Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons, not served here): Anko's
 * Context.startActivity<T>(vararg pairs), which starts activity T with the pairs as Intent extras.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

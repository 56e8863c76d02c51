/*
 * Stand-in for Anko Commons 0.10.x (org.jetbrains.anko:anko-commons, not served here): Anko's
 * Context.startActivity<T>(), which starts activity T. The app's Kotlin calls pass no extras, so this takes
 * none (Anko's takes vararg extra pairs; the app's Java code passes extras to AnkoInternals directly).
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

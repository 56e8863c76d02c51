/*
 * An immutable holder of a single Int, set at construction.
 */
package com.ixvetor.yydm.entity

class shareevent(val n: Int)

/*
 * Keeps the SDK version number and the display name built from it.
 */
package com.taltator.addapptr.internal

object Version {
    const val NAME = "3.12.4"
    const val FULL_NAME = "AATKit $NAME"
}

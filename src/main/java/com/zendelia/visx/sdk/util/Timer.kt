/*
 * Declares an empty class with no members or behavior.
 */
package com.zendelia.visx.sdk.util

class Timer

/*
 * Declares an empty singleton object named Values in this package.
 */
package com.zendelia.visx.sdk.adview.tracker

object Values

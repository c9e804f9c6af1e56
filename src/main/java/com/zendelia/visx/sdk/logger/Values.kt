/*
 * Declares an empty public singleton object that has no members or behavior.
 */
package com.zendelia.visx.sdk.logger

object Values

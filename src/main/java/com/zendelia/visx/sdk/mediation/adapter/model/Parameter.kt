/*
 * Declares an empty class with no fields, constructor arguments or methods.
 */
package com.zendelia.visx.sdk.mediation.adapter.model

class Parameter

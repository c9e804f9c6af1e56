/*
 * Holds the parsed mediation list; the list and its entries may be null.
 */
package com.zendelia.visx.sdk.mediation.adapter.model

class BackfillingResponse(val mediations: List<Mediation?>?)

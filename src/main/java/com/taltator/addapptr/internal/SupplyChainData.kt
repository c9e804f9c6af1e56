/*
 * Holds a read-only domain and account id for one supply chain entry.
 */
package com.taltator.addapptr.internal

class SupplyChainData(val domain: String, val accountId: String)

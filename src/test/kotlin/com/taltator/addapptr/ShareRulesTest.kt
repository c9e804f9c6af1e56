/*
 * Checks PlacementConfigPicker: configs are chosen by their share, so when every share is zero the
 * result is null, and a single non-zero share always wins.
 */
package com.taltator.addapptr

import com.taltator.addapptr.internal.PlacementConfigPicker
import com.taltator.addapptr.internal.config.PlacementConfig
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareRulesTest {
    /**
     * Only the share varies; every other number is zero.
     */
    private fun config(share: Int) = PlacementConfig("P", share, 0, 0, 0, 0, 0, 0)

    @Test
    fun placementConfigsArePickedByShareAndNeverWithoutOne() {
        assertNull(PlacementConfigPicker.selectPlacementConfig(listOf(config(0), config(0)), "P"))
        val served = config(3)
        // Fifty draws give a zero-share config many chances to be picked if the picker ever
        // allowed it.
        repeat(50) { assertSame(served, PlacementConfigPicker.selectPlacementConfig(listOf(config(0), served), "P")) }
    }
}

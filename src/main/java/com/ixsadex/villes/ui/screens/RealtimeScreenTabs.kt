/*
 * Draws one tab per realtime page and ties each tab's selected state to the pager's current page.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RealtimeScreenTabs(private val pagerState:PagerState,private val scope:CoroutineScope) {
    @Composable
    operator fun invoke() {
        // The list position doubles as the page index, so the labels line up with pages 0 and 1,
        // and scrollToPage suspends, hence the launch.
        listOf("Station","Observations").forEachIndexed { index,item ->
            Tab(
                selected=pagerState.currentPage==index,
                onClick={ scope.launch { pagerState.scrollToPage(index) } },
                text={ Text(item) })
        }
    }
}

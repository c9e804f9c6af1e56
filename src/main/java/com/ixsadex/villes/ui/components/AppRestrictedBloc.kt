/*
 * Declares a composable whose body is empty, so calling it draws nothing.
 */
package com.ixsadex.villes.ui.components

import androidx.compose.runtime.Composable

@Composable
fun AppRestrictedBloc() {
}

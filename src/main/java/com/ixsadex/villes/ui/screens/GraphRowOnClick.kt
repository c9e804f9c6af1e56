/*
 * Binds an item to a callback, returning a no-argument click lambda.
 */
package com.ixsadex.villes.ui.screens

internal fun GraphRowOnClick(item: Any, onClick: (Any) -> Unit): () -> Unit {
    return {
        onClick(item)
    }
}

/*
 * Binds a URL string to a callback, returning a no-argument click lambda.
 */
package com.ixsadex.villes.ui.screens

internal fun GraphWebRow2ClickAction(url: String, onClick: (String) -> Unit): () -> Unit {
    return {
        onClick(url)
    }
}

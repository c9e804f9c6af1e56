package com.ixsadex.villes.ui.screens

// Default click handler that does nothing.
object SimpleSelectableItemClick : () -> Unit {
    /**
     * Empty body, so it can be passed wherever a no-op () -> Unit is required.
     */
    override fun invoke() { }
}

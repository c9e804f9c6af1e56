/*
 * Extension functions on Context that start activities for store pages, subscription management
 * and sharing. The store listing and shareApp both build the same details URL from a package id.
 * Store calls catch ActivityNotFoundException when no app can handle the link.
 */
package com.ixsadex.villes.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixsadex.villes.R

/**
 * Passes no package name, so the default listing is opened.
 */
fun Context.joinBeta() {
    openGooglePlayListing()
}

// Without a package name, the listing of this app (debug suffix removed) is opened
fun Context.openGooglePlayListing(packageName: String? = null) {
    // If no installed app handles the view intent, the exception is caught and printed, so callers
    // never see it.
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName ?: "com.ixsadex.android.biarritz".replace(".dbg", "")}")
            )
        )
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Context.openSubscriptions() {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?sku=&package=com.ixsadex.villes")
            )
        )
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * The message is the app_name resource followed by the store details URL, and the chooser title
 * uses the same name.
 */
fun Context.shareApp() {
    share(
        "Partager ${getString(R.string.app_name)}",
        "Essaye l'appli ${getString(R.string.app_name)}\n${
            Uri.parse("https://play.google.com/store/apps/details?id=${"com.ixsadex.android.biarritz".replace(".dbg", "")}")
        }"
    )
}

/**
 * Wraps a plain-text send intent in a chooser with the given title, so the user picks which app
 * receives the content.
 */
fun Context.share(title: String, content: String) {
    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
        .putExtra(Intent.EXTRA_TEXT, content)
        .setType("text/plain"), title)
    )
}

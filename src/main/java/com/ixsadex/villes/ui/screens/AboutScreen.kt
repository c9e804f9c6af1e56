/*
 * Shows an About screen as a Scaffold with a transparent background and an empty content slot. Its
 * top bar carries the title About and a back arrow that pops the navigation back stack.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import androidx.navigation.NavHostController

@Composable
fun AboutScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopBar(navController)
        },
        content = { },
        backgroundColor = Color.Transparent
    )
}

/**
 * The controller is nullable, so with null the back arrow still shows but tapping it does nothing.
 */
@Composable
private fun TopBar(navController: NavController?) {
    TopAppBar(
        title = { Text(text = "About") },
        navigationIcon = {
            IconButton(onClick = { navController?.popBackStack() }) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
    )
}

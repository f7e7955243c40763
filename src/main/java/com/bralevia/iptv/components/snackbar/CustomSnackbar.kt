/*
 * Renders a snackbar for a TypeSnackBar value by passing the handled variant's message, color and
 * icon, plus the optional hide callback, to SnackBarContent.
 */
package com.bralevia.iptv.components.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun CustomSnackBar(type: TypeSnackBar, onHideSnack: (() -> Unit)? = null) {
    // Six variants are handled; the else branch composes nothing, so any other TypeSnackBar value
    // shows no snackbar.
    when (type) {
        is TypeSnackBar.OnSuccess -> {
            // For OnSuccess, OnErrorMessageResource, OnWarning and OnInfo, message is a string
            // resource id, which stringResource resolves during composition.
            SnackBarContent(
                message = stringResource(type.message),
                color = type.color,
                icon = type.icon,
                onHideSnack
            )
        }
        is TypeSnackBar.OnSuccessMessage -> {
            // OnSuccessMessage and OnErrorMessage already carry text, so their message goes to
            // SnackBarContent unchanged.
            SnackBarContent(
                message = type.message,
                color = type.color,
                icon = type.icon,
                onHideSnack
            )
        }
        is TypeSnackBar.OnErrorMessageResource -> {
            SnackBarContent(
                message = stringResource(type.message),
                color = type.color,
                icon = type.icon,
                onHideSnack
            )
        }
        is TypeSnackBar.OnWarning -> {
            SnackBarContent(
                message = stringResource(type.message),
                color = type.color,
                icon = type.icon,
                onHideSnack
            )
        }
        is TypeSnackBar.OnInfo -> {
            SnackBarContent(
                message = stringResource(type.message),
                color = type.color,
                icon = type.icon,
                onHideSnack
            )
        }
        is TypeSnackBar.OnErrorMessage -> {
            SnackBarContent(
                message = type.message,
                color = type.color,
                icon = type.icon,
                onHideSnack
            )
        }
        else -> {}
    }
}

/*
 * Describes what a snack bar shows as a closed set of variants. Each variant bundles a message
 * with a default colour and icon that a caller may override. Success and error come in two forms:
 * one holds an Int string resource id, resolved where the bar is shown, and the other holds an
 * already built String. Warning and info take only a resource id. Because the set is sealed, a
 * when over TypeSnackBar must cover every variant.
 */
package com.bralevia.iptv.components.snackbar

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.bralevia.iptv.ui.theme.greenSuccess
import com.bralevia.iptv.ui.theme.lightBlue3

/**
 * What CustomSnackBar shows: a text (a string resource, or a ready message), its colour and icon.
 */
sealed class TypeSnackBar {
    data class OnSuccess(
        @StringRes val message: Int,
        val color: Color = greenSuccess,
        val icon: ImageVector = Icons.Filled.CheckCircle
    ) : TypeSnackBar()

    /**
     * Same defaults as OnSuccess, for text that is already built, such as a server reply.
     */
    data class OnSuccessMessage(
        val message: String,
        val color: Color = greenSuccess,
        val icon: ImageVector = Icons.Filled.CheckCircle
    ) : TypeSnackBar()

    /**
     * Both error forms share this colour and icon, so an error looks the same whichever form
     * carries it.
     */
    data class OnErrorMessage(
        val message: String,
        val color: Color = Color(0xFFC62828),
        val icon: ImageVector = Icons.Filled.Error
    ) : TypeSnackBar()

    data class OnErrorMessageResource(
        @StringRes val message: Int,
        val color: Color = Color(0xFFC62828),
        val icon: ImageVector = Icons.Filled.Error
    ) : TypeSnackBar()

    data class OnWarning(
        @StringRes val message: Int,
        val color: Color = Color(0xFFE65100),
        val icon: ImageVector = Icons.Filled.Warning
    ) : TypeSnackBar()

    data class OnInfo(
        @StringRes val message: Int,
        val color: Color = lightBlue3,
        val icon: ImageVector = Icons.Filled.Info
    ) : TypeSnackBar()
}

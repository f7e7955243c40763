/*
 * Describes which loading indicator to show and how it looks, as a closed set of immutable option
 * holders whose every field has a default, so a caller picks a variant and overrides only what it
 * needs.
 */
package com.bralevia.iptv.components.progress

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassBottom
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.bralevia.iptv.R
import com.bralevia.iptv.ui.theme.primary
import com.bralevia.iptv.ui.theme.primaryDark
import com.bralevia.iptv.ui.theme.secondary

/**
 * Being sealed, a when over these variants can be exhaustive without an else branch, and adding a
 * variant makes each such when handle it.
 */
sealed class TypeProgress {
    /**
     * Same fields and defaults as LinearProgressDialog, so the two differ only by type; stringRes
     * is a string resource id, not text.
     */
    data class CircularProgressDialog(
        val stringRes: Int = R.string.loadig_wait_please,
        val color: Color = secondary
    ) : TypeProgress()

    data class LinearProgressDialog(
        val stringRes: Int = R.string.loadig_wait_please,
        val color: Color = secondary
    ) : TypeProgress()

    /**
     * The default list holds five colors in order; an empty list is not rejected here.
     */
    data class CircularProgressColors(
        val modifier: Modifier = Modifier,
        val colors: List<Color> = listOf(
            primary,
            secondary,
            Color.LightGray,
            Color.Gray,
            primaryDark
        )
    ) : TypeProgress()

    /**
     * The three show flags are independent, so all may be false; message is a resource id while
     * icon is the vector itself.
     */
    data class BoxCompleteProgress(
        val backgroundColor: Color = Color.White,
        val icon: ImageVector = Icons.Default.HourglassBottom,
        val colorIcon: Color = primaryDark,
        val message: Int = R.string.loadig_wait_please,
        val colorMessage: Color = primaryDark,
        val colorProgress: Color = primaryDark,
        val showProgress: Boolean = true,
        val showIcon: Boolean = true,
        val showMessage: Boolean = true,
    ) : TypeProgress()
}

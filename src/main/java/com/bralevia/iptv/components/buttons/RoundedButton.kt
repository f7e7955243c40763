/*
 * Renders a fixed-size rounded button, or a circular loader in its place, with the corner shape
 * built from optional percentages. RoundedButton passes its corner arguments unchanged to
 * RoundedCorner. RoundedCorner picks one RoundedCornerShape by checking a uniform size first, then
 * all four corners, then the bottom pair, then the top pair.
 */
package com.bralevia.iptv.components.buttons

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralevia.iptv.components.progress.CustomLoading
import com.bralevia.iptv.components.progress.TypeProgress

@Composable
fun RoundedButton(
    modifier: Modifier = Modifier,
    roundedSize: Int? = null,
    bottomStart: Int? = null,
    bottomEnd: Int? = null,
    topStart: Int? = null,
    topEnd: Int? = null,
    text: String,
    displayProgressBar: Boolean = false,
    enabled: Boolean = true,
    color: Color,
    sizeTitle: Int = 22,
    textColor: Color = Color.White,
    onClick: () -> Unit
) {
    // While loading, the button is not drawn at all, so onClick cannot fire, and the caller's
    // modifier goes to the loader instead.
    if (displayProgressBar) {
        CustomLoading(TypeProgress.CircularProgressColors(modifier = modifier))
    } else {
        // The given modifier is extended with a fixed 280x50 dp size, and the disabled colours
        // reuse the same colours at 70% alpha.
        Button(
            onClick = onClick,
            modifier = modifier
                .width(280.dp)
                .height(50.dp),
            enabled = enabled,
            shape = RoundedCorner(roundedSize, bottomStart, bottomEnd, topStart, topEnd),
            colors = ButtonDefaults.buttonColors(
                containerColor = color,
                contentColor = textColor,
                disabledContainerColor = color.copy(alpha = 0.7f),
                disabledContentColor = textColor.copy(alpha = 0.7f)
            )
        ) {
            Text(
                text = text,
                fontSize = sizeTitle.sp,
                style = MaterialTheme.typography.h6.copy(color = textColor),
            )
        }
    }
}

// Corner values are percentages; a uniform size wins over per-corner values, and 50% is the fallback.
@Composable
fun RoundedCorner(
    size: Int? = null,
    bottomStart: Int? = null,
    bottomEnd: Int? = null,
    topStart: Int? = null,
    topEnd: Int? = null
): RoundedCornerShape {
    return if (size != null) {
        RoundedCornerShape(size)
    } else if (bottomStart != null && bottomEnd != null && topStart != null && topEnd != null) {
        // Arguments are reordered into the shape's clockwise order: topStart, topEnd, bottomEnd,
        // bottomStart.
        RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)
    } else if (bottomStart != null && bottomEnd != null) {
        // With only the bottom pair set, the top corners stay square; for example, bottomStart=20
        // and bottomEnd=20 give (0, 0, 20, 20). A single corner set without its partner falls
        // through to the 50% fallback.
        RoundedCornerShape(0, 0, bottomEnd, bottomStart)
    } else if (topStart != null && topEnd != null) {
        RoundedCornerShape(topStart, topEnd, 0, 0)
    } else {
        RoundedCornerShape(50)
    }
}

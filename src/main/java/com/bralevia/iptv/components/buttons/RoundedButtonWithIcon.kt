/*
 * Draws either a circular loading indicator or a rounded button with an optional leading icon and
 * optional label, both tinted with the same colour. When displayProgress is true, the button is
 * replaced entirely, so it cannot be clicked while loading. The caller's modifier goes to
 * whichever one is shown.
 */
package com.bralevia.iptv.components.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bralevia.iptv.components.progress.CustomLoading
import com.bralevia.iptv.components.progress.TypeProgress
import com.bralevia.iptv.ui.theme.greenSuccess
import com.bralevia.iptv.ui.theme.secondary

@Composable
fun RoundedButtonWithIcon(
    buttonName: String? = null,
    buttonColor: Color = secondary,
    buttonTint: Color = Color.White,
    buttonIcon: ImageVector? = null,
    enabled: Boolean = true,
    modifier:Modifier,
    percent: Int = 10,
    displayProgress: Boolean = false,
    onClick: () -> Unit,
) {
    // Because the whole Button is swapped out here, enabled and onClick have no effect until
    // displayProgress turns false.
    if(displayProgress){
        CustomLoading(TypeProgress.CircularProgressColors(modifier = modifier))
    }else{
        // The Int overload treats percent as a percentage of the shorter side, so the default 10
        // gives slightly rounded corners and 50 gives fully round ends.
        val shape: RoundedCornerShape = RoundedCornerShape(percent)
        // Only the background colour is overridden; the icon and text colours come from buttonTint
        // instead.
        val colors: ButtonColors = ButtonDefaults.buttonColors(backgroundColor = buttonColor)
        Button(
            enabled = enabled,
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            colors = colors
        ) {
            Row(
                modifier= Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 30dp size includes the 10dp end padding, so the glyph is drawn at 20dp with
                // a gap before the label.
                buttonIcon?.let { itIcon ->
                    Icon(
                        imageVector = itIcon,
                        "",
                        modifier = Modifier
                            .size(30.dp)
                            .padding(end = 10.dp),
                        tint = buttonTint
                    )
                }
                // If both buttonIcon and buttonName are null, the button renders with an empty
                // Row.
                buttonName?.let {
                    Text(
                        text = buttonName,
                        style = MaterialTheme.typography.h6.copy(
                            color = buttonTint
                        )
                    )
                }
            }
        }
    }
}
@Preview
@Composable
fun PreviewThis() {
    // Only the required modifier and onClick are given, plus a label and icon, so the enabled,
    // normal-state layout is shown.
    RoundedButtonWithIcon(
        buttonName = "Guardar",
        buttonColor = greenSuccess,
        buttonIcon= Icons.Filled.CheckCircle,
        modifier = Modifier.fillMaxWidth(),
        onClick = {}
    )
}

/*
 * Shows a modal Material AlertDialog with a title, a body and one or two buttons. DialogMessage
 * builds the dialog, handing the title to Header and the buttons to Footer with the same color and
 * sizeTitle. The body is either a single gray message or, when type is BULLET, a bulleted list
 * built from messages. Back press and outside taps cannot close it, so it stays on screen until
 * the caller stops composing it, typically from onAccept or onCancel.
 */
package com.bralevia.iptv.components.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.bralevia.iptv.R
import com.bralevia.iptv.ui.theme.backgroundBlack
import com.bralevia.iptv.ui.theme.lightGray

@Composable
fun DialogMessage(
    title : String,
    message : String = "",
    sizeTitle: Int= 20,
    sizeSubTitle: Int= 18,
    color: Color = backgroundBlack,
    showCancel: Boolean = false,
    type: DialogType? = null,
    messages : List<String> = emptyList(),
    backgroundColor: Color = Color.White,
    isCopy: Boolean = false,
    onAccept: () -> Unit,
    onCopy: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null
){
    // The empty onDismissRequest and the false dismiss flags below together mean only the buttons
    // can lead to closing the dialog.
    AlertDialog(
        onDismissRequest = {  },
        buttons = {
            Footer(showCancel, color, sizeTitle,onCancel = onCancel?: {}, onAccept = onAccept)
        },
        modifier = Modifier.wrapContentHeight(),
        title = { Header(title, color, sizeTitle) },
        text = {
            if(type != null){
                if (type == DialogType.BULLET){
                    // restLine indents only wrapped lines by 12.sp, so a long entry continues
                    // under its text rather than under the bullet. The first line stays flush.
                    val paragraphStyle = ParagraphStyle(
                        textIndent = TextIndent(
                            restLine = 12.sp
                        )
                    )
                    // Each entry is wrapped in its own ParagraphStyle, which makes it a separate
                    // paragraph without explicit newlines. For example, messages ["A", "B"] become
                    // two lines, "•\t\tA" and "•\t\tB". An empty list yields empty text.
                    val text = buildAnnotatedString {
                        for (it in messages) {
                            withStyle(paragraphStyle) {
                                append('\u2022')
                                append("\t\t")
                                append(it)
                            }
                        }
                    }
                    // Unlike the single-message branch, the list uses the default font size, not
                    // sizeSubTitle.
                    Text(text = text, color = Color.Gray)
                }
            }
            else{
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) stretches the text across the row so TextAlign.Start aligns long
                    // wrapped messages to the left edge.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = message,
                        color = Color.Gray,
                        fontSize = sizeSubTitle.sp,
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Start,
                    )
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        backgroundColor = backgroundColor,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )

}

/**
 * Renders the tittle string in the given color. The 18 default only applies when called directly,
 * because DialogMessage always passes its own sizeTitle.
 */
@Composable
fun Header(tittle: String, color: Color, sizeTitle: Int=18) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = tittle,
            color = color,
            fontSize = sizeTitle.sp,
            fontFamily = FontFamily.Default
        )
    }
}

/**
 * Lays out the dialog's buttons in one centered row. It calls onCancel or onAccept on tap, and the
 * Cancel button appears only when showCancel is true.
 */
@Composable
fun Footer(
    showCancel: Boolean,
    color: Color,
    sizeTitle: Int = 18,
    onCancel: () -> Unit,
    onAccept: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val shape = RoundedCornerShape(10.dp)
        // All elevations are zero, so the buttons stay flat in every state instead of gaining a
        // shadow when pressed or focused.
        val elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        )
        // The Cancel button sits left of Accept, separated by a 10.dp spacer, and uses lightGray
        // with gray text.
        if (showCancel) {
            Button(
                onClick = onCancel,
                modifier = Modifier.weight(1f),
                elevation = elevation,
                shape = shape,
                colors = ButtonDefaults.buttonColors(backgroundColor = lightGray)
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.padding(10.dp),
                    color = Color.Gray,
                    fontSize = sizeTitle.sp,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
        // With Cancel shown, both buttons weigh 1f and split the row equally. Alone, Accept wraps
        // its content and Arrangement.Center centers it.
        Button(
            onClick = onAccept,
            modifier = if (showCancel) Modifier.weight(1f) else Modifier.wrapContentWidth(),
            elevation = elevation,
            shape = shape,
            colors = ButtonDefaults.buttonColors(backgroundColor = color)
        ) {
            Text(
                text = stringResource(R.string.accept),
                modifier = Modifier.padding(10.dp),
                color = Color.White,
                fontSize = sizeTitle.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

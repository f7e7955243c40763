/*
 * Builds Compose loading indicators from a TypeProgress value. CustomLoading is the entry point:
 * it checks which TypeProgress subtype it was given and hands that subtype's fields to a
 * full-screen box, a color-cycling spinner or a dialog wrapper. The smaller indicator composables
 * emit bare Rows, so the parent layout that calls them decides how those rows are arranged. The
 * two previews at the end show the default color-cycling spinner and an empty canvas.
 */
package com.bralevia.iptv.components.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.delay

@Composable
fun CustomLoading(typeProgress: TypeProgress){
    // Both dialog variants pass the whole TypeProgress object on rather than its fields; any other
    // subtype matches the else branch and draws nothing.
    when(typeProgress) {
        is TypeProgress.BoxCompleteProgress -> BoxCompleteProgress(
            backgroundColor = typeProgress.backgroundColor,
            icon = typeProgress.icon,
            colorIcon = typeProgress.colorIcon,
            message = typeProgress.message,
            colorMessage = typeProgress.colorMessage,
            colorProgress = typeProgress.colorProgress,
            showProgress = typeProgress.showProgress,
            showIcon = typeProgress.showIcon,
            showMessage = typeProgress.showMessage
        )

        is TypeProgress.CircularProgressColors -> CircularIndicatorColors(
            modifier = typeProgress.modifier,
            colors = typeProgress.colors
        )

        is TypeProgress.LinearProgressDialog -> CustomDialogLoading(typeProgressIndicator = typeProgress)
        is TypeProgress.CircularProgressDialog -> CustomDialogLoading(typeProgressIndicator = typeProgress)
        else -> Unit
    }
}

/**
 * Stacks the optional icon, then the message, then the spinner, centered on a background that
 * fills the whole parent; each flag hides its element independently.
 */
@Composable
fun BoxCompleteProgress(
    backgroundColor: Color,
    icon: ImageVector,
    colorIcon: Color,
    message: Int,
    colorMessage: Color,
    colorProgress: Color,
    showProgress: Boolean,
    showIcon: Boolean,
    showMessage: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //Icon
            if (showIcon) {
                // The message resource id doubles as the icon's content description, so it must
                // resolve whenever showIcon is true, even if showMessage is false; with both flags
                // false it is never read.
                Icon(
                    imageVector = icon,
                    contentDescription = stringResource(id = message),
                    modifier = Modifier
                        .size(60.dp)
                        .padding(10.dp),
                    tint = colorIcon
                )
            }
            //Message
            if (showMessage) {
                Text(
                    text = stringResource(id = message),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 30.dp),
                    color = colorMessage,
                    fontSize = 23.sp,
                    textAlign = TextAlign.Center
                )
            }
            //Circular progress loading
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(70.dp),
                    color = colorProgress,
                    strokeWidth = 5.dp
                )
            }
        }
    }
}

/**
 * Shows the given progress indicator inside a dialog
 */
@Composable
fun CustomDialogLoading(typeProgressIndicator: TypeProgress = TypeProgress.CircularProgressDialog()) {
    // The dismiss callback is empty, so back presses and outside taps do not close the dialog; it
    // disappears only when the caller stops composing it.
    Dialog(onDismissRequest = {}) {
        Surface(shape = RoundedCornerShape(5.dp), color = Color.White) {
            CustomDialogLoadingContent(typeProgressIndicator)
        }
    }
}

/**
 * Emits two sibling Rows with no container of its own: the message, then the bar beneath it when
 * the caller is a Column. Inside a Box the two rows would overlap.
 */
@Composable
fun LinearIndicator(color: Color, message: String) {
    Row(
        modifier = Modifier
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .padding(10.dp),
            text = message,
            fontSize = 18.sp,
            fontFamily = FontFamily.Default,
            color = color,
            textAlign = TextAlign.Center
        )
    }
    Row(
        modifier = Modifier
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // No progress value is passed, so the bar animates indefinitely instead of showing a
        // fraction.
        LinearProgressIndicator(
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 10.dp),
            color = color
        )
    }
}

/**
 * Mirror of LinearIndicator with the order reversed: the spinner row comes first and the message
 * row follows, under the same parent-layout rule.
 */
@Composable
fun CircularIndicator(color: Color, message: String) {
    Row(
        modifier = Modifier
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(40.dp),
            color = color,
            strokeWidth = 5.dp
        )
    }
    Row(
        modifier = Modifier
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .padding(10.dp),
            text = message,
            fontSize = 18.sp,
            fontFamily = FontFamily.Default,
            color = color,
            textAlign = TextAlign.Center
        )
    }
}


/**
 * Cycles the spinner's color through colors, holding each one for 800 ms; colors must not be
 * empty, because colors[0] is read on first composition.
 */
@Composable
fun CircularIndicatorColors(modifier: Modifier, colors: List<Color>) {
    // remember has no key, so this state and its starting color survive recompositions even if a
    // different list is passed later.
    val colorProgress = remember { mutableStateOf(colors[0]) }

    // Keyed on Unit, the loop starts once, keeps the list it first received, and is cancelled when
    // the composable leaves composition; delay is where that cancellation takes effect.
    LaunchedEffect(Unit) {
        while (true) {
            colors.forEach {
                // The wait comes before each assignment, so the first pass re-sets colors[0]. For
                // [A, B, C]: A at 0 ms and again at 800, B at 1600, C at 2400, A at 3200, so A
                // shows for 1600 ms the first time and 800 ms afterwards.
                delay(800)
                colorProgress.value = it
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(50.dp)
                .align(Alignment.Center),
            color = colorProgress.value,
            strokeWidth = 6.dp
        )
    }
}

@Composable
@Preview
fun PreviewCustomLoading() {
    // Renders the color-cycling spinner with whatever defaults CircularProgressColors supplies.
    CustomLoading(typeProgress = TypeProgress.CircularProgressColors())
}

/**
 * The body is empty, so this preview renders nothing.
 */
@Composable
@Preview
fun PreviewCustomDialogLoading() {
}

/*
 * Shows a Compose outlined text field that displays the value of a MutableState<String> and sends
 * each edit back to it, with an optional focus requester, length limit, label, placeholder, icons
 * and colors. Every edit is first trimmed to the length limit and then goes to the caller's
 * handler or, when none is given, to a default writer that stores it in the state. Recomposition
 * after the state changes shows the new value.
 */
package com.bralevia.iptv.components.textfields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * imeAction has no default, so every call must choose one. maxChar cuts each edit with take: with
 * maxChar = 5, pasting "abcdefg" sends "abcde", maxChar = 0 always sends an empty string, and a
 * negative maxChar makes take throw IllegalArgumentException.
 */
@Composable
fun TransparentTextField(
    modifier: Modifier = Modifier,
    textFieldValue: MutableState<String>,
    textLabel: String? = null,
    fontSize: Int = 12,
    maxChar: Int? = null,
    focusRequester: FocusRequester? = null,
    onValueChange: ((String) -> Unit)? = null,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardActions: KeyboardActions? = null,
    imeAction: ImeAction,
    maxLines: Int = 1,
    trailingIcon: @Composable (() -> Unit) ? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    shape: Shape = RoundedCornerShape(0.dp),
    focusedBorderColor: Color = Color.White,
    unfocusedBorderColor: Color = Color.DarkGray,
    backgroundColor: Color = Color.Transparent,
    unfocusedLabelColor: Color = Color.DarkGray,
    colorLabel: Color = Color.White,
    enabled: Boolean = true,
    colorText: Color = Color.White,
    placeholder: String? = null,
    colorPlaceHolder: Color = Color.Gray
) {
    // The caller's modifier comes first and fillMaxWidth is added to it, so the field always takes
    // the full width that its parent allows.
    val actualModifier = modifier.fillMaxWidth()
        .let { mod ->
            focusRequester?.let {
                // The focus requester is attached only when one is given; otherwise the modifier
                // is used as it is. A caller must keep its FocusRequester attached here before it
                // calls requestFocus on it.
                mod.focusRequester(it)
            }
                ?: mod
        }
    // When a caller passes onValueChange, this function never writes to the state. The default is
    // remembered per state object so the lambda stays the same across recompositions.
    val valueChange = onValueChange ?: remember(textFieldValue) {
        { value: String ->
            textFieldValue.value = value
        }
    }
    // The state is shown as it is; typed text is cut to maxChar characters before it reaches the
    // handler, so the state never holds more than the shown text.
    val limitedOnValueChange = { value: String -> valueChange(maxChar?.let { value.take(it) } ?: value) }
    val textStyle = TextStyle(fontSize = fontSize.sp)
    // When keyboardActions is null, KeyboardActions.Default is passed at the OutlinedTextField
    // call.
    val keyboardOptions = KeyboardOptions(
        capitalization = capitalization,
        keyboardType = keyboardType,
        imeAction = imeAction
    )
    // The trailing icon color is always dark gray, whatever colors the caller passes.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = colorText,
        backgroundColor = backgroundColor,
        focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor,
        trailingIconColor = Color.DarkGray,
        unfocusedLabelColor = unfocusedLabelColor
    )
    // The placeholder and label slots are always passed as lambdas. When their text is null, those
    // lambdas show nothing.
    OutlinedTextField(
        modifier = actualModifier,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions ?: KeyboardActions.Default,
        value = textFieldValue.value,
        onValueChange = limitedOnValueChange,
        enabled = enabled,
        placeholder = {
            placeholder?.let {
                // The placeholder uses its own color, colorPlaceHolder, and its text is centered
                // inside its slot.
                Text(text = it, color = colorPlaceHolder, textAlign = TextAlign.Center)
            }
        },
        maxLines = maxLines,
        trailingIcon = trailingIcon,
        leadingIcon = leadingIcon,
        label = {
            textLabel?.let {
                Text(
                    text = it,
                    color = colorLabel,
                    textAlign = TextAlign.Center,
                    style = TextStyle(fontSize = fontSize.sp)
                )
            }
        },
        textStyle = textStyle,
        colors = colors,
        visualTransformation = visualTransformation,
        shape = shape
    )
}

/*
 * Draws a registration form with three stacked text fields (full name, email, mobile) whose text
 * is held in MutableState objects owned by the caller. Each field's onValueChange passes the new
 * text to its matching callback and does not write the state in this function, so the caller
 * decides what is stored and computes the three *ShowError flags. Those flags, plus whether a
 * field is empty, pick the icon and message under each field. The FocusRequesters chain the
 * keyboard's Next key from name to email to phone, and Done on the phone field calls
 * onLoginAction. While progressBar is true, all three fields are disabled.
 */
package com.bralevia.iptv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralevia.iptv.components.textfields.TransparentTextField

/**
 * Each field takes the same group of inputs: a state holder to display, a change callback, an
 * error flag and a FocusRequester. The requesters belong to the caller, so the same instances have
 * to reach this function on every recomposition.
 */
@Composable
fun RegistrationForm(
    name: MutableState<String>,
    nameValue: (String)-> Unit,
    nameShowError: Boolean,
    email: MutableState<String>,
    emailValue: (String)-> Unit,
    emailShowError: Boolean,
    phone: MutableState<String>,
    phoneValue: (String)-> Unit,
    phoneShowError: Boolean,
    progressBar: Boolean,
    focusNameRequester: FocusRequester,
    focusEmailRequester: FocusRequester,
    focusPhoneRequester: FocusRequester,
    onLoginAction: () -> Unit,
) {
    Column {
        // Next on this field moves focus to the email field. maxChar caps the name at 100
        // characters.
        TransparentTextField(
            modifier = Modifier.padding(horizontal = 10.dp),
            textFieldValue = name,
            textLabel = "Nombres y apellidos",
            maxChar = 100,
            shape = RoundedCornerShape(10.dp),
            keyboardType = KeyboardType.Text,
            keyboardActions = KeyboardActions(
                onNext = {
                    focusEmailRequester.requestFocus()
                }
            ),
            imeAction = ImeAction.Next,
            focusRequester = focusNameRequester,
            onValueChange = {
                nameValue.invoke(it)
            },
            trailingIcon = {
                if (nameShowError || name.value.isEmpty()){
                    // The error icon appears when the flag is set or the field is empty, so an
                    // untouched field already shows red. For example, name "" with nameShowError
                    // false gives the red icon but no message, because the message below checks
                    // only the flag.
                    Icon(
                        Icons.Default.Error,
                        "Error",
                        tint = Color.Red
                    )
                }else{
                    // The green check appears only when the text is non-empty and the caller
                    // reports no error.
                    Icon(
                        Icons.Default.CheckCircle,
                        "Correcto",
                        tint = Color.Green
                    )
                }
            },
            enabled = !progressBar
        )
        // The message depends only on nameShowError, so it never appears for an empty field unless
        // the caller sets the flag.
        if (nameShowError){
            Text(
                "Ingrese nombre completo válido",
                modifier = Modifier.padding(PaddingValues(horizontal = 15.dp, vertical = 4.dp)),
                fontSize = 12.sp,
                color = Color.Red
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The Email keyboard type only changes the on-screen keyboard. Any check on the address
        // comes from the caller through emailShowError. Next moves focus to the phone field.
        TransparentTextField(
            modifier = Modifier.padding(horizontal = 10.dp),
            textFieldValue = email,
            textLabel = "Correo electrónico",
            maxChar = 100,
            shape = RoundedCornerShape(10.dp),
            keyboardType = KeyboardType.Email,
            keyboardActions = KeyboardActions(
                onNext = {
                    focusPhoneRequester.requestFocus()
                }
            ),
            imeAction = ImeAction.Next,
            focusRequester = focusEmailRequester,
            onValueChange = {
                emailValue.invoke(it)
            },
            trailingIcon = {
                if (emailShowError || email.value.isEmpty()){
                    Icon(
                        Icons.Default.Error,
                        "Error",
                        tint = Color.Red
                    )
                }else{
                    Icon(
                        Icons.Default.CheckCircle,
                        "Correcto",
                        tint = Color.Green
                    )
                }
            },
            enabled = !progressBar
        )
        // This message follows the same rule as the name message and is shown only while
        // emailShowError is true.
        if (emailShowError){
            Text(
                "Ingrese un correo válido",
                modifier = Modifier.padding(PaddingValues(horizontal = 15.dp, vertical = 4.dp)),
                fontSize = 12.sp,
                color = Color.Red
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The phone field is the last one in the chain. It uses Done instead of Next and calls
        // onLoginAction directly. It is capped at 10 characters on one line, and its leading phone
        // icon has a null contentDescription, so accessibility services treat it as decorative.
        TransparentTextField(
            modifier = Modifier.padding(horizontal = 10.dp),
            textFieldValue = phone,
            textLabel = "Celular",
            maxChar = 10,
            shape = RoundedCornerShape(10.dp),
            keyboardType = KeyboardType.Phone,
            keyboardActions = KeyboardActions(
                onDone = {
                    onLoginAction()
                }
            ),
            imeAction = ImeAction.Done,
            maxLines = 1,
            focusRequester = focusPhoneRequester,
            onValueChange = {
                phoneValue.invoke(it)
            },
            leadingIcon = {
                Icon(
                    Icons.Default.Phone,
                    contentDescription = null
                )
            },
            trailingIcon = {
                if (phoneShowError || phone.value.isEmpty()){
                    Icon(
                        Icons.Default.Error,
                        "Error",
                        tint = Color.Red
                    )
                }else{
                    Icon(
                        Icons.Default.CheckCircle,
                        "Correcto",
                        tint = Color.Green
                    )
                }
            },
            enabled = !progressBar
        )
        // This message appears whenever phoneShowError is true, and like the others it is
        // independent of the empty-field red icon.
        if (phoneShowError){
            Text(
                "Ingrese un número válido",
                modifier = Modifier.padding(PaddingValues(horizontal = 15.dp, vertical = 4.dp)),
                fontSize = 12.sp,
                color = Color.Red
            )
        }
    }
}

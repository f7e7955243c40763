/*
 * Submits the joined digit fields as the OTP when they total four characters, and otherwise sets
 * the error flag; for example, one blank field gives three.
 */
package com.bralevia.iptv.components.dialog

import androidx.compose.runtime.MutableState

private class OtpSubmitAction(
  private val codeDigits: List<MutableState<String>>,
  private val onAccept: (String) -> Unit,
  private val showOtpError: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    val otp = codeDigits.joinToString("") { it.value }
    if (otp.length == 4) {
      onAccept(otp)
    } else {
      showOtpError.value = true
    }
  }
}

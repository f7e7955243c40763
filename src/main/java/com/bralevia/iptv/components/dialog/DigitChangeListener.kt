/*
 * Handles edits to one of four OTP digit fields: it stores a single digit, clears the error flag,
 * moves focus to the next field, and calls onAccept once all four fields are filled.
 */
package com.bralevia.iptv.components.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private class DigitChangeListener(
  private val state: MutableState<String>,
  private val index: Int,
  private val focusRequesters: List<FocusRequester>,
  private val codeDigits: List<MutableState<String>>,
  private val onAccept: (String) -> Unit,
  private val showOtpError: MutableState<Boolean>
) : (String) -> Unit {
  override fun invoke(it: String) {
    // Pasted text, multi-character input and non-digits are dropped, so the field keeps its old
    // value.
    if (it.length <= 1 && it.all { c -> c.isDigit() }) {
      state.value = it
      showOtpError.value = false
      if (it.isNotEmpty() && index < 3) {
        focusRequesters[index + 1].requestFocus()
      }
      val currentOtp = codeDigits.joinToString("") { digit -> digit.value }
      if (currentOtp.length == 4 && codeDigits.all { digit -> digit.value.isNotEmpty() }) {
        onAccept(currentOtp)
      }
    }
  }
}

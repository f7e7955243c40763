package com.bralevia.iptv.components.dialog

/**
 * One stateless instance. Invoking it has no effect, so it fits any required () -> Unit.
 */
private object DialogVerifyOtpNoOp : () -> Unit {
  override fun invoke() {
    // No operation needed
  }
}

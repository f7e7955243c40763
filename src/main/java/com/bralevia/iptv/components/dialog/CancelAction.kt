/*
 * Wraps a nullable cancel callback as a function; invoking it does nothing when null.
 */
package com.bralevia.iptv.components.dialog

private class CancelAction(private val onCancel: (() -> Unit)?) : () -> Unit {
  override fun invoke() {
    onCancel?.invoke()
  }
}

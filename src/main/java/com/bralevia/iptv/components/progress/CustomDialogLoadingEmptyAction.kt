package com.bralevia.iptv.components.progress

/**
 * No-operation handler for custom dialog loading actions.
 * It does nothing when invoked.
 */
internal object CustomDialogLoadingEmptyAction : () -> Unit {
    /**
     * Does nothing when invoked, so it fits any slot that needs a () -> Unit callback.
     */
    override fun invoke() {
        // no-op
    }
}

package com.bralevia.iptv

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class HideUpdateDialog(
    private val showUpdater: Ref.ObjectRef<MutableState<Boolean>>
) : () -> Unit {
    override fun invoke() {
        // The ref's element is read at call time, so a replacement state is honoured.
        showUpdater.element.value = false
    }
}

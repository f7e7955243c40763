/*
 * Draws a full-screen, centred column that stands in for the channel list: a title, a description
 * and a retry button. Which texts appear depends only on the two account flags. The button hands
 * taps straight to onRetry and takes its enabled state from notLoading.
 */
package com.bralevia.iptv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralevia.iptv.components.buttons.RoundedButton
import com.bralevia.iptv.ui.theme.primary

/**
 * Shown in place of the channels while the service is in maintenance or the account is not
 * active. Retry checks the settings again; it stays disabled while a retry is recent
 * (ReloadAfterDelay keeps notLoading true for 15 s).
 */
@Composable
fun MaintenanceScreen(
    onRetry: () -> Unit,
    notLoading: Boolean,
    userActive: Boolean,
    maintenanceFree: Boolean
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Either flag being true picks the maintenance texts. Only when both are false does the
        // payment reminder show. For example, userActive = true with maintenanceFree = false still
        // shows "Servicio en mantenimiento".
        val (title, description) = if (maintenanceFree || userActive) {
            "Servicio en mantenimiento" to "Estamos realizando labores de mantenimiento. Intente de nuevo en unos minutos."
        } else {
            "Regularice su pago" to "Le recordamos que su deuda del presente mes está pendiente. \nEn caso de no efectuar el pago, puede perder la calidad de su servicio."
        }
        Text(text = title, color = Color.White, fontSize = 22.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = description, color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(24.dp))
        // enabled is the negation of notLoading, so the button accepts taps only while notLoading
        // is false.
        RoundedButton(text = "Reintentar", enabled = !notLoading, color = primary, onClick = onRetry)
    }
}

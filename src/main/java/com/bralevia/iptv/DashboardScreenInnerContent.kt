/*
 * Composes the dashboard body from state owned by the caller: an optional update dialog, sign-out
 * and about dialogs, either the channel list or a maintenance screen, and ad views. Every changing
 * input arrives as a Compose MutableState or MutableIntState, so reading its value here makes this
 * content recompose when the caller changes it. The callback objects receive the same state
 * holders and write back into them to close dialogs, store the current channel or set progress.
 * The class is built once with its dependencies and then called like a composable with the padding
 * values.
 */
package com.bralevia.iptv

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.bralevia.iptv.components.dialog.DialogMessage
import com.bralevia.iptv.components.dialog.DialogUpdater
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.model.ChannelModel
import com.bralevia.iptv.model.UpdateResponse
import com.bralevia.iptv.tools.Utils
import kotlinx.coroutines.CoroutineScope

/**
 * The string flags are compared against "1" and "0" only, so any other value falls through
 * whichever comparison is used at each check.
 */
internal class DashboardScreenInnerContent(
    private val showUpdater: MutableState<Boolean>,
    private val infoUpdater: UpdateResponse?,
    private val context: Context,
    private val progress: MutableIntState,
    private val adsHasError: MutableState<Boolean>,
    private val userIsTest: String,
    private val showDialogExit: MutableState<Boolean>,
    private val showAboutMe: MutableState<Boolean>,
    private val isMaintenanceFree: String,
    private val isUserActive: String,
    private val isLoading: MutableState<Boolean>,
    private val drawerState: DrawerState,
    private val idCurrentChannel: MutableIntState,
    private val dataStoreRepository: DataStoreRepositoryImpl,
    private val navController: NavController,
    private val scope: CoroutineScope,
    private val checkAvailable: () -> Unit,
    private val channels: MutableState<List<ChannelModel>>
) {
    /**
     * Declared as the invoke operator so an instance can be called directly, as in
     * content(paddingValues), inside a composition.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The updater dialog needs the flag set and update info present, and it is never shown on
        // a TV device.
        if (this.showUpdater.value && this.infoUpdater != null && !Utils.isTvDevice(context)) {
            // The progress value is read here so the dialog recomposes as the download updates the
            // same MutableIntState through its callbacks.
            DialogUpdater(
                this.infoUpdater.updateMessage,
                this.progress.intValue,
                StartUpdateDownload(this.infoUpdater, this.context, this.progress),
                UpdateProgressSetter(this.progress),
                HideUpdateDialog(this.showUpdater)
            )
        }

        val boxModifier: Modifier = Modifier.fillMaxSize().background(Color.Black)
        // The padding values are applied only while adsHasError is true; otherwise zero padding
        // lets the black box fill the whole area.
        val modifier: Modifier =
            boxModifier.padding(if (this.adsHasError.value) paddingValues else PaddingValues(0.dp))
        Column(modifier = modifier) {
            // A weight of 1 gives this box all height left over after the ad row composed below
            // it.
            Box(modifier = Modifier.fillMaxWidth().weight(1.0F)) {
                if (adsHasError.value) {
                    // When the flag is true, ads are composed here inside the box and again below
                    // it, each with its own setter wrapping the same state.
                    ShowAdsDashboard(context, userIsTest, SetAdsError(adsHasError))
                }

                if (showDialogExit.value) {
                    DialogMessage(
                        title = stringResource(R.string.close_session),
                        message = stringResource(R.string.want_close_session),
                        sizeTitle = 18,
                        sizeSubTitle = 16,
                        showCancel = true,
                        onAccept = SignOutAndNavigate(
                            scope,
                            drawerState,
                            dataStoreRepository,
                            showDialogExit,
                            navController
                        ),
                        onCancel = HideDialogExit(showDialogExit)
                    )
                }

                if (showAboutMe.value) {
                    DialogMessage(
                        title = stringResource(R.string.app_name),
                        message = stringResource(R.string.description_about_me),
                        sizeTitle = 18,
                        sizeSubTitle = 16,
                        showCancel = false,
                        onAccept = HideAboutMe(showAboutMe),
                        onCancel = HideAboutMeAlt(showAboutMe)
                    )
                }

                // Channels are listed only when maintenance is off and the user is active
                if (isMaintenanceFree != "1" && isUserActive != "0") {
                    // While the drawer is open on a TV device, the list is still composed but
                    // receives an empty list instead of the channels.
                    val channelList: List<ChannelModel> =
                        if (drawerState.isOpen && Utils.isTvDevice(context)) emptyList() else channels.value
                    ListChannels(
                        channelList,
                        paddingValues,
                        isLoading.value,
                        dataStoreRepository,
                        navController,
                        context,
                        idCurrentChannel.intValue,
                        userIsTest,
                        SetCurrentChannel(idCurrentChannel)
                    )
                } else {
                    // For example, isMaintenanceFree "0" with isUserActive "0" reaches this branch
                    // with maintenanceFree false and userActive false. isMaintenanceFree "1" with
                    // isUserActive "2" gives maintenanceFree true and userActive false.
                    val notLoading = !isLoading.value
                    val maintenanceFree = isMaintenanceFree == "1"
                    val userActive = isUserActive == "1"
                    // The reload callback gets the scope, the loading flag and checkAvailable, so
                    // a retry from this screen can toggle loading and rerun the availability
                    // check.
                    MaintenanceScreen(
                        ReloadAfterDelay(scope, isLoading, checkAvailable),
                        notLoading,
                        userActive,
                        maintenanceFree
                    )
                }
            }

            if (adsHasError.value) {
                // This call sits outside the weighted box, so it takes its own height at the
                // bottom of the column.
                ShowAdsDashboard(context, userIsTest, SetAdsHasError(adsHasError))
            }
        }
    }
}

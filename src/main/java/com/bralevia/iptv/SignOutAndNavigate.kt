package com.bralevia.iptv

import androidx.compose.material.DrawerState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.tools.GlobalConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SignOutAndNavigate(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val dataStoreRepository: DataStoreRepositoryImpl,
    private val showDialogExit: MutableState<Boolean>,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // Runs in order in one coroutine. The drawer finishes closing and both stored login
        // entries are deleted before the dialog hides and SignIn opens in place of every screen.
        scope.launch {
            drawerState.close()
            dataStoreRepository.deleteIsLogged()
            dataStoreRepository.deleteSession()
            showDialogExit.value = false
            navController.navigate(GlobalConstants.SIGN_IN) {
                popUpTo(0) { inclusive = true }
            }
        }
    }
}

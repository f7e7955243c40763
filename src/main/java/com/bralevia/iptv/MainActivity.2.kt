package com.bralevia.iptv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.bralevia.iptv.R
import com.bralevia.iptv.components.progress.CustomLoading
import com.bralevia.iptv.components.progress.TypeProgress
import com.bralevia.iptv.datastore.DataStoreRepositoryImpl
import com.bralevia.iptv.model.ChannelModel
import com.bralevia.iptv.model.CheckSessionRequest
import com.bralevia.iptv.model.GetInfoUserRequest
import com.bralevia.iptv.model.Setting
import com.bralevia.iptv.retrofit.ApiService
import com.bralevia.iptv.tools.Utils
import com.bralevia.iptv.ui.theme.colorGreenBranch
import com.bralevia.iptv.ui.theme.primary
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

var isUpdateDialogShown = false

private suspend fun verifyCheckSessionUser(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context,
    ) {

    if (Utils.checkVPN(context)) {
        Toast.makeText(
            context,
            "Operación no permitida",
            Toast.LENGTH_LONG
        ).show()
        // Cerramos la app
        if (context is Activity) {
            context.finish()
        }
    }

        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("http://203.0.113.10:8192/api/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val uIdUser = runBlocking { dataStoreRepository.getUserId().first() }
        val uSession = runBlocking { dataStoreRepository.getSessionId().first() }

        if (uIdUser.isNotEmpty() && uSession.isNotEmpty()) {

            val apiService = retrofit.create(ApiService::class.java)
            val response = apiService.checkSession(CheckSessionRequest(uIdUser, uSession))
            val validSession = response.active_session

            if(validSession == uSession){
                // returna
                return
            }

            dataStoreRepository.deleteIsLogged()
            dataStoreRepository.deleteSession()
            navController.navigate("SignIn") {
                popUpTo(0) {
                    inclusive = true
                }
                launchSingleTop = true
            }
            Toast.makeText(context, "¡Alerta! Inicio de sesión desde otro dispositivo."  ,
                Toast.LENGTH_LONG).show()
            return
        } else {
            dataStoreRepository.deleteIsLogged()
            dataStoreRepository.deleteSession()
            navController.navigate("SignIn") {
                popUpTo(0) { inclusive = true } // Borra todo, incluido el inicio
                launchSingleTop = true
            }
        }
}

private suspend fun getUserInfoApi(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context
    ) {


    if (Utils.checkVPN(context)) {
        Toast.makeText(
            context,
            "Operación no permitida",
            Toast.LENGTH_LONG
        ).show()
        // Cerramos la app
        if (context is Activity) {
            context.finish()
        }
        return
    }

    val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    val retrofit = Retrofit.Builder()
        .baseUrl("http://203.0.113.10:8192/api/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    val uIdUser = runBlocking { dataStoreRepository.getUserId().first() }
    if (uIdUser.isNotEmpty()) {
        val apiService = retrofit.create(ApiService::class.java)
        val response = apiService.getUserInfo(
            GetInfoUserRequest(uIdUser, "FREE")
        )
        val v = response.id
        if (v.isNotEmpty()) {
            dataStoreRepository.saveUserName(response.name)
            dataStoreRepository.savePhone(response.phone)
            dataStoreRepository.saveIsTest(response.isTest)
            dataStoreRepository.saveUserActive(response.active)
        }
    }
}

private suspend fun getSettingsApp(
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context,
    valueMaintenance: (Boolean) -> Unit,
    ) {
    if (Utils.checkVPN(context)) {
        Toast.makeText(
            context,
            "Operación no permitida",
            Toast.LENGTH_LONG
        ).show()
        // Cerramos la app
        if (context is Activity) {
            context.finish()
        }
        return
    }
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl("http://203.0.113.10:8192/api/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiService = retrofit.create(ApiService::class.java)
        val response: List<Setting?> = apiService.getSettings()
        response.forEach { setting ->
            setting?.let {

                dataStoreRepository.saveMaintenanceFree(setting.maintenance_free.toString())
                valueMaintenance(setting.maintenance_free  == 1)
            }
        }

}

@Composable
fun ListChannels(
    channels: List<ChannelModel>,
    paddingValues: PaddingValues,
    isLoading: Boolean,
    dataStoreRepository: DataStoreRepositoryImpl,
    navController: NavController,
    context: Context,
    idCurrentChannel: Int,
    userIsTest: String,
    changeChannel: (Int) -> Unit,
) {
    // Obteniendo el contexto
    val localContext = LocalContext.current

    val COLUMN_COUNT = 1 // Number of columns in the grid
    val GRID_SPACING = 8.dp
    var itemList by remember { mutableStateOf<List<ChannelModel>?>(null) }
    var loading by remember { mutableStateOf(isLoading) }
    // Use LaunchedEffect to trigger the data loading whenever the channels change
    LaunchedEffect(channels){
        if (Utils.checkVPN(localContext)) {
            Toast.makeText(
                localContext,
                "Operación no permitida",
                Toast.LENGTH_LONG
            ).show()
            // Cerramos la app
            if (localContext is Activity) {
                localContext.finish()
            }
        } else {
            launch {
                verifyCheckSessionUser(dataStoreRepository, navController, localContext)
                itemList = channels
                loading = false
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {

        Box(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            if (loading) {
                CustomLoading(TypeProgress.BoxCompleteProgress(
                    Color.Black,
                    null,
                    Color.White,
                    R.string.loading_channels,
                    Color.White,
                    primary,
                    verticalCentral = true
                )
                )
            }else{
                LazyVerticalGrid(
                    columns = GridCells.Fixed(COLUMN_COUNT),
                    modifier = Modifier
                        .padding(10.dp),
                    contentPadding = PaddingValues(
                        start = GRID_SPACING,
                        end = GRID_SPACING,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(
                        GRID_SPACING,
                        Alignment.CenterHorizontally
                    ),
                ) {
                    itemList?.let { moviesList ->
                        val validList = moviesList.filter {
                            it.active_free != 0
                        }
                        items(validList.size) { index ->
                            MovieItemCard(validList[index], Modifier, idCurrentChannel, changeChannel)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun MovieItemCard(
    item: ChannelModel, modifier: Modifier,
    idCurrentChannel: Int,
    changeChannel: (Int) -> Unit,
    ) {

    val localContext = LocalContext.current
    val isSelected = item.id == idCurrentChannel && idCurrentChannel != 0 && Utils.isTvDevice(localContext)

    Card(
        modifier = modifier
            .padding(10.dp)
            .onFocusChanged { state ->
                // Notifica el ID del elemento en cada cambio de foco
                changeChannel(item.id)
            }
            .clickable {
                val intent = Intent(localContext, VideoPlayerActivity::class.java)
                intent.putExtra("Key", item.url)
                FirebaseAnalytics.getInstance(localContext).logEvent("screen_view") {
                    param("item_name", item.name)
                }
                localContext.startActivity(intent)
            }
            .then(
                if (isSelected) Modifier.shadow(12.dp, RoundedCornerShape(16.dp)) else Modifier
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(Color.White.copy(alpha = 0.4F)),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp, // sombra base
        )
    ) {
        Box(
            modifier = Modifier
                .height(140.dp)
                .fillMaxWidth()
            ,
            contentAlignment = Alignment.TopStart
        ) {
            val urlIcon = "http://203.0.113.10:8192/assets/icon-channel/" + item.url_brand
            val imagePainter = rememberAsyncImagePainter(model = urlIcon)
            Image(
                painter = imagePainter,
                contentDescription = item.name,
                modifier = Modifier
                    .fillMaxWidth(0.3f)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit
            )
            if(isSelected) {
                // Overlay semitransparente verde dentro del card
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            colorGreenBranch.copy(alpha = 0.25f)
                        )
                )
            }
            Box(
                modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(vertical = 6.dp),
                contentAlignment = Alignment.TopStart

            ) {
                Text(
                    text = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                    ,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
private fun ListItemDivider() {
    Divider(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
    )
}

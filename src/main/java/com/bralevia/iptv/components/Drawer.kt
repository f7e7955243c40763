/*
 * Builds an app's side navigation drawer in Jetpack Compose. Drawer stacks a black user header
 * from HeaderDrawer, a scrolling list of DrawerItem rows, a banner ad from ShowAdsDrawer and a
 * version footer, in that order. A tap on a row sends that row's Routes value up through
 * onDrawerState, so the caller owns navigation and the current route. The ad view is built once
 * per stay in composition and destroyed when the drawer leaves it.
 */
package com.bralevia.iptv.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.bralevia.iptv.model.User
import com.bralevia.iptv.navigation.Routes
import com.bralevia.iptv.ui.theme.lightGray
import com.bralevia.iptv.ui.theme.LighterBlack

@Composable
fun Drawer(currentRoute : String,
           items : List<Routes>,
           user: User,
           sizeTitle : Int = 20,
           sizeSubTitle : Int = 18,
           onDrawerState : (Routes) -> Unit,
           userIsTest: String,
           context : Context
){
    // rememberSaveable keeps the same state object across recompositions, and the footer reads its
    // value as the version text.
    val versionApp = rememberSaveable {
        VersionAppState()
    }
  Row() {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .background(Color.Black)
                .fillMaxWidth()
        ) {
            HeaderDrawer(user, sizeTitle, sizeSubTitle)
            Text(
                text = user.email,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(10.dp),
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
            )
        }

        // Only this middle list scrolls, so a long route list scrolls inside its own area while
        // the header, ad and footer stay where they are.
        Column(
            modifier = Modifier
                .background(Color.White)
                .verticalScroll(rememberScrollState()),
            ) {
            // Each route gets one row, in list order, and selected is true only for the row whose
            // route string equals currentRoute.
            for (item in items) {
                DrawerItem(
                    item,
                    selected = currentRoute == item.route,
                    sizeTitle,
                    onItemClick = {
                        onDrawerState(it)
                    }
                )
            }
        }

        // The ad sits between the list and the footer, so a taller list pushes it further down the
        // drawer.
        ShowAdsDrawer(context, userIsTest)

        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
        ){
            // fillMaxHeight with bottom alignment takes whatever height is left after the list and
            // the ad, which places the version line at the bottom edge of the drawer.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(start = 10.dp, bottom = 5.dp),
                    verticalAlignment = Alignment.Bottom,
            ) {
                Icon(
                    imageVector = Icons.Filled.Build,
                    contentDescription = "Arrow Back",
                    tint = Color.Gray
                )
                Text(
                    text = versionApp.value,
                    modifier = Modifier.padding(5.dp),
                    color = LighterBlack,
                    fontSize = sizeTitle.sp
                )
            }

        }
    }
  }
}
@Preview
@Composable
fun preview() {
    // The sample user sets only name and phone, so User must supply defaults for its other fields,
    // such as email.
    val user = User(
        name = "Usuario Prueba",
        phone = "Mi mama"
    )
    // The preview shows only the header block, with a fixed subscription line where Drawer shows
    // the email.
    Column(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxWidth()
    ) {
        HeaderDrawer(user, 20, 18)
        Text(
            text = "0 días de suscripción",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(10.dp),
            color = Color.White,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
        )
    }
}
@Composable
fun HeaderDrawer(
    user: User,
    sizeTitle : Int = 20,
    sizeSubTitle : Int = 18,
) {
    // The fixed 150 dp height with bottom arrangement pushes the phone row, the name and the
    // spacer to the lower part of the black band.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp)
            .background(Color.Black),
        verticalArrangement = Arrangement.Bottom
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Default.PhoneAndroid,
                contentDescription = "Phone Icon",
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
            Text(
                text = user.phone,
                modifier = Modifier.padding(start = 8.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp
                ),
            )
        }
        Text(
            text = user.name,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = lightGray,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(10.dp))
    }
}

@Composable
fun DrawerItem(
    item : Routes,
    selected: Boolean,
    sizeTitle : Int = 20,
    onItemClick: (Routes) -> Unit
) {
    // Modifiers apply from outside in: 6 dp outer margin, rounded clip and white fill, then 8 dp
    // inner padding, and only after that the click handler.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(6.dp)
            .border(10.dp, Color.Transparent, CircleShape)
            .clip(RoundedCornerShape(12))
            .background(Color.White)
            .padding(8.dp)
            .clickable {
                onItemClick(item)
            },
            verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon, spacer and title are all inside this let, so a route whose icon is null draws
        // none of them and leaves an empty clickable row.
        item.icon?.let { icon ->
            Icon(
                painter = icon.asPainterResource(),
                contentDescription = item.title,
                modifier = Modifier.size(32.dp),
                tint = LighterBlack
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = item.title,
                color = LighterBlack,
                style = TextStyle(fontSize = sizeTitle.sp),
            )
        }
    }
}


@Composable
fun ShowAdsDrawer(context: Context, userIsTest : String) {
    // remember has no keys here, so the ad unit and size are fixed at first composition, and a
    // later change to userIsTest or context does not rebuild the view.
    val adView = remember {
        AdView(context).apply {
            // Test users get the test ad unit
            adUnitId = if(userIsTest == "1") { "ca-app-pub-3940256099942544/6300978111"}else{ "ca-app-pub-0000000000000000/0000000000"}
            adSize = AdSize.MEDIUM_RECTANGLE
        }
    }

    val adRequest = remember { AdRequest.Builder().build() }

    // Keyed on Unit, the load runs once each time this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        adView.loadAd(adRequest)
    }

    // The factory returns the remembered view, so Compose hosts that same AdView instead of
    // creating a new one.
    AndroidView(
        factory = { adView },
        modifier = Modifier
            .fillMaxWidth()
    )

    // Destroying the view when the drawer leaves composition releases it. A later return runs
    // remember again, builds a fresh AdView and loads a new ad.
    DisposableEffect(Unit) {
        onDispose {
            adView.destroy()
        }
    }
}

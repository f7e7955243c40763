package com.bralevia.iptv

import androidx.navigation.NavOptionsBuilder

/**
 * A stateless singleton; every caller passes this same options instance.
 */
object VerifySessionNavOptionsB : (NavOptionsBuilder) -> Unit {

  // Navigates with default options; nothing is configured here.
  override fun invoke(builder: NavOptionsBuilder) {
  }
}

package com.bralevia.iptv

import androidx.navigation.NavOptionsBuilder

/**
 * A stateless singleton, so every caller shares this one options function.
 */
object VerifySessionNavOptionsA : (NavOptionsBuilder) -> Unit {

  // Navigates with default options; nothing is configured here.
  override fun invoke(builder: NavOptionsBuilder) {
  }
}

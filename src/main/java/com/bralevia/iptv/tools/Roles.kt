/*
 * Maps four user role names to the integer codes 1 to 4.
 */
package com.bralevia.iptv.tools

object Roles {
    const val ADMIN = 1
    const val USER = 2
    const val RESELLER = 3
    const val USER_RESELLER = 4
}

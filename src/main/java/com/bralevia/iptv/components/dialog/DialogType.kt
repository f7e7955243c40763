/*
 * Lists the two dialog kinds, TEXT and BULLET, for callers to choose between.
 */
package com.bralevia.iptv.components.dialog

enum class DialogType { TEXT, BULLET }

/*
 * Pairs a display text with a Long id; data-class equality compares both fields.
 */
package com.bralevia.iptv.model

data class Category(
    val text: String,
    val id: Long
)

/*
 * Holds the two stored settings: whether cues sound, and the theme chosen over the system's (null
 * follows the system).
 */
package com.example.data

data class UserPreferences(
    val soundEnabled: Boolean,
    val darkThemeOverride: Boolean?
)

/*
 * Exposes the two stored settings as a stream and writes them back one key at a time. The stream
 * reads the shared chessDataStore and maps the raw values into UserPreferences, with both settings
 * defaulting to true. Each setter runs its own edit transaction, and the stream emits again once
 * that edit commits.
 */
package com.example.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class UserPreferencesRepository(private val context: Context) {
    private object Keys {
        val SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
        val DARK_THEME = booleanPreferencesKey("dark_theme_override")
    }

    val preferencesFlow: Flow<UserPreferences> = context.chessDataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // A read IOException becomes empty preferences, so both settings fall back to
                // their defaults; any other error is rethrown.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            UserPreferences(
                soundEnabled = preferences[Keys.SOUND_ENABLED] ?: true,
                darkThemeOverride = preferences[Keys.DARK_THEME] ?: true
            )
        }

    suspend fun setSoundEnabled(enabled: Boolean) {
        context.chessDataStore.edit { preferences ->
            preferences[Keys.SOUND_ENABLED] = enabled
        }
    }

    suspend fun setDarkThemeOverride(darkTheme: Boolean) {
        context.chessDataStore.edit { preferences ->
            preferences[Keys.DARK_THEME] = darkTheme
        }
    }
}

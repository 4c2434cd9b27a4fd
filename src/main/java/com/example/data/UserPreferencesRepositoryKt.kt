/*
 * Declares one preferences DataStore, named chess_master_prefs, reached through any Context.
 */
package com.example.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.chessDataStore: DataStore<Preferences> by preferencesDataStore(name = "chess_master_prefs")

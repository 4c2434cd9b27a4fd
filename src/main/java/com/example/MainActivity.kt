/*
 * Runs the chess game in one Compose activity that links a view model to the screen, a sound
 * player and haptic feedback. The view model's UI state is collected into composition and drives
 * both the theme and ChessScreen, while each screen action is passed back as a view model method
 * reference. A separate stream of sound events is collected once, and each event is played and
 * given a haptic pulse. The sound player is created before setContent and released in onDestroy.
 */
package com.example

import android.media.AudioManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.UserPreferencesRepository
import com.example.game.ChessSoundEvent
import com.example.game.ChessSoundPlayer
import com.example.game.ChessViewModel
import com.example.game.ChessViewModelFactory
import com.example.ui.ChessScreen
import com.example.ui.theme.ChessMasterTheme

class MainActivity : ComponentActivity() {

    /**
     * This is lateinit because it is built from the application context inside onCreate, and it is
     * assigned before setContent so the sound collector never finds it unset.
     */
    private lateinit var soundPlayer: ChessSoundPlayer

    /**
     * The factory lambda runs lazily on first access, and only when no view model is already
     * stored for this activity, so the game survives configuration changes such as rotation.
     */
    private val viewModel: ChessViewModel by viewModels {
        ChessViewModelFactory(UserPreferencesRepository(applicationContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Hardware volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC)

        soundPlayer = ChessSoundPlayer(applicationContext)

        setContent {
            // Collection pauses while the activity is below the started state, so the UI stops
            // updating while it is in the background.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            // A null darkThemeOverride follows this value: with no override on a dark system the
            // result is true, and an override of false forces light even on a dark system.
            val isSystemDark = isSystemInDarkTheme()

            // Calculate current active theme (explicit override or system setting)
            val isDarkTheme = state.darkThemeOverride ?: isSystemDark

            val haptic = LocalHapticFeedback.current

            // Keep the system bar icons in line with the active theme
            LaunchedEffect(isDarkTheme) {
                WindowCompat.getInsetsController(window, window.decorView).apply {
                    // A light theme gets dark bar icons, so an isDarkTheme of false sets both
                    // flags to true.
                    isAppearanceLightStatusBars = !isDarkTheme
                    isAppearanceLightNavigationBars = !isDarkTheme
                }
            }

            // Listen to viewModel sound events and feedback cues
            LaunchedEffect(Unit) {
                // Because it is keyed on Unit, this collector starts once and is not restarted by
                // the recompositions that state changes cause.
                viewModel.soundEvents.collect { event ->
                    // Trigger play sound event cue
                    soundPlayer.play(event)

                    // Trigger the matching haptic feedback
                    when (event) {
                        ChessSoundEvent.MOVE_WOOD, ChessSoundEvent.CASTLE_DOUBLE -> {
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove) // Light buzz
                        }
                        ChessSoundEvent.CAPTURE_THUD, ChessSoundEvent.CHECK_ALERT -> {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress) // Heavier rumble
                        }
                        ChessSoundEvent.SOUND_ON_CHIME -> {
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                        ChessSoundEvent.GAME_END_FANFARE -> {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress) // Major impact pulse
                        }
                    }
                }
            }

            ChessMasterTheme(darkTheme = isDarkTheme) {
                // The onToggleTheme lambda passes the resolved theme, so with no override on a
                // dark system the view model receives true.
                ChessScreen(
                    state = state,
                    isDarkTheme = isDarkTheme,
                    onSquareClick = viewModel::onSquareClicked,
                    onConfirmPromotion = viewModel::confirmPromotion,
                    onCancelPromotion = viewModel::cancelPromotion,
                    onSelectMode = viewModel::selectMode,
                    onUndo = viewModel::undoLastMove,
                    onFlipBoard = viewModel::toggleBoardFlip,
                    onNewGame = viewModel::newGame,
                    onToggleSound = viewModel::toggleSound,
                    onToggleTheme = { viewModel.toggleDarkTheme(isDarkTheme) }
                )
            }
        }
    }

    /**
     * The guard prevents an access error if the activity is destroyed before onCreate reached the
     * assignment.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Release sound resources
        if (::soundPlayer.isInitialized) {
            soundPlayer.release()
        }
    }
}

package com.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.example.data.UserPreferences
import com.example.data.UserPreferencesRepository
import com.example.game.ChessEngine
import com.example.game.ChessGameMode
import com.example.game.ChessStatus
import com.example.game.ChessViewModel
import com.example.game.PieceColor
import com.example.game.Square
import com.example.ui.theme.BoardMapleLight
import com.example.ui.theme.ParchmentBackgroundLight
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack

/** The jobs, each run from MainActivity through taps on the screen. */
@RunWith(RobolectricTestRunner::class)
class ChessScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val viewModel get() = ViewModelProvider(compose.activity)[ChessViewModel::class.java]
    private val state get() = viewModel.uiState.value

    /** The DataStore outlives one test's application, so each test starts from the stored defaults. */
    @Before
    fun storeDefaultSettings() {
        runBlocking {
            UserPreferencesRepository(compose.activity).apply {
                setSoundEnabled(true)
                setDarkThemeOverride(true)
            }
        }
        awaitOnMainThread { state.soundEnabled && state.darkThemeOverride == true }
    }

    /**
     * Waits for what needs the main thread (the view model's collectors, a DataStore edit started from
     * its scope), letting Robolectric's paused main looper run meanwhile.
     */
    private fun awaitOnMainThread(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun tap(square: String) = compose.onNodeWithTag("chess_sq_$square").performClick()

    /** Plays moves written as from and to squares, such as "e2e4". */
    private fun play(vararg moves: String) = moves.forEach { tap(it.take(2)); tap(it.drop(2)) }

    private fun square(name: String) = Square(8 - (name[1] - '0'), name[0] - 'a')

    private fun assertPiece(square: String, description: String) =
        compose.onNodeWithTag("chess_sq_$square").assertContentDescriptionEquals(description)

    private fun twoPlayers() {
        compose.onNodeWithTag("mode_two_players").performClick()
        compose.waitForIdle()
    }

    /** Runs the main looper past the computer's pause, then until its reply has been played. */
    private fun awaitComputerReply() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitOnMainThread { !state.isAiThinking && state.position.turn == PieceColor.WHITE }
    }

    private fun screenshot(): Bitmap {
        val view = compose.activity.window.decorView
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun startsInTheStartingPositionAndSavesAScreenshot() {
        compose.onNodeWithText("White to move").assertIsDisplayed()
        compose.onNodeWithText("Move 1").assertIsDisplayed()
        compose.onNodeWithText("You · White").assertIsDisplayed()
        compose.onNodeWithText("Computer · Black").assertIsDisplayed()
        assertPiece("e1", "White King on e1")
        assertPiece("d8", "Black Queen on d8")
        // The stored theme is dark until the player picks light.
        compose.onNodeWithContentDescription("Switch to light theme").assertIsDisplayed()
        File("target/screenshot.png").outputStream().use { screenshot().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun twoPlayersMoveBothSidesByTaps() {
        twoPlayers()
        tap("e2")
        assertEquals(setOf(square("e3"), square("e4")), state.legalMovesForSelection.map { it.to }.toSet())
        // A tap on another own piece reselects, a tap on an empty square that is no target clears.
        tap("g1")
        assertEquals(square("g1"), state.selectedSquare)
        tap("e5")
        assertNull(state.selectedSquare)
        play("e2e4")
        assertPiece("e4", "White Pawn on e4")
        assertPiece("e2", "Empty square e2")
        play("d7d5")
        tap("e4")
        // The capture on d5 is a legal target of the pawn on e4.
        assertTrue(state.legalMovesForSelection.any { it.to == square("d5") })
        tap("d5")
        assertPiece("d5", "White Pawn on d5")
    }

    @Test
    fun theComputerRepliesAsBlackAndIgnoresTapsWhileThinking() {
        play("e2e4")
        assertTrue(state.isAiThinking)
        compose.onNodeWithText("Computer is thinking…").assertIsDisplayed()
        tap("d2")
        assertNull(state.selectedSquare)
        awaitComputerReply()
        assertEquals(PieceColor.WHITE, state.position.turn)
        assertEquals(PieceColor.BLACK, state.position.lastMove?.let { state.position.pieceAt(it.to)?.color })
        compose.onNodeWithText("White to move").assertIsDisplayed()
    }

    @Test
    fun promotionOpensTheChooserAndDismissingKeepsThePawn() {
        twoPlayers()
        play("h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "f8g7", "h6g7", "g8f6")
        play("g7h8")
        compose.onNodeWithTag("promote_queen").assertIsDisplayed()
        Espresso.pressBack()
        compose.waitForIdle()
        assertNull(state.pendingPromotion)
        assertPiece("g7", "White Pawn on g7")
        assertPiece("h8", "Black Rook on h8")
        tap("h8")
        compose.onNodeWithTag("promote_knight").performClick()
        assertPiece("h8", "White Knight on h8")
        assertEquals(PieceColor.BLACK, state.position.turn)
    }

    @Test
    fun castlingMovesTheRookAndEnPassantRemovesThePassedPawn() {
        twoPlayers()
        play("e2e4", "d7d5", "e4e5", "f7f5", "e5f6")
        assertPiece("f5", "Empty square f5")
        assertPiece("f6", "White Pawn on f6")
        play("g8h6", "g1f3", "e7e6", "f1c4", "b8c6", "e1g1")
        assertPiece("g1", "White King on g1")
        assertPiece("f1", "White Rook on f1")
        assertPiece("h1", "Empty square h1")
    }

    @Test
    fun undoTakesBackOnePlyInTwoPlayerModeAndTwoAgainstTheComputer() {
        play("e2e4")
        awaitComputerReply()
        compose.onNodeWithTag("action_undo").performClick()
        assertEquals(ChessEngine.initialPosition(), state.position)
        compose.onNodeWithTag("action_undo").assertIsNotEnabled()

        twoPlayers()
        play("e2e4", "e7e5")
        compose.onNodeWithTag("action_undo").performClick()
        assertPiece("e7", "Black Pawn on e7")
        assertPiece("e4", "White Pawn on e4")
        assertEquals(PieceColor.BLACK, state.position.turn)
    }

    @Test
    fun theBannerNamesCheckAndMateAndTheMatedBoardIsLocked() {
        twoPlayers()
        play("e2e4", "f7f6", "d1h5")
        compose.onNodeWithText("Black is in check").assertIsDisplayed()
        assertEquals(square("e8"), state.kingInCheckSquare)

        compose.onNodeWithTag("top_bar_new_game").performClick()
        play("f2f3", "e7e5", "g2g4", "d8h4")
        compose.onNodeWithText("Checkmate · Black wins").assertIsDisplayed()
        assertEquals(square("e1"), state.kingInCheckSquare)
        tap("a2")
        assertNull(state.selectedSquare)
    }

    @Test
    fun theBannerNamesStalemateAndTheMoveNumber() {
        twoPlayers()
        play(
            "e2e3", "a7a5", "d1h5", "a8a6", "h5a5", "h7h5", "h2h4", "a6h6", "a5c7", "f7f6",
            "c7d7", "e8f7", "d7b7", "d8d3", "b7b8", "d3h7", "b8c8", "f7g6", "c8e6"
        )
        assertEquals(ChessStatus.STALEMATE, state.status)
        compose.onNodeWithText("Stalemate · draw").assertIsDisplayed()
        compose.onNodeWithText("Move 10").assertIsDisplayed()
    }

    @Test
    fun flipPutsWhiteAtTheTop() {
        val top = { name: String -> compose.onNodeWithTag(name).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("chess_sq_a8") < top("chess_sq_a1"))
        compose.onNodeWithTag("action_flip").performClick()
        assertTrue(top("chess_sq_a1") < top("chess_sq_a8"))
        assertTrue(top("player_strip_white") < top("player_strip_black"))
    }

    @Test
    fun newGameFromEitherButtonKeepsModeAndFlip() {
        twoPlayers()
        compose.onNodeWithTag("action_flip").performClick()
        for (button in listOf("top_bar_new_game", "action_new_game")) {
            play("e2e4")
            compose.onNodeWithTag(button).performClick()
            assertEquals(ChessEngine.initialPosition(), state.position)
            assertEquals(ChessGameMode.TWO_PLAYERS, state.mode)
            assertTrue(state.boardFlipped)
        }
    }

    @Test
    fun anotherModeStartsANewGame() {
        twoPlayers()
        play("e2e4")
        compose.onNodeWithTag("mode_vs_ai_master").performClick()
        compose.onNodeWithTag("mode_vs_ai_master").assertIsSelected()
        assertEquals(ChessGameMode.VS_AI_MASTER, state.mode)
        assertEquals(ChessEngine.initialPosition(), state.position)
    }

    @Test
    fun stripsShowTheSideToMoveTheCapturedPiecesAndTheLead() {
        twoPlayers()
        play("e2e4", "d7d5", "e4d5")
        compose.onNodeWithTag("player_strip_black").assertIsSelected()
        compose.onNodeWithTag("captured_by_white").onChildren().assertCountEquals(1)
        compose.onNodeWithContentDescription("Black Pawn").assertIsDisplayed()
        compose.onNodeWithTag("advantage_white").assertTextEquals("+1")
        compose.onNodeWithTag("advantage_black").assertDoesNotExist()
    }

    @Test
    fun aFooterBrandOpensItsAddress() {
        compose.onNodeWithText("WBMS").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://wbms.com"), intent.data)
    }

    @Test
    fun soundCuesPlayWithHapticsUntilSwitchedOffAndTheChimeMarksSwitchingOn() {
        twoPlayers()
        val cues = mutableListOf<ByteArray>()
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> cues += data }
        val content = compose.activity.requireViewById<ViewGroup>(android.R.id.content)
        val composeView = (content.getChildAt(0) as ViewGroup).getChildAt(0)
        val haptic = { shadowOf(composeView).lastHapticFeedbackPerformed() }

        play("e2e4")
        assertEquals(1, cues.size)
        assertEquals(HapticFeedbackConstants.TEXT_HANDLE_MOVE, haptic())
        play("d7d5", "e4d5")
        assertEquals(3, cues.size)
        assertFalse(cues[2].contentEquals(cues[0]))
        assertEquals(HapticFeedbackConstants.LONG_PRESS, haptic())

        compose.onNodeWithContentDescription("Sound on").performClick()
        play("d8d5")
        assertEquals(3, cues.size)
        compose.onNodeWithContentDescription("Sound off").performClick()
        assertEquals(4, cues.size)
        assertFalse(cues[3].contentEquals(cues[0]))
    }

    @Test
    fun theThemeToggleSwitchesBoardAndMaterialColoursAndTheBarIcons() {
        compose.onNodeWithContentDescription("Switch to light theme").performClick()
        compose.onNodeWithContentDescription("Switch to dark theme").assertIsDisplayed()
        val window = compose.activity.window
        assertTrue(WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars)
        val shot = screenshot()
        val a6 = compose.onNodeWithTag("chess_sq_a6").fetchSemanticsNode().boundsInRoot
        assertEquals(BoardMapleLight.toArgb(), shot.getPixel(a6.center.x.toInt(), a6.center.y.toInt()))
        assertEquals(ParchmentBackgroundLight.toArgb(), shot.getPixel(2, shot.height / 2))
    }

    @Test
    fun soundAndThemeChoicesAreReadBackWhenTheAppStartsAgain() {
        compose.onNodeWithContentDescription("Sound on").performClick()
        compose.onNodeWithContentDescription("Switch to light theme").performClick()
        val stored = UserPreferences(soundEnabled = false, darkThemeOverride = false)
        val repository = UserPreferencesRepository(compose.activity)
        awaitOnMainThread { runBlocking { repository.preferencesFlow.first() } == stored }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var restarted: UserPreferences? = null
            awaitOnMainThread {
                scenario.onActivity {
                    val s = ViewModelProvider(it)[ChessViewModel::class.java].uiState.value
                    restarted = UserPreferences(s.soundEnabled, s.darkThemeOverride)
                }
                restarted == stored
            }
        }
    }
}

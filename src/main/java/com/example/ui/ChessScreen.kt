/*
 * Renders the chess game screen from one ChessUiState snapshot and passes every user gesture
 * outward through callbacks, never changing state itself. ChessScreen picks a two-pane layout when
 * the available width is at least 680dp, with the board on the left and a scrolling control column
 * on the right. Narrower screens get a single scrolling column with the board between the two
 * player strips. The promotion dialog is composed on top whenever the state holds a pending
 * promotion. PlayerStripForSide turns the shared White-relative material count and per-side fields
 * into one player's strip, and is called once for the top side and once for the bottom.
 */
package com.example.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.example.R
import com.example.game.ChessEngine
import com.example.game.ChessGameMode
import com.example.game.ChessUiState
import com.example.game.PieceColor
import com.example.game.PieceType
import com.example.game.Square
import com.example.ui.components.BrandFooter
import com.example.ui.components.ChessBoardView
import com.example.ui.components.PromotionPickerDialog
import com.example.ui.components.ChessActionRow
import com.example.ui.components.ChessModeBar
import com.example.ui.components.ChessTopBar
import com.example.ui.components.GameStatusBanner
import com.example.ui.components.PlayerStatusStrip

/** Root chess experience — board, players, modes, actions. */
@Composable
fun ChessScreen(
    state: ChessUiState,
    isDarkTheme: Boolean,
    onSquareClick: (Square) -> Unit,
    onConfirmPromotion: (PieceType) -> Unit,
    onCancelPromotion: () -> Unit,
    onSelectMode: (ChessGameMode) -> Unit,
    onUndo: () -> Unit,
    onFlipBoard: () -> Unit,
    onNewGame: () -> Unit,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unflipped, Black sits at the top and White at the bottom; flipping swaps them, so the strips
    // always match the board's orientation.
    val topSide = if (state.boardFlipped) PieceColor.WHITE else PieceColor.BLACK
    val bottomSide = topSide.opposite()
    // Computed once per recomposition and shared by both strips, which negate it for Black.
    val whiteAdv = ChessEngine.materialAdvantageWhite(state.position)

    // In AI mode the labels assume the human plays White and the AI plays Black, which matches
    // PlayerStripForSide showing the thinking indicator only on Black.
    val whiteLabel = if (state.mode.isVsAi) stringResource(R.string.player_you_white) else stringResource(R.string.side_white)
    val blackLabel = if (state.mode.isVsAi) stringResource(R.string.player_ai_black) else stringResource(R.string.side_black)

    val pendingPromotion = state.pendingPromotion
    // The dialog is composed outside the Scaffold and stays up as long as pendingPromotion is
    // non-null; it closes only when a later state clears that field.
    if (pendingPromotion != null) {
        PromotionPickerDialog(
            pendingPromotion,
            onConfirmPromotion,
            onCancelPromotion,
        )
    }

    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { innerPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // maxWidth is measured after the Scaffold insets and the 14dp horizontal padding, so a
            // 700dp-wide window leaves 672dp and gets the narrow layout.
            val wide = maxWidth >= 680.dp

            if (wide) {
                Row(
                    modifier = Modifier.fillMaxSize().widthIn(max = 1020.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The board and the control column each take weight 1f, so they split the row
                    // evenly, but the board is capped at 500dp.
                    ChessBoardView(
                        state = state,
                        onSquareClick = onSquareClick,
                        modifier = Modifier.weight(1f).widthIn(max = 500.dp),
                    )
                    // Only this control column scrolls; the board beside it stays fixed while the
                    // controls move.
                    Column(
                        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        ChessTopBar(
                            soundEnabled = state.soundEnabled,
                            isDarkTheme = isDarkTheme,
                            onToggleSound = onToggleSound,
                            onToggleTheme = onToggleTheme,
                            onNewGame = onNewGame,
                        )
                        ChessModeBar(selected = state.mode, onSelect = onSelectMode)
                        GameStatusBanner(state = state)
                        // The top strip is placed before the bottom strip so that their order
                        // follows the board flip, as it does in the narrow layout.
                        PlayerStripForSide(topSide, whiteLabel, blackLabel, state, whiteAdv)
                        PlayerStripForSide(bottomSide, whiteLabel, blackLabel, state, whiteAdv)
                        ChessActionRow(
                            canUndo = state.canUndo,
                            isTerminal = state.status.isTerminal,
                            onUndo = onUndo,
                            onFlipBoard = onFlipBoard,
                            onNewGame = onNewGame,
                        )
                        BrandFooter()
                    }
                }
            } else {
                // Here the whole column scrolls, board included, and its width is capped at 540dp.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .widthIn(max = 540.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    ChessTopBar(
                        soundEnabled = state.soundEnabled,
                        isDarkTheme = isDarkTheme,
                        onToggleSound = onToggleSound,
                        onToggleTheme = onToggleTheme,
                        onNewGame = onNewGame,
                    )
                    ChessModeBar(selected = state.mode, onSelect = onSelectMode)
                    GameStatusBanner(state = state)
                    PlayerStripForSide(topSide, whiteLabel, blackLabel, state, whiteAdv)
                    // The board sits between the two strips, so each player's strip is next to
                    // that player's edge of the board.
                    ChessBoardView(
                        state = state,
                        onSquareClick = onSquareClick,
                        modifier = Modifier.fillMaxWidth().widthIn(max = 480.dp),
                    )
                    PlayerStripForSide(bottomSide, whiteLabel, blackLabel, state, whiteAdv)
                    ChessActionRow(
                        canUndo = state.canUndo,
                        isTerminal = state.status.isTerminal,
                        onUndo = onUndo,
                        onFlipBoard = onFlipBoard,
                        onNewGame = onNewGame,
                    )
                    Spacer(Modifier.weight(1f, fill = true))
                    Spacer(Modifier.height(2.dp))
                    BrandFooter()
                }
            }
        }
    }
}

/**
 * Builds one side's strip from the shared state; the same helper serves the top and bottom
 * positions in both layouts.
 */
@Composable
private fun PlayerStripForSide(
    side: PieceColor,
    whiteLabel: String,
    blackLabel: String,
    state: ChessUiState,
    whiteAdv: Int,
) {
    val isWhite = side == PieceColor.WHITE
    val label = if (isWhite) whiteLabel else blackLabel
    // Once the game is terminal, neither side is marked active, so no strip stays highlighted
    // after the game ends.
    val active = !state.status.isTerminal && state.position.turn == side
    // Only Black's strip can show thinking, whatever the mode, so this depends on isAiThinking
    // being true only while the AI is moving.
    val thinking = !isWhite && state.isAiThinking
    // These are the pieces this side has taken, which is why capturesColor below is the opposite
    // color.
    val captured = if (isWhite) state.position.capturedByWhite else state.position.capturedByBlack
    // The advantage is White-relative, so whiteAdv = 3 shows +3 for White and -3 for Black.
    val myAdv = if (isWhite) whiteAdv else -whiteAdv
    PlayerStatusStrip(
        side = side,
        label = label,
        isActive = active,
        isThinking = thinking,
        capturedPieces = captured,
        capturesColor = side.opposite(),
        materialAdvantage = myAdv,
    )
}

/*
 * One line that tells the state of the game: whose move it is, a check, the computer thinking, or
 * how the game ended, with the move number beside it. A check is framed in the check colour and a
 * finished game in gold.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.ChessStatus
import com.example.game.ChessUiState
import com.example.game.PieceColor
import com.example.ui.theme.LocalChessColors

@Composable
fun GameStatusBanner(state: ChessUiState, modifier: Modifier = Modifier) {
    val colors = LocalChessColors.current
    val whiteToMove = state.position.turn == PieceColor.WHITE
    // The thinking line is shown only while the computer searches, which never happens once the
    // game has ended.
    val message = if (state.isAiThinking) R.string.status_ai_thinking else when (state.status) {
        ChessStatus.ONGOING -> if (whiteToMove) R.string.status_white_turn else R.string.status_black_turn
        ChessStatus.CHECK -> if (whiteToMove) R.string.status_white_in_check else R.string.status_black_in_check
        ChessStatus.CHECKMATE_WHITE_WINS -> R.string.status_checkmate_white
        ChessStatus.CHECKMATE_BLACK_WINS -> R.string.status_checkmate_black
        ChessStatus.STALEMATE -> R.string.status_stalemate
        ChessStatus.DRAW_FIFTY_MOVE -> R.string.status_fifty_move
        ChessStatus.DRAW_INSUFFICIENT_MATERIAL -> R.string.status_insufficient
    }
    val borderColor = when {
        state.status.isTerminal -> colors.accentGold
        state.status == ChessStatus.CHECK -> colors.checkGlow
        else -> colors.cardBorder
    }
    Surface(
        modifier = modifier.fillMaxWidth().testTag("status_banner"),
        shape = RoundedCornerShape(14.dp),
        color = if (state.status.isTerminal) colors.accentGoldSoft else MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(message),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
            )
            Text(
                text = stringResource(R.string.move_counter, state.position.fullMoveNumber),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

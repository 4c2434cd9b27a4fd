/*
 * The row of game actions under the board: undo (disabled while there is nothing to undo), flip
 * the board, and new game, which is filled in gold once the game has ended to invite a rematch.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R

@Composable
fun ChessActionRow(
    canUndo: Boolean,
    isTerminal: Boolean,
    onUndo: () -> Unit,
    onFlipBoard: () -> Unit,
    onNewGame: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OutlinedButton(
            onClick = onUndo,
            enabled = canUndo,
            modifier = Modifier.weight(1f).testTag("action_undo"),
            contentPadding = ActionPadding
        ) {
            ActionContent(R.drawable.ic_undo, R.string.cd_undo_move, R.string.action_undo)
        }
        OutlinedButton(
            onClick = onFlipBoard,
            modifier = Modifier.weight(1f).testTag("action_flip"),
            contentPadding = ActionPadding
        ) {
            ActionContent(R.drawable.ic_flip, R.string.cd_flip_board, R.string.action_flip)
        }
        OutlinedButton(
            onClick = onNewGame,
            modifier = Modifier.weight(1f).testTag("action_new_game"),
            contentPadding = ActionPadding,
            colors = if (isTerminal) ButtonDefaults.buttonColors() else ButtonDefaults.outlinedButtonColors()
        ) {
            ActionContent(R.drawable.ic_restart, R.string.cd_new_game, R.string.action_new_game)
        }
    }
}

private val ActionPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp)

@Composable
private fun RowScope.ActionContent(@DrawableRes icon: Int, @StringRes description: Int, @StringRes label: Int) {
    Icon(
        painter = painterResource(icon),
        contentDescription = stringResource(description),
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text(text = stringResource(label), maxLines = 1)
}

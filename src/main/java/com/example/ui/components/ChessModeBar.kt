/*
 * A row of four choices, one per ChessGameMode, each with its icon and name; the selected mode is
 * drawn in the gold accent and marked selected for accessibility. Picking a mode only reports it
 * through onSelect.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.ChessGameMode
import com.example.ui.theme.LocalChessColors

@Composable
fun ChessModeBar(
    selected: ChessGameMode,
    onSelect: (ChessGameMode) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalChessColors.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        for (mode in ChessGameMode.entries) {
            val isSelected = mode == selected
            // The Surface overload with selected gives each choice selectable semantics.
            Surface(
                selected = isSelected,
                onClick = { onSelect(mode) },
                modifier = Modifier.weight(1f).testTag("mode_${mode.name.lowercase()}"),
                shape = RoundedCornerShape(12.dp),
                color = if (isSelected) colors.accentGoldSoft else MaterialTheme.colorScheme.surface,
                border = BorderStroke(
                    if (isSelected) 1.5.dp else 1.dp,
                    if (isSelected) colors.accentGold else colors.cardBorder
                )
            ) {
                Column(
                    modifier = Modifier.padding(vertical = 8.dp, horizontal = 2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painter = painterResource(modeIcon(mode)),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isSelected) colors.accentGold else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Text(
                        text = stringResource(modeName(mode)),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                        )
                    )
                }
            }
        }
    }
}

private fun modeIcon(mode: ChessGameMode): Int = when (mode) {
    ChessGameMode.VS_AI_CASUAL -> R.drawable.ic_sparkle
    ChessGameMode.VS_AI_CLUB -> R.drawable.ic_fire
    ChessGameMode.VS_AI_MASTER -> R.drawable.ic_trophy
    ChessGameMode.TWO_PLAYERS -> R.drawable.ic_group
}

private fun modeName(mode: ChessGameMode): Int = when (mode) {
    ChessGameMode.VS_AI_CASUAL -> R.string.mode_casual
    ChessGameMode.VS_AI_CLUB -> R.string.mode_club
    ChessGameMode.VS_AI_MASTER -> R.string.mode_master
    ChessGameMode.TWO_PLAYERS -> R.string.mode_two_players
}

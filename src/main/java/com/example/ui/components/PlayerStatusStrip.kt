/*
 * One player's strip: a dot in that side's piece colour, ringed in gold while it is that side's
 * move, the player's label, the pieces the side has taken (drawn in capturesColor), the computer's
 * mark while it thinks, and +N while the side is ahead in material.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.game.ChessPiece
import com.example.game.PieceColor
import com.example.game.PieceType
import com.example.ui.theme.LocalChessColors

@Composable
fun PlayerStatusStrip(
    side: PieceColor,
    label: String,
    isActive: Boolean,
    isThinking: Boolean,
    capturedPieces: List<PieceType>,
    capturesColor: PieceColor,
    materialAdvantage: Int,
    modifier: Modifier = Modifier
) {
    val colors = LocalChessColors.current
    val sideTag = side.name.lowercase()
    // The side's own piece colours, so the dot reads as White or Black in either theme.
    val dotFill = if (side == PieceColor.WHITE) colors.whitePieceFill else colors.blackPieceFill
    val dotStroke = if (side == PieceColor.WHITE) colors.whitePieceStroke else colors.blackPieceStroke
    val capturedSide = stringResource(if (capturesColor == PieceColor.WHITE) R.string.side_white else R.string.side_black)
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .testTag("player_strip_$sideTag")
            .semantics { selected = isActive },
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(
            if (isActive) 2.dp else 1.dp,
            if (isActive) colors.accentGold else colors.cardBorder
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(18.dp)
                    .border(if (isActive) 3.dp else 1.dp, if (isActive) colors.accentGold else dotStroke, CircleShape)
                    .padding(2.dp)
                    .background(dotFill, CircleShape)
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = label,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontWeight = if (isActive) FontWeight.Bold else FontWeight.Medium
                    )
                )
                Row(modifier = Modifier.testTag("captured_by_$sideTag")) {
                    for (type in capturedPieces) {
                        val description = stringResource(R.string.cd_piece_desc, capturedSide, stringResource(pieceTypeName(type)))
                        ChessPieceGlyph(
                            piece = ChessPiece(capturesColor, type),
                            modifier = Modifier.size(18.dp).semantics { contentDescription = description }
                        )
                    }
                }
            }
            if (isThinking) {
                Icon(
                    painter = painterResource(R.drawable.ic_bot),
                    contentDescription = stringResource(R.string.status_ai_thinking),
                    modifier = Modifier.size(20.dp),
                    tint = colors.accentGold
                )
            }
            // Only the side that is ahead shows its lead; the other strip shows nothing.
            if (materialAdvantage > 0) {
                Text(
                    text = "+$materialAdvantage",
                    modifier = Modifier.testTag("advantage_$sideTag"),
                    color = colors.accentGold,
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

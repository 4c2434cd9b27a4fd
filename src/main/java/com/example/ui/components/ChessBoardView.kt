/*
 * Draws an 8x8 chess board from a ChessUiState and reports taps by square, and also shows a dialog
 * for picking a promotion piece. ChessBoardView reads the position, selected square, legal moves
 * of the selection, last move and checked king from the state, then stacks overlays on each
 * square. It never changes the state itself; it only calls onSquareClick, so the caller must
 * update the state before the selection or pieces change on screen. PromotionPickerDialog shows
 * the four promotion choices in the promoting side's color and passes the chosen type to
 * onSelectPiece. pieceTypeName supplies the string resources used both for square descriptions and
 * for dialog labels.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.game.ChessMove
import com.example.game.ChessPiece
import com.example.game.ChessUiState
import com.example.game.PieceColor
import com.example.game.PieceType
import com.example.game.PromotionRequest
import com.example.game.Square
import com.example.ui.theme.LocalChessColors

/**
 * The interactive chess board. Renders an 8x8 grid with:
 *  - light and dark square coloring,
 *  - the from/to squares of the last move,
 *  - the currently selected square,
 *  - dots / rings on legal destinations of that selected square,
 *  - a radial highlight behind the king when it's in check,
 *  - piece glyphs (see [ChessPieceGlyph]),
 *  - rank/file labels along the board edges.
 *
 * The board fills the available width and is kept square with `aspectRatio(1f)`.
 */
@Composable
fun ChessBoardView(
    state: ChessUiState,
    onSquareClick: (Square) -> Unit,
    modifier: Modifier = Modifier
) {
    // Theme colors come from a composition local, so the board follows whatever palette the
    // surrounding tree provides.
    val colors = LocalChessColors.current
    // Keyed on the legal-move list, so the lookup map is rebuilt only when that list changes.
    // associateBy keeps the last move for each destination square, and the board only needs that
    // entry's presence and its isEnPassant flag.
    val legalTargetSquares = remember(state.legalMovesForSelection) {
        state.legalMovesForSelection.associateBy { it.to }
    }
    // Null before any move has been played; then no square gets the last-move tint.
    val lastMove: ChessMove? = state.position.lastMove

    val boardShape = RoundedCornerShape(18.dp)

    // fillMaxWidth followed by aspectRatio(1f) makes the height equal to the width, and the equal
    // row and cell weights below split that square into 64 equal squares.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .testTag("chess_board"),
        shape = boardShape,
        color = colors.boardFrame,
        tonalElevation = 0.dp,
        shadowElevation = 6.dp,
        border = BorderStroke(3.dp, colors.boardFrame)
    ) {
        // The 3dp padding matches the 3dp frame border so squares are not drawn under the frame,
        // and the clip rounds the grid's outer corners.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(3.dp) // inset for frame border
                .clip(RoundedCornerShape(14.dp))
        ) {
            // Rows are rendered top-row-first. Default: row 0 is rank 8 (top of screen).
            for (displayRow in 0 until 8) {
                // Maps screen row to board row. Unflipped, displayRow 0 gives boardRow 0, which is
                // rank 8. Flipped, displayRow 0 gives boardRow 7, which is rank 1, so Black's side
                // appears at the bottom.
                val boardRow = if (state.boardFlipped) 7 - displayRow else displayRow
                Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    for (displayCol in 0 until 8) {
                        // Columns are mirrored the same way: when flipped, displayCol 0 gives
                        // boardCol 7, file h.
                        val boardCol = if (state.boardFlipped) 7 - displayCol else displayCol
                        val square = Square(boardRow, boardCol)
                        // Color parity uses board coordinates, so flipping never swaps square
                        // colors. a8 is (0,0), sum 0, light; a1 is (7,0), sum 7, dark.
                        val isLightSquare = (boardRow + boardCol) % 2 == 0
                        val bgColor = if (isLightSquare) colors.boardLight else colors.boardDark
                        // Text coordinate labels contrast against the square they sit on.
                        val labelColor = if (isLightSquare) colors.boardDark else colors.boardLight

                        val piece = state.position.pieceAt(square)
                        val isSelected = state.selectedSquare == square
                        val isLastMoveFrom = lastMove?.from == square
                        val isLastMoveTo = lastMove?.to == square
                        // Null when nothing is selected or when this square is not a destination
                        // of the selected piece.
                        val moveOptionAtSquare = legalTargetSquares[square]
                        val isLegalDestination = moveOptionAtSquare != null
                        // An en passant destination is empty because the captured pawn sits on a
                        // different square, so the move flag is needed to show a ring instead of a
                        // dot.
                        val isLegalCapture = isLegalDestination && (
                            piece != null || (moveOptionAtSquare?.isEnPassant == true)
                        )
                        // kingInCheckSquare is null when no king is in check, so no square
                        // matches.
                        val isCheckedKing = state.kingInCheckSquare == square

                        // File letter / rank number label — mirror general board layouts:
                        // rank numbers on the left edge, file letters on the bottom edge.
                        val fileLetter = ('a' + boardCol).toString()
                        // Row 0 gives "8" and row 7 gives "1". The file letter counts from 'a', so
                        // column 3 gives "d".
                        val rankNumber = (8 - boardRow).toString()

                        // Builds the accessibility text inside composition because stringResource
                        // is composable. An occupied square reads as side, piece name, then "on"
                        // and the coordinate. An empty square uses fixed text that is not taken
                        // from resources.
                        val squareDescription = piece?.let {
                            val side = stringResource(
                                if (it.color == PieceColor.WHITE) R.string.side_white else R.string.side_black
                            )
                            val name = stringResource(pieceTypeName(it.type))
                            "$side $name on $fileLetter$rankNumber"
                        } ?: "Empty square $fileLetter$rankNumber"

                        // The whole square is the tap target, including empty squares. The
                        // callback receives the logical square rather than the screen position, so
                        // flipping is invisible to the caller. The test tag uses the same
                        // coordinate, for example chess_sq_e4.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(bgColor)
                                .semantics {
                                    contentDescription = squareDescription
                                }
                                .testTag("chess_sq_$fileLetter$rankNumber")
                                .clickable { onSquareClick(square) },
                            contentAlignment = Alignment.Center
                        ) {
                            // Children of this Box draw in declaration order, later ones on top:
                            // last-move tint, selection, check glow, labels, piece, and finally
                            // the move marker.
                            if (isLastMoveFrom || isLastMoveTo) {
                                Box(Modifier.fillMaxSize().background(colors.lastMoveSquare))
                            }
                            // The selection tint is drawn after the last-move tint, so it covers
                            // that tint when both fall on the same square.
                            if (isSelected) {
                                Box(Modifier.fillMaxSize().background(colors.selectedSquare))
                            }
                            // radialGradient with no center or radius set is centered on this Box
                            // and fades to transparent toward its edge.
                            if (isCheckedKing) {
                                // Soft radial wash behind the king to communicate check.
                                Box(
                                    Modifier
                                        .fillMaxSize()
                                        .background(
                                            Brush.radialGradient(
                                                colors = listOf(
                                                    colors.checkGlow.copy(alpha = 0.85f),
                                                    colors.checkGlow.copy(alpha = 0.2f),
                                                    Color.Transparent
                                                )
                                            )
                                        )
                                )
                            }

                            // Rank number on the first visible column, file letter on the last visible row.
                            if (displayCol == 0) {
                                // Keyed on the display column, so the rank labels always sit on
                                // the leftmost visible column, even when the board is flipped.
                                Text(
                                    text = rankNumber,
                                    modifier = Modifier.align(Alignment.TopStart).padding(start = 2.dp, top = 1.dp),
                                    color = labelColor,
                                    style = MaterialTheme.typography.labelSmall.copy(
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                            // Keyed on the display row, so the file letters always sit on the
                            // bottom visible row.
                            if (displayRow == 7) {
                                Text(
                                    text = fileLetter,
                                    modifier = Modifier.align(Alignment.BottomEnd).padding(end = 2.dp, bottom = 1.dp),
                                    color = labelColor,
                                    style = MaterialTheme.typography.labelSmall.copy(
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }

                            // The piece itself.
                            piece?.let {
                                // Drawn after the labels, so a piece covers any label on its
                                // square.
                                ChessPieceGlyph(
                                    piece = it,
                                    modifier = Modifier.fillMaxSize().padding(2.dp)
                                )
                            }

                            // Legal destination dot (empty square) or ring (capture target).
                            if (isLegalDestination) {
                                // Drawn after the piece, so the circular ring encloses the piece
                                // that can be captured.
                                if (isLegalCapture) {
                                    // A ring drawn around the capture target square.
                                    Box(
                                        Modifier
                                            .fillMaxSize()
                                            .padding(3.dp)
                                            .border(
                                                width = 3.dp,
                                                color = colors.captureRing.copy(alpha = 0.85f),
                                                shape = CircleShape
                                            )
                                    )
                                } else {
                                    // A fixed 12dp dot, centered by the parent's contentAlignment.
                                    Box(
                                        modifier = Modifier
                                            .size(12.dp)
                                            .clip(CircleShape)
                                            .background(colors.legalMoveDot)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Modal chooser for a pawn promotion. It does not track the selection itself; each tile
 * immediately reports its type through onSelectPiece, and the caller is expected to close the
 * dialog.
 */
@Composable
fun PromotionPickerDialog(
    request: PromotionRequest,
    onSelectPiece: (PieceType) -> Unit,
    onDismiss: () -> Unit
) {
    val colors = LocalChessColors.current
    // The confirm button is empty, so the only ways out are tapping a tile or dismissing.
    // Dismissing calls onDismiss without any piece type.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = {
            Text(
                text = stringResource(R.string.promote_title),
                style = MaterialTheme.typography.titleMedium
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.promote_subtitle),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The order of the tiles is fixed, and king and pawn are never offered. The
                    // test tags come out as promote_queen, promote_rook, and so on.
                    for (option in listOf(PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT)) {
                        // The Surface overload with onClick makes the whole tile clickable, and
                        // weight(1f) gives the four tiles equal widths.
                        Surface(
                            onClick = { onSelectPiece(option) },
                            modifier = Modifier
                                .weight(1f)
                                .testTag("promote_${option.name.lowercase()}"),
                            shape = RoundedCornerShape(14.dp),
                            color = colors.accentGoldSoft,
                            border = BorderStroke(1.5.dp, colors.accentGold)
                        ) {
                            Column(
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                // Glyphs use the requesting side's color, so the options look like
                                // the pieces that will appear on the board.
                                ChessPieceGlyph(
                                    piece = ChessPiece(request.color, option),
                                    modifier = Modifier.size(40.dp)
                                )
                                Text(
                                    text = stringResource(pieceTypeName(option)),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                                )
                            }
                        }
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface
    )
}

/**
 * Returns a string resource id rather than text, so callers resolve it with stringResource. The
 * exhaustive when means adding a PieceType requires a new branch here before the code compiles.
 */
internal fun pieceTypeName(type: PieceType): Int = when (type) {
    PieceType.KING -> R.string.piece_king
    PieceType.QUEEN -> R.string.piece_queen
    PieceType.ROOK -> R.string.piece_rook
    PieceType.BISHOP -> R.string.piece_bishop
    PieceType.KNIGHT -> R.string.piece_knight
    PieceType.PAWN -> R.string.piece_pawn
}

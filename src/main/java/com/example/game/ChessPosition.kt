/*
 * Immutable game snapshot: board, side to move, castling, en passant, clocks, captures and last
 * move.
 */
package com.example.game

data class ChessPosition(
    val board: List<ChessPiece?>,
    val turn: PieceColor = PieceColor.WHITE,
    val castlingRights: CastlingRights = CastlingRights(),
    val enPassantTarget: Square? = null,
    val halfMoveClock: Int = 0,
    val fullMoveNumber: Int = 1,
    val capturedByWhite: List<PieceType> = emptyList(),
    val capturedByBlack: List<PieceType> = emptyList(),
    val lastMove: ChessMove? = null
) {
    /**
     * Invalid squares give null instead of indexing the board.
     */
    fun pieceAt(square: Square): ChessPiece? = if (square.isValid()) board[square.index] else null
    /**
     * Board is row-major: row 1, col 2 reads index 10.
     */
    fun pieceAt(row: Int, col: Int): ChessPiece? =
        if (row in 0..7 && col in 0..7) board[row * 8 + col] else null
}

package com.example.game

/** Square from its name, such as "e4". */
fun sq(name: String) = Square(8 - (name[1] - '0'), name[0] - 'a')

/**
 * A position from pieces written as letter and square, white in capitals: "Ke1", "pd7". Castling
 * rights are off unless given.
 */
fun position(
    vararg pieces: String,
    turn: PieceColor = PieceColor.WHITE,
    castling: CastlingRights = CastlingRights(false, false, false, false),
    halfMoveClock: Int = 0
): ChessPosition {
    val board = MutableList<ChessPiece?>(64) { null }
    for (p in pieces) {
        val color = if (p[0].isUpperCase()) PieceColor.WHITE else PieceColor.BLACK
        val type = PieceType.entries["KQRBNP".indexOf(p[0].uppercaseChar())]
        board[sq(p.substring(1)).index] = ChessPiece(color, type)
    }
    return ChessPosition(board, turn, castling, halfMoveClock = halfMoveClock)
}

fun move(position: ChessPosition, from: String, to: String): ChessMove =
    ChessEngine.generateLegalMovesFrom(position, sq(from)).first { it.to == sq(to) }

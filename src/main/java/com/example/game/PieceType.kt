/*
 * Names the six piece kinds with their material value in pawns; the king's value is 0, so the two
 * kings cancel in any material count.
 */
package com.example.game

enum class PieceType(val materialValue: Int) {
    KING(0),
    QUEEN(9),
    ROOK(5),
    BISHOP(3),
    KNIGHT(3),
    PAWN(1)
}

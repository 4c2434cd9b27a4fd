/*
 * Names the two sides and flips between them, e.g. WHITE gives BLACK.
 */
package com.example.game

enum class PieceColor {
    WHITE, BLACK;

    fun opposite(): PieceColor = if (this == WHITE) BLACK else WHITE
}

/*
 * Names the state of a game for the side to move; mates and the three draws end the game.
 */
package com.example.game

enum class ChessStatus {
    ONGOING,
    CHECK,
    CHECKMATE_WHITE_WINS,
    CHECKMATE_BLACK_WINS,
    STALEMATE,
    DRAW_FIFTY_MOVE,
    DRAW_INSUFFICIENT_MATERIAL;

    val isTerminal: Boolean get() = this != ONGOING && this != CHECK
}

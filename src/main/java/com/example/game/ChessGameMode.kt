/*
 * Names the game modes; every mode except TWO_PLAYERS counts as against the AI.
 */
package com.example.game

enum class ChessGameMode {
    VS_AI_CASUAL,
    VS_AI_CLUB,
    VS_AI_MASTER,
    TWO_PLAYERS;

    val isVsAi: Boolean get() = this != TWO_PLAYERS
}

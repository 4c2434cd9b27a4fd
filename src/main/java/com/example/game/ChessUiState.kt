/*
 * Holds one immutable snapshot of the chess screen's state, from the position and game status to
 * selection, promotion and display options.
 */
package com.example.game

/**
 * Every field has a default, so ChessUiState() alone is the starting position against VS_AI_CLUB,
 * with nothing selected.
 */
data class ChessUiState(
    val position: ChessPosition = ChessEngine.initialPosition(),
    val status: ChessStatus = ChessStatus.ONGOING,
    val mode: ChessGameMode = ChessGameMode.VS_AI_CLUB,
    val selectedSquare: Square? = null,
    val legalMovesForSelection: List<ChessMove> = emptyList(),
    val kingInCheckSquare: Square? = null,
    val pendingPromotion: PromotionRequest? = null,
    val isAiThinking: Boolean = false,
    val boardFlipped: Boolean = false,
    val canUndo: Boolean = false,
    val soundEnabled: Boolean = true,
    val darkThemeOverride: Boolean? = null
)

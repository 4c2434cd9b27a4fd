/*
 * Bundles every color the chess board, highlights, links and pieces need into one immutable value
 * that can be built and passed as a whole.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy() derives a variant by changing only some fields, and equals compares
 * every color.
 */
data class ChessColors(
    val boardLight: Color,
    val boardDark: Color,
    val boardFrame: Color,
    val accentGold: Color,
    val accentGoldSoft: Color,
    val selectedSquare: Color,
    val lastMoveSquare: Color,
    val legalMoveDot: Color,
    val captureRing: Color,
    val checkGlow: Color,
    val cardBorder: Color,
    val brandLink: Color,
    val whitePieceFill: Color,
    val whitePieceStroke: Color,
    val blackPieceFill: Color,
    val blackPieceStroke: Color
)

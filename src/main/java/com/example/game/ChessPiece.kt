/*
 * Pairs a piece's colour with its type, compared by both fields.
 */
package com.example.game

data class ChessPiece(val color: PieceColor, val type: PieceType)

/*
 * Bundles a move's from and to squares with the moving side's color.
 */
package com.example.game

data class PromotionRequest(
    val from: Square,
    val to: Square,
    val color: PieceColor
)

/*
 * Chooses one of two fixed palettes from a dark-mode flag and exposes it two ways: a Material 3
 * color scheme applied through MaterialTheme, and a chess-specific ChessColors set published
 * through LocalChessColors. Both choices follow the same flag, so board colors and Material
 * surfaces always switch together. UI wrapped in ChessMasterTheme reads board colors via
 * LocalChessColors.current.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Selection, last-move, capture, check and piece colors are shared with the dark set; only board,
 * coordinate, accent, border and link tones differ.
 */
private val LightChessColors = ChessColors(
    boardLight = boardMapleLight,
    boardDark = boardWalnutLight,
    boardCoordinate = Color(0xFF6B482E),
    accent = crownGoldLight,
    accentSoft = crownGoldSoftLight,
    selectedSquareTint = selectedSquareTint,
    lastMoveTint = lastMoveTint,
    moveIndicator = legalDotLight,
    captureHint = captureRingColor,
    checkGlow = checkGlowColor,
    parchmentBorder = parchmentBorderLight,
    brandLink = brandLinkLight,
    whitePieceFill = whitePieceFill,
    whitePieceStroke = whitePieceStroke,
    blackPieceFill = blackPieceFill,
    blackPieceStroke = blackPieceStroke
)

/**
 * The parchmentBorder slot takes the dark espresso border, the same value DarkColorScheme uses as
 * its outline.
 */
private val DarkChessColors = ChessColors(
    boardLight = boardMapleDark,
    boardDark = boardWalnutDark,
    boardCoordinate = Color(0xFF4A3424),
    accent = crownGoldDark,
    accentSoft = crownGoldSoftDark,
    selectedSquareTint = selectedSquareTint,
    lastMoveTint = lastMoveTint,
    moveIndicator = legalDotDark,
    captureHint = captureRingColor,
    checkGlow = checkGlowColor,
    parchmentBorder = espressoBorderDark,
    brandLink = brandLinkDark,
    whitePieceFill = whitePieceFill,
    whitePieceStroke = whitePieceStroke,
    blackPieceFill = blackPieceFill,
    blackPieceStroke = blackPieceStroke
)

/**
 * Defaults to the light palette, so a read outside ChessMasterTheme yields light colors instead of
 * failing. Being static, a change in the provided value recomposes the whole provided subtree
 * rather than tracking individual readers.
 */
val LocalChessColors = staticCompositionLocalOf { LightChessColors }

private val LightColorScheme = lightColorScheme(
    primary = crownGoldLight,
    onPrimary = androidx.compose.ui.graphics.Color.White,
    primaryContainer = crownGoldSoftLight,
    onPrimaryContainer = espressoInkLight,
    secondary = boardWalnutLight,
    onSecondary = androidx.compose.ui.graphics.Color.White,
    background = parchmentBackgroundLight,
    onBackground = espressoInkLight,
    surface = parchmentSurfaceLight,
    onSurface = espressoInkLight,
    surfaceVariant = parchmentSurfaceVariantLight,
    onSurfaceVariant = espressoInkMutedLight,
    outline = parchmentBorderLight
)

private val DarkColorScheme = darkColorScheme(
    primary = crownGoldDark,
    onPrimary = espressoBackgroundDark,
    primaryContainer = crownGoldSoftDark,
    onPrimaryContainer = ivoryInkDark,
    secondary = boardWalnutDark,
    onSecondary = ivoryInkDark,
    background = espressoBackgroundDark,
    onBackground = ivoryInkDark,
    surface = espressoSurfaceDark,
    onSurface = ivoryInkDark,
    surfaceVariant = espressoSurfaceVariantDark,
    onSurfaceVariant = ivoryInkMutedDark,
    outline = espressoBorderDark
)

@Composable
fun ChessMasterTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
    val chessColors = if (darkTheme) DarkChessColors else LightChessColors
    // The provider wraps MaterialTheme, so content sees both the chess palette and the Material
    // scheme.
    CompositionLocalProvider(LocalChessColors provides chessColors) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = appTypography,
            content = content
        )
    }
}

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
 * frame, accent, border and link tones differ.
 */
private val LightChessColors = ChessColors(
    boardLight = BoardMapleLight,
    boardDark = BoardWalnutLight,
    boardFrame = Color(0xFF6B482E),
    accentGold = CrownGoldLight,
    accentGoldSoft = CrownGoldSoftLight,
    selectedSquare = SelectedSquareTint,
    lastMoveSquare = LastMoveTint,
    legalMoveDot = LegalDotLight,
    captureRing = CaptureRingColor,
    checkGlow = CheckGlowColor,
    cardBorder = ParchmentBorderLight,
    brandLink = BrandLinkLight,
    whitePieceFill = WhitePieceFill,
    whitePieceStroke = WhitePieceStroke,
    blackPieceFill = BlackPieceFill,
    blackPieceStroke = BlackPieceStroke
)

/**
 * The cardBorder slot takes the dark espresso border, the same value DarkColorScheme uses as
 * its outline.
 */
private val DarkChessColors = ChessColors(
    boardLight = BoardMapleDark,
    boardDark = BoardWalnutDark,
    boardFrame = Color(0xFF4A3424),
    accentGold = CrownGoldDark,
    accentGoldSoft = CrownGoldSoftDark,
    selectedSquare = SelectedSquareTint,
    lastMoveSquare = LastMoveTint,
    legalMoveDot = LegalDotDark,
    captureRing = CaptureRingColor,
    checkGlow = CheckGlowColor,
    cardBorder = EspressoBorderDark,
    brandLink = BrandLinkDark,
    whitePieceFill = WhitePieceFill,
    whitePieceStroke = WhitePieceStroke,
    blackPieceFill = BlackPieceFill,
    blackPieceStroke = BlackPieceStroke
)

/**
 * Defaults to the light palette, so a read outside ChessMasterTheme yields light colors instead of
 * failing. Being static, a change in the provided value recomposes the whole provided subtree
 * rather than tracking individual readers.
 */
val LocalChessColors = staticCompositionLocalOf { LightChessColors }

private val LightColorScheme = lightColorScheme(
    primary = CrownGoldLight,
    onPrimary = Color.White,
    primaryContainer = CrownGoldSoftLight,
    onPrimaryContainer = EspressoInkLight,
    secondary = BoardWalnutLight,
    onSecondary = Color.White,
    background = ParchmentBackgroundLight,
    onBackground = EspressoInkLight,
    surface = ParchmentSurfaceLight,
    onSurface = EspressoInkLight,
    surfaceVariant = ParchmentSurfaceVariantLight,
    onSurfaceVariant = EspressoInkMutedLight,
    outline = ParchmentBorderLight
)

private val DarkColorScheme = darkColorScheme(
    primary = CrownGoldDark,
    onPrimary = EspressoBackgroundDark,
    primaryContainer = CrownGoldSoftDark,
    onPrimaryContainer = IvoryInkDark,
    secondary = BoardWalnutDark,
    onSecondary = IvoryInkDark,
    background = EspressoBackgroundDark,
    onBackground = IvoryInkDark,
    surface = EspressoSurfaceDark,
    onSurface = IvoryInkDark,
    surfaceVariant = EspressoSurfaceVariantDark,
    onSurfaceVariant = IvoryInkMutedDark,
    outline = EspressoBorderDark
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

/*
 * Defines fixed ARGB color constants, mostly in light and dark pairs, for surfaces, ink, board
 * squares, gold accents, move highlights and pieces; the pairing is by name only.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Light palette — warm parchment, espresso ink
val ParchmentBackgroundLight = Color(0xFFF7F4EE)
val ParchmentSurfaceLight = Color(0xFFFFFFFF)
val ParchmentSurfaceVariantLight = Color(0xFFEEE6DA)
val EspressoInkLight = Color(0xFF211A16)
val EspressoInkMutedLight = Color(0xFF6B5D53)
val ParchmentBorderLight = Color(0xFFD9CEBE)

// Dark palette — deep espresso, ivory ink
val EspressoBackgroundDark = Color(0xFF14110F)
val EspressoSurfaceDark = Color(0xFF1F1A17)
val EspressoSurfaceVariantDark = Color(0xFF2B241F)
val IvoryInkDark = Color(0xFFF5EFE6)
val IvoryInkMutedDark = Color(0xFFB5A698)
val EspressoBorderDark = Color(0xFF3E332B)

// Checkered board palette
val BoardMapleLight = Color(0xFFF0D9B5)
val BoardWalnutLight = Color(0xFFB58863)
val BoardMapleDark = Color(0xFFD9C3A3)
val BoardWalnutDark = Color(0xFF8C6245)

// Accent palette
val CrownGoldLight = Color(0xFFC98A1B)
val CrownGoldDark = Color(0xFFF0B849)
val CrownGoldSoftLight = Color(0xFFFFF4DC)
val CrownGoldSoftDark = Color(0xFF3A2C14)

/**
 * The leading byte is alpha: 0x99 is 153 of 255, about 60% opaque, so the square beneath still
 * shows through.
 */
val SelectedSquareTint = Color(0x99F6C945)
/**
 * Alpha 0x66 is 40%, fainter than the selection tint.
 */
val LastMoveTint = Color(0x66D6B33D)
/**
 * Legal-move dots reuse the ink and dark background hues at roughly 30% and 35% alpha.
 */
val LegalDotLight = Color(0x4D211A16)
val LegalDotDark = Color(0x5914110F)
val CaptureRingColor = Color(0xFFD93B3B)
val CheckGlowColor = Color(0xFFE53935)

val BrandLinkLight = Color(0xFF9E6210)
val BrandLinkDark = Color(0xFFF3C365)

// Piece palette
val WhitePieceFill = Color(0xFFFFFBF2)
/**
 * Each fill pairs with a stroke of opposite lightness, giving every piece a contrasting outline.
 */
val WhitePieceStroke = Color(0xFF231B16)
val BlackPieceFill = Color(0xFF231D1A)
val BlackPieceStroke = Color(0xFFF5E6C8)

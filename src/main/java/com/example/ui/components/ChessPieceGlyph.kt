/*
 * Draws a chess piece entirely with Compose canvas primitives, scaled to whatever size the
 * modifier gives. ChessPieceGlyph picks fill, outline and detail colors from the themed palette by
 * piece color. It derives two stroke widths from the canvas's smaller side, paints a shared
 * shadow, then dispatches on piece type to one private DrawScope extension. Each extension places
 * points as fractions of width and height, so silhouettes stretch on non-square canvases, while
 * circle radii use min(w, h) to stay round. Every silhouette rests on the same base line at 0.86h,
 * inside the shadow band.
 */
package com.example.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import com.example.game.ChessPiece
import com.example.game.PieceColor
import com.example.game.PieceType
import com.example.ui.theme.LocalChessColors
import kotlin.math.min

/**
 * Vector-drawn chess piece, scaled to the canvas size and colored from the current chess theme.
 */
@Composable
fun ChessPieceGlyph(piece: ChessPiece, modifier: Modifier = Modifier) {
    val colors = LocalChessColors.current
    val fill = if (piece.color == PieceColor.WHITE) colors.whitePieceFill else colors.blackPieceFill
    val stroke = if (piece.color == PieceColor.WHITE) colors.whitePieceStroke else colors.blackPieceStroke
    // Detail marks reuse the outline color at lower opacity, so inner lines read lighter than the
    // silhouette edge; the alpha is 0.75 for white pieces and 0.72 for black.
    val detailStroke = if (piece.color == PieceColor.WHITE) {
        colors.whitePieceStroke.copy(alpha = 0.75f)
    } else {
        colors.blackPieceStroke.copy(alpha = 0.72f)
    }

    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        // Using the smaller side keeps stroke weights tied to the visible glyph rather than to a
        // stretched axis.
        val s = min(w, h)
        // Example: a 48px cell gives a 2.64px outline and a 1.824px detail stroke. The 1.4 floor
        // takes over below roughly a 25.5px side, and the 1.0 floor below roughly 26.3px.
        val strokeWidth = (s * 0.055f).coerceAtLeast(1.4f)
        val thinStroke = (s * 0.038f).coerceAtLeast(1.0f)

        // Drawn first so the piece paints over its upper part. It spans 0.17w–0.83w and
        // 0.83h–0.94h, so it shows below the 0.86h base, and it is black at 22% opacity for both
        // colors.
        drawOval(
            color = Color.Black.copy(alpha = 0.22f),
            topLeft = Offset(w * 0.17f, h * 0.83f),
            size = Size(w * 0.66f, h * 0.11f)
        )

        // Each piece type maps to exactly one drawing function, and all of them receive the same
        // colors and stroke widths computed above.
        when (piece.type) {
            PieceType.KING -> drawKing(w, h, fill, stroke, detailStroke, strokeWidth, thinStroke)
            PieceType.QUEEN -> drawQueen(w, h, fill, stroke, detailStroke, strokeWidth, thinStroke)
            PieceType.ROOK -> drawRook(w, h, fill, stroke, detailStroke, strokeWidth, thinStroke)
            PieceType.BISHOP -> drawBishop(w, h, fill, stroke, detailStroke, strokeWidth, thinStroke)
            PieceType.KNIGHT -> drawKnight(w, h, fill, stroke, detailStroke, strokeWidth, thinStroke)
            PieceType.PAWN -> drawPawn(w, h, fill, stroke, detailStroke, strokeWidth, thinStroke)
        }
    }
}

/**
 * Fill comes before stroke so the outline sits on top instead of being half covered by the fill.
 * Round caps and joins soften the sharp corners of crenellations and crown spikes.
 */
private fun DrawScope.drawFilledStrokedPath(path: Path, fill: Color, stroke: Color, strokeWidth: Float) {
    drawPath(path = path, color = fill, style = Fill)
    drawPath(path = path, color = stroke, style = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round))
}

/**
 * Paint order matters: body, then collar, then head, so each later shape covers the seams of the
 * one below.
 */
private fun DrawScope.drawPawn(w: Float, h: Float, fill: Color, stroke: Color, detail: Color, sw: Float, tsw: Float) {
    // The body flares from the 0.86h base up to a narrow neck 0.16w wide at 0.48h; the two curves
    // mirror each other about 0.5w.
    val body = Path().apply {
        moveTo(w * 0.24f, h * 0.86f)
        lineTo(w * 0.76f, h * 0.86f)
        lineTo(w * 0.72f, h * 0.76f)
        cubicTo(w * 0.62f, h * 0.68f, w * 0.60f, h * 0.56f, w * 0.58f, h * 0.48f)
        lineTo(w * 0.42f, h * 0.48f)
        cubicTo(w * 0.40f, h * 0.56f, w * 0.38f, h * 0.68f, w * 0.28f, h * 0.76f)
        close()
    }
    drawFilledStrokedPath(body, fill, stroke, sw)

    // The collar is filled and then outlined with identical geometry, so both calls must change
    // together. It spans 0.44h–0.52h and hides the neck's open top.
    drawRoundRect(
        color = fill,
        topLeft = Offset(w * 0.34f, h * 0.44f),
        size = Size(w * 0.32f, h * 0.08f),
        cornerRadius = CornerRadius(w * 0.04f, w * 0.04f)
    )
    drawRoundRect(
        color = stroke,
        topLeft = Offset(w * 0.34f, h * 0.44f),
        size = Size(w * 0.32f, h * 0.08f),
        cornerRadius = CornerRadius(w * 0.04f, w * 0.04f),
        style = Stroke(width = tsw)
    )

    val headCenter = Offset(w * 0.50f, h * 0.31f)
    // On a 100×100 canvas the radius is 14.5, so the head spans 16.5 to 45.5 vertically and
    // overlaps the collar top at 44, covering that edge.
    val headRadius = min(w, h) * 0.145f
    drawCircle(color = fill, radius = headRadius, center = headCenter)
    drawCircle(color = stroke, radius = headRadius, center = headCenter, style = Stroke(width = sw))
    drawLine(detail, Offset(w * 0.29f, h * 0.78f), Offset(w * 0.71f, h * 0.78f), tsw, StrokeCap.Round)
}

private fun DrawScope.drawRook(w: Float, h: Float, fill: Color, stroke: Color, detail: Color, sw: Float, tsw: Float) {
    // Traced clockwise as one closed outline, with three merlons at 0.18h separated by notches
    // 0.08h deep at 0.38–0.44w and 0.56–0.62w. The shaft runs 0.34–0.66w between the flares at
    // 0.38h and 0.68h.
    val rook = Path().apply {
        moveTo(w * 0.22f, h * 0.86f)
        lineTo(w * 0.78f, h * 0.86f)
        lineTo(w * 0.74f, h * 0.74f)
        lineTo(w * 0.66f, h * 0.68f)
        lineTo(w * 0.66f, h * 0.38f)
        lineTo(w * 0.74f, h * 0.32f)
        lineTo(w * 0.74f, h * 0.18f)
        lineTo(w * 0.62f, h * 0.18f)
        lineTo(w * 0.62f, h * 0.26f)
        lineTo(w * 0.56f, h * 0.26f)
        lineTo(w * 0.56f, h * 0.18f)
        lineTo(w * 0.44f, h * 0.18f)
        lineTo(w * 0.44f, h * 0.26f)
        lineTo(w * 0.38f, h * 0.26f)
        lineTo(w * 0.38f, h * 0.18f)
        lineTo(w * 0.26f, h * 0.18f)
        lineTo(w * 0.26f, h * 0.32f)
        lineTo(w * 0.34f, h * 0.38f)
        lineTo(w * 0.34f, h * 0.68f)
        lineTo(w * 0.26f, h * 0.74f)
        close()
    }
    drawFilledStrokedPath(rook, fill, stroke, sw)
    // The three detail lines mark the top flare, the lower flare and the base band.
    drawLine(detail, Offset(w * 0.34f, h * 0.38f), Offset(w * 0.66f, h * 0.38f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.32f, h * 0.70f), Offset(w * 0.68f, h * 0.70f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.27f, h * 0.78f), Offset(w * 0.73f, h * 0.78f), tsw, StrokeCap.Round)
}

private fun DrawScope.drawKnight(w: Float, h: Float, fill: Color, stroke: Color, detail: Color, sw: Float, tsw: Float) {
    // The head faces left, with the ear tip at (0.44w, 0.13h) and the muzzle's lowest point around
    // (0.20w, 0.47h). The 0.46w, 0.47h point forms the notch under the jaw.
    val knight = Path().apply {
        moveTo(w * 0.23f, h * 0.86f)
        lineTo(w * 0.77f, h * 0.86f)
        lineTo(w * 0.74f, h * 0.75f)
        cubicTo(w * 0.77f, h * 0.54f, w * 0.72f, h * 0.26f, w * 0.50f, h * 0.18f)
        lineTo(w * 0.44f, h * 0.13f)
        lineTo(w * 0.39f, h * 0.22f)
        cubicTo(w * 0.30f, h * 0.29f, w * 0.22f, h * 0.39f, w * 0.20f, h * 0.47f)
        cubicTo(w * 0.20f, h * 0.53f, w * 0.26f, h * 0.56f, w * 0.33f, h * 0.53f)
        lineTo(w * 0.46f, h * 0.47f)
        cubicTo(w * 0.42f, h * 0.58f, w * 0.30f, h * 0.66f, w * 0.26f, h * 0.75f)
        close()
    }
    drawFilledStrokedPath(knight, fill, stroke, sw)
    // Small filled dots sit inside the head: an outline-colored one near the top and a fainter
    // detail-colored one near the muzzle.
    drawCircle(color = stroke, radius = min(w, h) * 0.036f, center = Offset(w * 0.37f, h * 0.34f))
    drawCircle(color = detail, radius = min(w, h) * 0.022f, center = Offset(w * 0.26f, h * 0.47f))
    drawLine(detail, Offset(w * 0.27f, h * 0.78f), Offset(w * 0.73f, h * 0.78f), tsw, StrokeCap.Round)
}

private fun DrawScope.drawBishop(w: Float, h: Float, fill: Color, stroke: Color, detail: Color, sw: Float, tsw: Float) {
    // The top ball is drawn before the body so the body covers its lower edge. On a square canvas
    // the ball reaches 0.205h, while the body peak is at 0.19h.
    val mitreCenter = Offset(w * 0.50f, h * 0.15f)
    drawCircle(color = fill, radius = min(w, h) * 0.055f, center = mitreCenter)
    drawCircle(color = stroke, radius = min(w, h) * 0.055f, center = mitreCenter, style = Stroke(width = tsw))
    val bishop = Path().apply {
        moveTo(w * 0.23f, h * 0.86f)
        lineTo(w * 0.77f, h * 0.86f)
        lineTo(w * 0.72f, h * 0.75f)
        // The path goes up the right side, over the rounded mitre peaked at (0.50w, 0.19h), and
        // down the left, mirrored about 0.5w.
        cubicTo(w * 0.62f, h * 0.67f, w * 0.60f, h * 0.57f, w * 0.59f, h * 0.50f)
        cubicTo(w * 0.68f, h * 0.42f, w * 0.65f, h * 0.24f, w * 0.50f, h * 0.19f)
        cubicTo(w * 0.35f, h * 0.24f, w * 0.32f, h * 0.42f, w * 0.41f, h * 0.50f)
        cubicTo(w * 0.40f, h * 0.57f, w * 0.38f, h * 0.67f, w * 0.28f, h * 0.75f)
        close()
    }
    drawFilledStrokedPath(bishop, fill, stroke, sw)
    // A diagonal slit across the mitre, followed by the waist line and the base band.
    drawLine(detail, Offset(w * 0.44f, h * 0.32f), Offset(w * 0.56f, h * 0.42f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.38f, h * 0.53f), Offset(w * 0.62f, h * 0.53f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.28f, h * 0.78f), Offset(w * 0.72f, h * 0.78f), tsw, StrokeCap.Round)
}

private fun DrawScope.drawQueen(w: Float, h: Float, fill: Color, stroke: Color, detail: Color, sw: Float, tsw: Float) {
    // Spikes alternate with dips: outer tips at (0.18w/0.82w, 0.29h), inner tips at 0.23h and a
    // central dip at 0.42h, so the middle has no spike of its own.
    val queen = Path().apply {
        moveTo(w * 0.22f, h * 0.86f)
        lineTo(w * 0.78f, h * 0.86f)
        lineTo(w * 0.73f, h * 0.73f)
        lineTo(w * 0.82f, h * 0.29f)
        lineTo(w * 0.65f, h * 0.46f)
        lineTo(w * 0.64f, h * 0.23f)
        lineTo(w * 0.50f, h * 0.42f)
        lineTo(w * 0.36f, h * 0.23f)
        lineTo(w * 0.35f, h * 0.46f)
        lineTo(w * 0.18f, h * 0.29f)
        lineTo(w * 0.27f, h * 0.73f)
        close()
    }
    drawFilledStrokedPath(queen, fill, stroke, sw)
    // Ball centers sit slightly above the spikes, for example 0.26h against the outer tips at
    // 0.29h, so each ball caps its tip. The middle ball at 0.17h has no spike beneath it.
    val crownPoints = listOf(
        Offset(w * 0.18f, h * 0.26f),
        Offset(w * 0.36f, h * 0.20f),
        Offset(w * 0.50f, h * 0.17f),
        Offset(w * 0.64f, h * 0.20f),
        Offset(w * 0.82f, h * 0.26f)
    )
    // This stem supplies the missing middle spike, from the central dip up to the middle ball. It
    // is drawn before the balls so the ball covers its end.
    drawLine(stroke, Offset(w * 0.50f, h * 0.40f), Offset(w * 0.50f, h * 0.20f), sw * 0.9f, StrokeCap.Round)
    val crownRadius = min(w, h) * 0.045f
    crownPoints.forEach { point ->
        drawCircle(color = fill, radius = crownRadius, center = point)
        drawCircle(color = stroke, radius = crownRadius, center = point, style = Stroke(width = tsw))
    }
    drawLine(detail, Offset(w * 0.28f, h * 0.71f), Offset(w * 0.72f, h * 0.71f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.26f, h * 0.79f), Offset(w * 0.74f, h * 0.79f), tsw, StrokeCap.Round)
}

private fun DrawScope.drawKing(w: Float, h: Float, fill: Color, stroke: Color, detail: Color, sw: Float, tsw: Float) {
    // The cross is drawn before the body. Its upright stops at 0.29h, just above the body's center
    // dip at 0.31h; its round cap reaches into the body, which is then painted over it.
    drawLine(stroke, Offset(w * 0.50f, h * 0.11f), Offset(w * 0.50f, h * 0.29f), sw * 1.15f, StrokeCap.Round)
    drawLine(stroke, Offset(w * 0.41f, h * 0.18f), Offset(w * 0.59f, h * 0.18f), sw * 1.15f, StrokeCap.Round)
    val king = Path().apply {
        moveTo(w * 0.22f, h * 0.86f)
        lineTo(w * 0.78f, h * 0.86f)
        lineTo(w * 0.74f, h * 0.74f)
        // Two lobes meet at the central dip (0.50w, 0.31h), each bulging outward beyond the base
        // width before tapering back to the 0.74h waist.
        cubicTo(w * 0.80f, h * 0.58f, w * 0.84f, h * 0.38f, w * 0.69f, h * 0.34f)
        cubicTo(w * 0.60f, h * 0.32f, w * 0.55f, h * 0.38f, w * 0.50f, h * 0.31f)
        cubicTo(w * 0.45f, h * 0.38f, w * 0.40f, h * 0.32f, w * 0.31f, h * 0.34f)
        cubicTo(w * 0.16f, h * 0.38f, w * 0.20f, h * 0.58f, w * 0.26f, h * 0.74f)
        close()
    }
    drawFilledStrokedPath(king, fill, stroke, sw)
    drawLine(detail, Offset(w * 0.50f, h * 0.33f), Offset(w * 0.50f, h * 0.68f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.28f, h * 0.70f), Offset(w * 0.72f, h * 0.70f), tsw, StrokeCap.Round)
    drawLine(detail, Offset(w * 0.26f, h * 0.79f), Offset(w * 0.74f, h * 0.79f), tsw, StrokeCap.Round)
}

package com.example.game

import kotlin.math.abs

/**
 * Chess rules engine.
 * Implements: board setup, move generation, check/checkmate/stalemate detection,
 * castling, en passant capture, and pawn promotion.
 */
object ChessEngine {

    /**
     * Builds the standard starting layout on a 64-cell list indexed row * 8 + col. Row 0 holds
     * black's back rank and row 7 holds white's, so white starts at the bottom and moves toward
     * row 0. Only the cells are passed, so every other field of the position comes from
     * ChessPosition's default arguments.
     */
    fun initialPosition(): ChessPosition {
        val cells = MutableList<ChessPiece?>(64) { null }
        // Listed from column 0 to 7, so the king lands on column 4 and the rooks on columns 0 and
        // 7, which are the squares the castling code checks.
        val backRank = listOf(
            PieceType.ROOK, PieceType.KNIGHT, PieceType.BISHOP, PieceType.QUEEN,
            PieceType.KING, PieceType.BISHOP, PieceType.KNIGHT, PieceType.ROOK
        )
        for (c in 0 until 8) {
            // Black back rank (row 0) and pawns (row 1)
            cells[0 * 8 + c] = ChessPiece(PieceColor.BLACK, backRank[c])
            cells[1 * 8 + c] = ChessPiece(PieceColor.BLACK, PieceType.PAWN)
            // White pawns (row 6) and back rank (row 7)
            cells[6 * 8 + c] = ChessPiece(PieceColor.WHITE, PieceType.PAWN)
            cells[7 * 8 + c] = ChessPiece(PieceColor.WHITE, backRank[c])
        }
        return ChessPosition(cells)
    }

    /**
     * Row and column offsets for the eight knight jumps, shared by attack detection and move
     * generation.
     */
    private val KNIGHT_DELTAS = arrayOf(
        -2 to -1, -2 to 1, -1 to -2, -1 to 2, 1 to -2, 1 to 2, 2 to -1, 2 to 1
    )
    private val BISHOP_DIRS = arrayOf(-1 to -1, -1 to 1, 1 to -1, 1 to 1)
    private val ROOK_DIRS = arrayOf(-1 to 0, 1 to 0, 0 to -1, 0 to 1)
    /**
     * The four diagonals followed by the four straights, concatenated into one array.
     */
    private val QUEEN_DIRS = BISHOP_DIRS + ROOK_DIRS

    /**
     * Scans in index order and returns the first king of that color it finds, or null when there
     * is none.
     */
    fun findKingSquare(position: ChessPosition, color: PieceColor): Square? {
        for (idx in 0 until 64) {
            val p = position.board[idx]
            if (p != null && p.color == color && p.type == PieceType.KING) return Square.fromIndex(idx)
        }
        return null
    }

    /** Returns true if `target` square is attacked by any piece of `byColor`. */
    fun isSquareAttacked(position: ChessPosition, target: Square, byColor: PieceColor): Boolean {
        // Rather than generating the attacker's moves, looks outward from the target for each
        // piece type that could reach it. The first match returns true, so the order of the checks
        // only affects speed.
        val r = target.row
        val c = target.col

        // Pawn attacks: a pawn of `byColor` attacks diagonally one step "forward" toward its
        // promotion rank. White moves toward row 0, black moves toward row 7.
        val pawnRow = if (byColor == PieceColor.WHITE) r + 1 else r - 1
        // The attacking pawn sits one row behind the target, as seen from its own direction of
        // travel. Example: for a white attacker and a target on row 3, the pawn would be on row 4.
        // A target on row 7 would need a pawn on row 8, so the check is skipped.
        if (pawnRow in 0..7) {
            for (dc in intArrayOf(-1, 1)) {
                val p = position.pieceAt(pawnRow, c + dc)
                if (p != null && p.color == byColor && p.type == PieceType.PAWN) return true
            }
        }

        // Knight attacks
        for ((dr, dc) in KNIGHT_DELTAS) {
            val p = position.pieceAt(r + dr, c + dc)
            if (p != null && p.color == byColor && p.type == PieceType.KNIGHT) return true
        }

        // King attacks (also relevant for castling legality checks)
        for (dr in -1..1) for (dc in -1..1) {
            // The eight neighbouring squares; counting adjacency to a king as an attack keeps the
            // two kings from ever standing side by side.
            if (dr == 0 && dc == 0) continue
            val p = position.pieceAt(r + dr, c + dc)
            if (p != null && p.color == byColor && p.type == PieceType.KING) return true
        }

        // Sliding diagonals (bishop / queen)
        for ((dr, dc) in BISHOP_DIRS) {
            var nr = r + dr
            var nc = c + dc
            while (nr in 0..7 && nc in 0..7) {
                val p = position.pieceAt(nr, nc)
                // The first occupied square on a ray blocks everything behind it. It counts as an
                // attack only if it holds an enemy bishop or queen.
                if (p != null) {
                    if (p.color == byColor && (p.type == PieceType.BISHOP || p.type == PieceType.QUEEN)) return true
                    break
                }
                nr += dr
                nc += dc
            }
        }
        // Sliding straights (rook / queen)
        for ((dr, dc) in ROOK_DIRS) {
            var nr = r + dr
            var nc = c + dc
            while (nr in 0..7 && nc in 0..7) {
                val p = position.pieceAt(nr, nc)
                if (p != null) {
                    if (p.color == byColor && (p.type == PieceType.ROOK || p.type == PieceType.QUEEN)) return true
                    break
                }
                nr += dr
                nc += dc
            }
        }
        return false
    }

    fun isKingInCheck(position: ChessPosition, color: PieceColor): Boolean {
        // A board without that king reports no check instead of failing.
        val kingSq = findKingSquare(position, color) ?: return false
        return isSquareAttacked(position, kingSq, color.opposite())
    }

    /** Fully legal moves (filtered to not leave own king in check) for the piece on `from`. */
    fun generateLegalMovesFrom(position: ChessPosition, from: Square): List<ChessMove> {
        // An empty square, or a piece not belonging to the side to move, yields no moves, so any
        // square can be queried.
        val piece = position.pieceAt(from) ?: return emptyList()
        if (piece.color != position.turn) return emptyList()
        val pseudo = mutableListOf<ChessMove>()
        generatePseudoMovesForPiece(position, from, piece, pseudo)
        // Each pseudo-move is played on a copy, and moves that leave the mover's own king attacked
        // are dropped. This one test covers pins, stepping into check and ignoring an existing
        // check.
        return pseudo.filter { move ->
            val next = applyMove(position, move)
            !isKingInCheck(next, piece.color)
        }
    }

    /** All fully legal moves for the side to move. */
    fun generateLegalMoves(position: ChessPosition): List<ChessMove> {
        val color = position.turn
        val pseudo = mutableListOf<ChessMove>()
        for (idx in 0 until 64) {
            val piece = position.board[idx] ?: continue
            if (piece.color != color) continue
            generatePseudoMovesForPiece(position, Square.fromIndex(idx), piece, pseudo)
        }
        // Same filter as generateLegalMovesFrom, applied to every piece of the side to move. Each
        // candidate costs one applyMove plus one attack scan.
        return pseudo.filter { move ->
            val next = applyMove(position, move)
            !isKingInCheck(next, color)
        }
    }

    /**
     * Appends to out rather than returning a list, so moves for many pieces can be gathered
     * together. The moves here may still leave the own king in check.
     */
    private fun generatePseudoMovesForPiece(
        position: ChessPosition,
        from: Square,
        piece: ChessPiece,
        out: MutableList<ChessMove>
    ) {
        val r = from.row
        val c = from.col
        val enemy = piece.color.opposite()

        when (piece.type) {
            PieceType.PAWN -> {
                // "forward" always decreases row for white, increases for black.
                // Pawns move "up" toward their promotion rank: white → row 0, black → row 7.
                val dir = if (piece.color == PieceColor.WHITE) -1 else 1
                val startRow = if (piece.color == PieceColor.WHITE) 6 else 1
                val promoRow = if (piece.color == PieceColor.WHITE) 0 else 7

                // Single/double step
                val nr1 = r + dir
                // The double step sits inside the non-promotion branch, so it needs the first
                // square empty as well as the pawn on its start row. Example: a white pawn at row
                // 6, col 4 gets row 5 and row 4.
                if (nr1 in 0..7 && position.pieceAt(nr1, c) == null) {
                    val to1 = Square(nr1, c)
                    // Reaching the promotion row produces four moves, one per PROMOTION_CHOICES
                    // entry, instead of a plain move.
                    if (nr1 == promoRow) {
                        for (promo in PROMOTION_CHOICES) {
                            out.add(ChessMove(from, to1, promotion = promo))
                        }
                    } else {
                        out.add(ChessMove(from, to1))
                        val nr2 = r + dir * 2
                        if (r == startRow && position.pieceAt(nr2, c) == null) {
                            out.add(ChessMove(from, Square(nr2, c)))
                        }
                    }
                }
                // Captures & en passant
                for (dc in intArrayOf(-1, 1)) {
                    val nc = c + dc
                    // Skips capture squares that fall off the board on either the row or the
                    // column.
                    if (nr1 !in 0..7 || nc !in 0..7) continue
                    val target = Square(nr1, nc)
                    val occupant = position.pieceAt(target)
                    if (occupant != null && occupant.color == enemy) {
                        if (nr1 == promoRow) {
                            for (promo in PROMOTION_CHOICES) {
                                out.add(ChessMove(from, target, promotion = promo))
                            }
                        } else {
                            out.add(ChessMove(from, target))
                        }
                    } else if (position.enPassantTarget == target) {
                        out.add(ChessMove(from, target, isEnPassant = true))
                    }
                }
            }
            PieceType.KNIGHT -> {
                for ((dr, dc) in KNIGHT_DELTAS) {
                    val nr = r + dr
                    val nc = c + dc
                    if (nr !in 0..7 || nc !in 0..7) continue
                    val occupant = position.pieceAt(nr, nc)
                    // Own pieces block the jump; empty squares and enemy pieces are accepted.
                    if (occupant == null || occupant.color == enemy) {
                        out.add(ChessMove(from, Square(nr, nc)))
                    }
                }
            }
            PieceType.BISHOP -> addSlidingMoves(position, from, enemy, BISHOP_DIRS, out)
            PieceType.ROOK -> addSlidingMoves(position, from, enemy, ROOK_DIRS, out)
            PieceType.QUEEN -> addSlidingMoves(position, from, enemy, QUEEN_DIRS, out)
            PieceType.KING -> {
                for (dr in -1..1) {
                    for (dc in -1..1) {
                        if (dr == 0 && dc == 0) continue
                        val nr = r + dr
                        val nc = c + dc
                        if (nr !in 0..7 || nc !in 0..7) continue
                        val occupant = position.pieceAt(nr, nc)
                        if (occupant == null || occupant.color == enemy) {
                            out.add(ChessMove(from, Square(nr, nc)))
                        }
                    }
                }
                // Castling (pseudo-legal; actual legality vs. check is filtered by caller).
                val homeRow = if (piece.color == PieceColor.WHITE) 7 else 0
                // Castling is considered only for a king on column 4 of its home row that is not
                // currently attacked. For each side, the code then checks the rights flag, the
                // rook's presence, the empty squares between, and the squares the king passes
                // over.
                if (r == homeRow && c == 4 && !isSquareAttacked(position, from, enemy)) {
                    val canKingSide = if (piece.color == PieceColor.WHITE)
                        position.castlingRights.whiteKingSide else position.castlingRights.blackKingSide
                    if (canKingSide) {
                        val rook = position.pieceAt(homeRow, 7)
                        val f = Square(homeRow, 5)
                        val g = Square(homeRow, 6)
                        // Kingside requires columns 5 and 6 to be empty and unattacked.
                        if (rook?.color == piece.color && rook?.type == PieceType.ROOK &&
                            position.pieceAt(f) == null && position.pieceAt(g) == null &&
                            !isSquareAttacked(position, f, enemy) && !isSquareAttacked(position, g, enemy)
                        ) {
                            out.add(ChessMove(from, g, isCastleKingSide = true))
                        }
                    }
                    val canQueenSide = if (piece.color == PieceColor.WHITE)
                        position.castlingRights.whiteQueenSide else position.castlingRights.blackQueenSide
                    if (canQueenSide) {
                        val rook = position.pieceAt(homeRow, 0)
                        val d = Square(homeRow, 3)
                        val cSq = Square(homeRow, 2)
                        val b = Square(homeRow, 1)
                        // Queenside requires columns 1, 2 and 3 to be empty, but only columns 3
                        // and 2 must be unattacked, because the king never crosses column 1.
                        if (rook?.color == piece.color && rook?.type == PieceType.ROOK &&
                            position.pieceAt(d) == null && position.pieceAt(cSq) == null && position.pieceAt(b) == null &&
                            !isSquareAttacked(position, d, enemy) && !isSquareAttacked(position, cSq, enemy)
                        ) {
                            out.add(ChessMove(from, cSq, isCastleQueenSide = true))
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks each direction toward the edge. An empty square is added and the walk continues; an
     * enemy piece is added as a capture and ends the ray; an own piece ends the ray without a
     * move.
     */
    private fun addSlidingMoves(
        position: ChessPosition,
        from: Square,
        enemy: PieceColor,
        dirs: Array<Pair<Int, Int>>,
        out: MutableList<ChessMove>
    ) {
        for ((dr, dc) in dirs) {
            var nr = from.row + dr
            var nc = from.col + dc
            while (nr in 0..7 && nc in 0..7) {
                val occupant = position.pieceAt(nr, nc)
                if (occupant == null) {
                    out.add(ChessMove(from, Square(nr, nc)))
                } else {
                    if (occupant.color == enemy) out.add(ChessMove(from, Square(nr, nc)))
                    break
                }
                nr += dr
                nc += dc
            }
        }
    }

    /**
     * Builds a new position and leaves the given one unchanged, which lets the legality filter try
     * moves freely. If the from square is empty, the input position is returned as it is, turn
     * included.
     */
    fun applyMove(position: ChessPosition, move: ChessMove): ChessPosition {
        val newBoard = position.board.toMutableList()
        val moving = newBoard[move.from.index] ?: return position
        // Holds the ordinary capture. En passant replaces it below, because its destination square
        // is empty.
        var capturedPiece = newBoard[move.to.index]
        newBoard[move.from.index] = null

        // En passant: remove the pawn that double-stepped past the destination square.
        if (move.isEnPassant) {
            // The pawn taken en passant stands beside the mover, on the from row and the to
            // column. Example: a white pawn at row 3, col 4 capturing to row 2, col 5 removes
            // index 3 * 8 + 5 = 29.
            val capturedPawnRow = move.from.row
            val capturedPawnIdx = capturedPawnRow * 8 + move.to.col
            capturedPiece = newBoard[capturedPawnIdx]
            newBoard[capturedPawnIdx] = null
        }

        // On promotion, the pawn is replaced by a new piece of the same color and the chosen type.
        val placed = if (move.promotion != null) ChessPiece(moving.color, move.promotion) else moving
        newBoard[move.to.index] = placed

        // Castling: also move the rook.
        if (move.isCastleKingSide) {
            // The king has already landed on column 6 or 2. Here the rook on the same row moves
            // from column 7 to 5, or from column 0 to 3.
            val homeRow = move.from.row
            val rook = newBoard[homeRow * 8 + 7]
            newBoard[homeRow * 8 + 5] = rook
            newBoard[homeRow * 8 + 7] = null
        } else if (move.isCastleQueenSide) {
            val homeRow = move.from.row
            val rook = newBoard[homeRow * 8 + 0]
            newBoard[homeRow * 8 + 3] = rook
            newBoard[homeRow * 8 + 0] = null
        }

        // Rights only ever change from true to false. Any king move clears both rights for its
        // color. A move from or to a rook's home corner clears that corner's right, whether the
        // rook moved away or was captured there.
        val newCastling = run {
            var rights = position.castlingRights
            if (moving.type == PieceType.KING) {
                rights = if (moving.color == PieceColor.WHITE)
                    rights.copy(whiteKingSide = false, whiteQueenSide = false)
                else rights.copy(blackKingSide = false, blackQueenSide = false)
            }
            // Rook moved/captured removes that side's castling right.
            if (move.from == Square(7, 7) || move.to == Square(7, 7)) rights = rights.copy(whiteKingSide = false)
            if (move.from == Square(7, 0) || move.to == Square(7, 0)) rights = rights.copy(whiteQueenSide = false)
            if (move.from == Square(0, 7) || move.to == Square(0, 7)) rights = rights.copy(blackKingSide = false)
            if (move.from == Square(0, 0) || move.to == Square(0, 0)) rights = rights.copy(blackQueenSide = false)
            rights
        }

        // A double step records the skipped square for the next ply only; every other move clears
        // it. Example: a pawn moving from row 6 to row 4 leaves row 5, same column.
        val newEnPassantTarget = if (moving.type == PieceType.PAWN && abs(move.to.row - move.from.row) == 2) {
            Square((move.from.row + move.to.row) / 2, move.from.col)
        } else null

        // Counts half-moves since the last pawn move or capture and resets to 0 on either.
        // evaluateStatus declares the draw when it reaches 100.
        val newHalfMove = if (moving.type == PieceType.PAWN || capturedPiece != null) 0 else position.halfMoveClock + 1
        // The full-move number increases only after black has moved.
        val newFullMove = if (position.turn == PieceColor.BLACK) position.fullMoveNumber + 1 else position.fullMoveNumber

        // Track captured pieces for display, sorted by descending material value.
        val capturedByWhite = if (capturedPiece != null && moving.color == PieceColor.WHITE)
            (position.capturedByWhite + capturedPiece.type).sortedByDescending { it.materialValue }
        else position.capturedByWhite
        // The list is rebuilt with the new type appended, then sorted by descending materialValue.
        val capturedByBlack = if (capturedPiece != null && moving.color == PieceColor.BLACK)
            (position.capturedByBlack + capturedPiece.type).sortedByDescending { it.materialValue }
        else position.capturedByBlack

        return ChessPosition(
            board = newBoard,
            turn = position.turn.opposite(),
            castlingRights = newCastling,
            enPassantTarget = newEnPassantTarget,
            halfMoveClock = newHalfMove,
            fullMoveNumber = newFullMove,
            capturedByWhite = capturedByWhite,
            capturedByBlack = capturedByBlack,
            lastMove = move
        )
    }

    /** Determines the game status for the side to move in `position`. */
    fun evaluateStatus(position: ChessPosition): ChessStatus {
        // Having no legal moves decides the game first: if the side to move is in check, the other
        // color wins by mate; otherwise it is stalemate. Only when moves exist are the two draw
        // rules checked, then check versus ongoing.
        val legalMoves = generateLegalMoves(position)
        val inCheck = isKingInCheck(position, position.turn)

        if (legalMoves.isEmpty()) {
            return if (inCheck) {
                if (position.turn == PieceColor.WHITE) ChessStatus.CHECKMATE_BLACK_WINS
                else ChessStatus.CHECKMATE_WHITE_WINS
            } else {
                ChessStatus.STALEMATE
            }
        }
        // 100 half-moves means fifty moves by each side without a pawn move or capture.
        if (position.halfMoveClock >= 100) return ChessStatus.DRAW_FIFTY_MOVE
        if (isInsufficientMaterial(position)) return ChessStatus.DRAW_INSUFFICIENT_MATERIAL
        return if (inCheck) ChessStatus.CHECK else ChessStatus.ONGOING
    }

    /**
     * Any pawn, rook or queen stops the scan at once and rules out this draw. Otherwise knights
     * and bishops are counted per color, and each one's square shade is stored as (row + col) % 2.
     */
    private fun isInsufficientMaterial(position: ChessPosition): Boolean {
        val remaining = mutableListOf<Pair<PieceType, Int>>() // piece type + square color
        var minorCount = 0
        var minorWhite = 0
        var minorBlack = 0
        var hasAnyOther = false
        for (idx in 0 until 64) {
            val p = position.board[idx] ?: continue
            when (p.type) {
                PieceType.PAWN, PieceType.ROOK, PieceType.QUEEN -> { hasAnyOther = true; break }
                PieceType.KNIGHT, PieceType.BISHOP -> {
                    minorCount++
                    if (p.color == PieceColor.WHITE) minorWhite++ else minorBlack++
                    remaining.add(p.type to (idx / 8 + idx % 8) % 2)
                }
                else -> {}
            }
        }
        if (hasAnyOther) return false
        // With at most one knight or bishop on the board, no mate is possible. With one bishop
        // each, the draw holds only when both share a shade. Example: indices 2 and 61 give (0 +
        // 2) % 2 = 0 and (7 + 5) % 2 = 0.
        if (minorCount <= 1) return true // K vs K, K+B vs K, K+N vs K
        // K+B vs K+B with bishops on same color square type can't be forced
        if (minorWhite == 1 && minorBlack == 1 && remaining.all { it.first == PieceType.BISHOP } &&
            remaining[0].second == remaining[1].second
        ) return true
        // Every other mix, such as two knights, or a bishop against a knight, is treated as still
        // playable.
        return false
    }

    /** Material difference from white's perspective (positive = white is ahead). */
    fun materialAdvantageWhite(position: ChessPosition): Int {
        // Adds each piece's materialValue for white and subtracts it for black. The two kings
        // carry the same type value, so they cancel while both are on the board.
        var score = 0
        for (p in position.board) {
            if (p == null) continue
            score += if (p.color == PieceColor.WHITE) p.type.materialValue else -p.type.materialValue
        }
        return score
    }

    /** Piece types a pawn may promote to. */
    private val PROMOTION_CHOICES = listOf(PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT)
}

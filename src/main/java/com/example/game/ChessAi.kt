/*
 * Chooses a computer move by a fixed-depth minimax search with alpha-beta pruning over positions
 * built by ChessEngine. chooseMove scores each legal root move with alphaBeta, which recurses
 * until no depth or no moves remain. At that point it uses evaluateBoard's material plus
 * piece-square total. Scores are always from White's side: White maximizes and Black minimizes.
 * orderMoves sorts each move list so likely strong moves come first and cut more branches.
 */
package com.example.game

import kotlin.math.abs
import kotlin.random.Random

object ChessAi {
    /**
     * Base value of a mate; alphaBeta adds the remaining depth to it, and chooseMove tests against
     * it to tell mate scores apart.
     */
    private const val CHECKMATE_SCORE = 100_000

    // Piece-Square Tables for positional bonuses (from White's perspective)
    private val PAWN_PST = intArrayOf(
         0,  0,  0,  0,  0,  0,  0,  0,
        50, 50, 50, 50, 50, 50, 50, 50,
        12, 12, 22, 32, 32, 22, 12, 12,
         6,  6, 12, 26, 26, 12,  6,  6,
         0,  0,  4, 22, 22,  4,  0,  0,
         5, -4, -8,  0,  0, -8, -4,  5,
         5, 10, 10,-20,-20, 10, 10,  5,
         0,  0,  0,  0,  0,  0,  0,  0
    )

    private val KNIGHT_PST = intArrayOf(
        -45,-35,-25,-25,-25,-25,-35,-45,
        -35,-18,  0,  4,  4,  0,-18,-35,
        -25,  4, 12, 16, 16, 12,  4,-25,
        -25,  6, 16, 22, 22, 16,  6,-25,
        -25,  4, 16, 22, 22, 16,  4,-25,
        -25,  6, 12, 16, 16, 12,  6,-25,
        -35,-18,  0,  6,  6,  0,-18,-35,
        -45,-35,-25,-25,-25,-25,-35,-45
    )

    private val BISHOP_PST = intArrayOf(
        -20,-10,-10,-10,-10,-10,-10,-20,
        -10,  0,  0,  0,  0,  0,  0,-10,
        -10,  0,  8, 12, 12,  8,  0,-10,
        -10,  6,  8, 12, 12,  8,  6,-10,
        -10,  0, 12, 12, 12, 12,  0,-10,
        -10, 10, 10, 10, 10, 10, 10,-10,
        -10,  6,  0,  0,  0,  0,  6,-10,
        -20,-10,-10,-10,-10,-10,-10,-20
    )

    private val ROOK_PST = intArrayOf(
         0,  0,  0,  2,  2,  0,  0,  0,
         6, 12, 12, 12, 12, 12, 12,  6,
        -4,  0,  0,  0,  0,  0,  0, -4,
        -4,  0,  0,  0,  0,  0,  0, -4,
        -4,  0,  0,  0,  0,  0,  0, -4,
        -4,  0,  0,  0,  0,  0,  0, -4,
        -4,  0,  0,  0,  0,  0,  0, -4,
         0,  0,  4,  8,  8,  4,  0,  0
    )

    private val QUEEN_PST = intArrayOf(
        -20,-10,-10, -5, -5,-10,-10,-20,
        -10,  0,  0,  0,  0,  0,  0,-10,
        -10,  0,  6,  6,  6,  6,  0,-10,
         -5,  0,  6,  8,  8,  6,  0, -5,
          0,  0,  6,  8,  8,  6,  0, -5,
        -10,  4,  6,  6,  6,  6,  0,-10,
        -10,  0,  4,  0,  0,  0,  0,-10,
        -20,-10,-10, -5, -5,-10,-10,-20
    )

    private val KING_PST = intArrayOf(
        -30,-40,-40,-50,-50,-40,-40,-30,
        -30,-40,-40,-50,-50,-40,-40,-30,
        -30,-40,-40,-50,-50,-40,-40,-30,
        -30,-40,-40,-50,-50,-40,-40,-30,
        -20,-30,-30,-40,-40,-30,-30,-20,
        -10,-20,-20,-20,-20,-20,-20,-10,
         18, 20,  0,  0,  0,  0, 20, 18,
         20, 32, 12,  0,  0, 12, 32, 20
    )

    /**
     * Returns null when no legal move exists or in two-player mode, and returns a lone legal move
     * without searching. Depth is 1, 2 or 3 plies by mode, counting the root move.
     */
    fun chooseMove(
        position: ChessPosition,
        mode: ChessGameMode,
        random: Random = Random.Default
    ): ChessMove? {
        val moves = ChessEngine.generateLegalMoves(position)
        if (moves.isEmpty()) return null
        if (moves.size == 1) return moves.first()

        val searchDepth = when (mode) {
            ChessGameMode.VS_AI_CASUAL -> 1
            ChessGameMode.VS_AI_CLUB -> 2
            ChessGameMode.VS_AI_MASTER -> 3
            ChessGameMode.TWO_PLAYERS -> {
                // No AI moves in two-player mode
                return null
            }
        }

        val isMaximizing = position.turn == PieceColor.WHITE
        val orderedMoves = orderMoves(position, moves)
        val rankedMoves = mutableListOf<Pair<ChessMove, Int>>()

        // The root window narrows as moves are scored: alpha rises with White's best and beta
        // falls with Black's best. The root loop never cuts off, so every move gets a score. Each
        // child is searched one point past the best so far, so a move only ties the best with an
        // exact score; a worse move returns a bound beyond it.
        var alpha = Int.MIN_VALUE / 2
        var beta = Int.MAX_VALUE / 2

        for (move in orderedMoves) {
            val next = ChessEngine.applyMove(position, move)
            // Each child is searched with one ply less and the other side to move, so depth 1
            // evaluates the resulting position directly.
            val score = alphaBeta(next, searchDepth - 1, alpha - 1, beta + 1, !isMaximizing)
            rankedMoves.add(move to score)

            if (isMaximizing) {
                if (score > alpha) alpha = score
            } else {
                if (score < beta) beta = score
            }
        }

        val sortedRanks = if (isMaximizing) {
            rankedMoves.sortedByDescending { it.second }
        } else {
            rankedMoves.sortedBy { it.second }
        }

        // Casual: pick among the top 3 lines if scores aren't mate
        if (mode == ChessGameMode.VS_AI_CASUAL && sortedRanks.size >= 3 && abs(sortedRanks[0].second) < CHECKMATE_SCORE - 100) {
            // This needs the best score under 99,900 in absolute value. For example, top scores
            // 40, 25 and -10 give each of those three moves a one-in-three chance.
            val pool = sortedRanks.take(3)
            return pool[random.nextInt(pool.size)].first
        }

        // Pick randomly among the moves tied for the best score
        val topScore = sortedRanks.first().second
        // The list is sorted, so takeWhile collects every move sharing the best score. It is never
        // empty, because moves has at least two entries.
        val topMoves = sortedRanks.takeWhile { it.second == topScore }
        return topMoves[random.nextInt(topMoves.size)].first
    }

    /**
     * Returns a minimax score with depth plies left and stops a loop once beta <= alpha. Terminal
     * positions are tested before depth, so mate and stalemate are still seen at the leaves.
     */
    private fun alphaBeta(
        position: ChessPosition,
        depth: Int,
        alphaInitial: Int,
        betaInitial: Int,
        isMaximizing: Boolean
    ): Int {
        val moves = ChessEngine.generateLegalMoves(position)
        
        if (moves.isEmpty()) {
            // With no legal moves, the position is mate if the side to move is in check; otherwise
            // it is stalemate and scores 0.
            val inCheck = ChessEngine.isKingInCheck(position, position.turn)
            return if (inCheck) {
                // A mated White scores negative and a mated Black positive. For example, with
                // depth 2 left White's mate is -100,002, beyond the -100,000 of a mate reached at
                // depth 0.
                if (position.turn == PieceColor.WHITE) -CHECKMATE_SCORE - depth else CHECKMATE_SCORE + depth
            } else 0
        }

        if (depth <= 0) return evaluateBoard(position)

        var alpha = alphaInitial
        var beta = betaInitial
        val ordered = orderMoves(position, moves)

        if (isMaximizing) {
            var maxEval = Int.MIN_VALUE / 2
            for (move in ordered) {
                val next = ChessEngine.applyMove(position, move)
                val eval = alphaBeta(next, depth - 1, alpha, beta, false)
                if (eval > maxEval) maxEval = eval
                if (eval > alpha) alpha = eval
                if (beta <= alpha) break
            }
            return maxEval
        } else {
            var minEval = Int.MAX_VALUE / 2
            for (move in ordered) {
                val next = ChessEngine.applyMove(position, move)
                val eval = alphaBeta(next, depth - 1, alpha, beta, true)
                if (eval < minEval) minEval = eval
                if (eval < beta) beta = eval
                if (beta <= alpha) break
            }
            return minEval
        }
    }

    /**
     * Moves with higher scores are searched first. A capture scores the victim's value times 100
     * minus the attacker's times 10, en passant gets 95, a promotion adds the new piece's value
     * times 90, and castling adds 45. Quiet moves score 0 and keep their order, since the sort is
     * stable.
     */
    private fun orderMoves(position: ChessPosition, moves: List<ChessMove>): List<ChessMove> {
        return moves.sortedByDescending { move ->
            var score = 0
            val capture = position.pieceAt(move.to)
            val piece = position.pieceAt(move.from)
            
            if (capture != null) {
                // MVV-LVA (Most Valuable Victim - Least Valuable Attacker)
                score += capture.type.materialValue * 100 - (piece?.type?.materialValue ?: 0) * 10
            } else if (move.isEnPassant) {
                score += 95
            }

            if (move.promotion != null) {
                score += move.promotion.materialValue * 90
            }

            if (move.isCastleKingSide || move.isCastleQueenSide) {
                score += 45
            }
            score
        }
    }

    /**
     * White pieces add and Black pieces subtract, each as a base value plus a table bonus; kings
     * give only their bonus. A positive total favors White.
     */
    private fun evaluateBoard(position: ChessPosition): Int {
        var score = 0

        for (i in 0 until 64) {
            val piece = position.board[i] ?: continue
            
            // Get piece-square mapping index from White's view
            val tableIndex = if (piece.color == PieceColor.WHITE) {
                i
            } else {
                // Mirror the rank for Black
                val row = i / 8
                val col = i % 8
                (7 - row) * 8 + col
            }

            val pieceScore = when (piece.type) {
                PieceType.PAWN -> 100 + PAWN_PST[tableIndex]
                PieceType.KNIGHT -> 320 + KNIGHT_PST[tableIndex]
                PieceType.BISHOP -> 335 + BISHOP_PST[tableIndex]
                PieceType.ROOK -> 500 + ROOK_PST[tableIndex]
                PieceType.QUEEN -> 900 + QUEEN_PST[tableIndex]
                PieceType.KING -> KING_PST[tableIndex]
            }

            if (piece.color == PieceColor.WHITE) {
                score += pieceScore
            } else {
                score -= pieceScore
            }
        }
        return score
    }
}

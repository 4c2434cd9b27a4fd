/*
 * Checks ChessAi.chooseMove on hand-built positions. The club level must play a back-rank mate,
 * and must play the single best defence for each of twenty seeds. It returns null in two-player
 * mode, and also when the side to move has no legal move.
 */
package com.example.game

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChessAiTest {
    @Test
    fun clubLevelTakesAMateInOne() {
        // Ra8 to a1 mates because the white pawns on f2, g2 and h2 leave the king on g1 no flight
        // square.
        val start = position("Kg1", "Pf2", "Pg2", "Ph2", "kg8", "pf7", "pg7", "ph7", "ra8", "nb8", turn = PieceColor.BLACK)
        val reply = ChessAi.chooseMove(start, ChessGameMode.VS_AI_CLUB, Random(7))
        assertEquals(ChessMove(sq("a8"), sq("a1")), reply)
    }

    @Test
    fun clubLevelPicksOnlyTheBestOfMovesWhoseRepliesTieIt() {
        // Against White's best reply Kc8 scores 15 and every other king move 27.
        val start = position("Kf2", "Qh4", "kd8", "qb3", turn = PieceColor.BLACK)
        for (seed in 0 until 20) {
            assertEquals(ChessMove(sq("d8"), sq("c8")), ChessAi.chooseMove(start, ChessGameMode.VS_AI_CLUB, Random(seed)))
        }
    }

    @Test
    fun noMoveInTwoPlayerModeNorWithoutLegalMoves() {
        assertNull(ChessAi.chooseMove(ChessEngine.initialPosition(), ChessGameMode.TWO_PLAYERS))
        assertNull(ChessAi.chooseMove(position("Kc1", "Qb6", "ka8", turn = PieceColor.BLACK), ChessGameMode.VS_AI_MASTER))
    }
}

/*
 * Drives ChessEngine through short move sequences from positions built with position and sq, then
 * checks the resulting board, rights and counters. It covers castling and its rights, en passant,
 * promotion, and mate versus stalemate. It also covers the fifty-move and material draws and the
 * material count.
 */
package com.example.game

import com.example.game.PieceColor.BLACK
import com.example.game.PieceColor.WHITE
import com.example.game.PieceType.BISHOP
import com.example.game.PieceType.KNIGHT
import com.example.game.PieceType.PAWN
import com.example.game.PieceType.QUEEN
import com.example.game.PieceType.ROOK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ChessEngineTest {
    /**
     * move takes the first legal move between the two squares, so a pawn reaching the last row
     * would promote to whichever piece generation lists first, which is the queen per the
     * promotion test.
     */
    private fun ChessPosition.play(from: String, to: String) = ChessEngine.applyMove(this, move(this, from, to))

    /**
     * Only destinations are kept, so a promoting pawn lists the same square four times.
     */
    private fun ChessPosition.targets(from: String) = ChessEngine.generateLegalMovesFrom(this, sq(from)).map { it.to }

    @Test
    fun castlingMovesTheRookAndKingOrRookMovesLoseTheRights() {
        // Unlike position's default, CastlingRights() here is the constructor's defaults, which
        // grant what the assertions below take away.
        val start = position("Ke1", "Ra1", "Rh1", "ke8", "ra8", "rh8", castling = CastlingRights())
        val kingSide = start.play("e1", "g1")
        assertEquals(ChessPiece(WHITE, ROOK), kingSide.pieceAt(sq("f1")))
        assertNull(kingSide.pieceAt(sq("h1")))
        // Both white rights go after castling, while black's stay at their starting defaults.
        assertEquals(CastlingRights(whiteKingSide = false, whiteQueenSide = false), kingSide.castlingRights)
        val queenSide = start.play("e1", "c1")
        assertEquals(ChessPiece(WHITE, ROOK), queenSide.pieceAt(sq("d1")))
        assertNull(queenSide.pieceAt(sq("a1")))
        // A rook that moves, or is taken on its corner, ends castling on that side only.
        val rookTakesRook = start.play("h1", "h8")
        // White loses king-side castling because its rook left h1, and Black loses it because its
        // rook on h8 was taken.
        assertEquals(CastlingRights(whiteKingSide = false, blackKingSide = false), rookTakesRook.castlingRights)
    }

    @Test
    fun noCastlingThroughAnAttackedSquareNorOutOfCheck() {
        val rights = CastlingRights()
        // The rook on f8 covers f1, which the king crosses to reach g1, while the queen side stays
        // open.
        val fileFAttacked = position("Ke1", "Ra1", "Rh1", "ke8", "rf8", castling = rights)
        assertFalse(sq("g1") in fileFAttacked.targets("e1"))
        assertTrue(sq("c1") in fileFAttacked.targets("e1"))
        // The b-file may be attacked: the king never crosses it.
        assertTrue(sq("c1") in position("Ke1", "Ra1", "ke8", "rb8", castling = rights).targets("e1"))
        // The rook on e7 checks down the empty e-file, so neither castling is offered.
        val inCheck = position("Ke1", "Ra1", "Rh1", "ke8", "re7", castling = rights)
        assertFalse(sq("g1") in inCheck.targets("e1") || sq("c1") in inCheck.targets("e1"))
    }

    @Test
    fun enPassantRemovesThePassedPawnAndOnlyOnTheNextPly() {
        // The double push passes the e5 pawn, so the skipped square d6 becomes the en passant
        // target.
        val pushed = position("Ke1", "Pe5", "ke8", "pd7", turn = BLACK).play("d7", "d5")
        assertEquals(sq("d6"), pushed.enPassantTarget)
        val taken = pushed.play("e5", "d6")
        assertTrue(taken.lastMove!!.isEnPassant)
        assertNull(taken.pieceAt(sq("d5")))
        assertEquals(listOf(PAWN), taken.capturedByWhite)
        // A pawn capture resets the half-move clock.
        assertEquals(0, taken.halfMoveClock)
        // One ply by each side clears the target, so e5 to d6 is no longer generated.
        val later = pushed.play("e1", "e2").play("e8", "e7")
        assertNull(later.enPassantTarget)
        assertFalse(sq("d6") in later.targets("e5"))
    }

    @Test
    fun aPawnReachingTheLastRowPromotesToQueenRookBishopOrKnight() {
        // The knight on b8 adds a capturing promotion beside the push to a8.
        val start = position("Ke1", "Pa7", "kh8", "nb8")
        val moves = ChessEngine.generateLegalMovesFrom(start, sq("a7"))
        assertEquals(listOf(QUEEN, ROOK, BISHOP, KNIGHT), moves.filter { it.to == sq("a8") }.map { it.promotion })
        assertEquals(listOf(QUEEN, ROOK, BISHOP, KNIGHT), moves.filter { it.to == sq("b8") }.map { it.promotion })
        val knight = ChessEngine.applyMove(start, moves.first { it.to == sq("b8") && it.promotion == KNIGHT })
        assertEquals(ChessPiece(WHITE, KNIGHT), knight.pieceAt(sq("b8")))
        assertEquals(listOf(KNIGHT), knight.capturedByWhite)
    }

    @Test
    fun checkMateAndStalemateAreToldApart() {
        // White is to move, Ra1 checks along the empty first rank, and the three pawns block every
        // escape.
        val mated = position("Kg1", "Pf2", "Pg2", "Ph2", "kg8", "ra1")
        assertEquals(ChessStatus.CHECKMATE_BLACK_WINS, ChessEngine.evaluateStatus(mated))
        assertTrue(ChessStatus.CHECKMATE_BLACK_WINS.isTerminal)
        // Without the h2 pawn the king can step to h2, so this is only check.
        val check = position("Kg1", "Pf2", "Pg2", "kg8", "ra1")
        assertEquals(ChessStatus.CHECK, ChessEngine.evaluateStatus(check))
        assertFalse(ChessStatus.CHECK.isTerminal)
        // The queen covers a7, b7 and b8 but not a8, and Black has only its king, so it has no
        // move while not in check.
        val stalemate = position("Kc1", "Qb6", "ka8", turn = BLACK)
        assertEquals(ChessStatus.STALEMATE, ChessEngine.evaluateStatus(stalemate))
        // A pinned piece may not leave the line to its king.
        assertEquals(listOf(sq("e3")), position("Ke1", "Re2", "ke8", "re3").targets("e2"))
    }

    @Test
    fun fiftyQuietMovesAndInsufficientMaterialAreDraws() {
        // The clock counts half-moves, so 100 is fifty moves by each side, while 99 is still
        // ongoing.
        assertEquals(ChessStatus.DRAW_FIFTY_MOVE, ChessEngine.evaluateStatus(position("Ke1", "Ra1", "ke8", halfMoveClock = 100)))
        val quiet = position("Ke1", "Ra1", "ke8", halfMoveClock = 99)
        assertEquals(ChessStatus.ONGOING, ChessEngine.evaluateStatus(quiet))
        // A quiet rook move raises the clock from 99 to 100.
        assertEquals(100, quiet.play("a1", "a2").halfMoveClock)

        val draw = ChessStatus.DRAW_INSUFFICIENT_MATERIAL
        assertEquals(draw, ChessEngine.evaluateStatus(position("Ke1", "Nb1", "ke8")))
        // Both bishops stand on dark squares.
        assertEquals(draw, ChessEngine.evaluateStatus(position("Ke1", "Bc1", "ke8", "bf8")))
        // c8 is a light square, so bishops of opposite colours keep the game going.
        assertEquals(ChessStatus.ONGOING, ChessEngine.evaluateStatus(position("Ke1", "Bc1", "ke8", "bc8")))
        assertEquals(ChessStatus.ONGOING, ChessEngine.evaluateStatus(position("Ke1", "Nb1", "Ng1", "ke8")))
    }

    @Test
    fun materialAdvantageCountsPawnUnitsWithTheKingsCancelling() {
        assertEquals(0, ChessEngine.materialAdvantageWhite(ChessEngine.initialPosition()))
        // White's rook 5 and queen 9 against Black's bishop 3 and pawn 1 gives 10.
        assertEquals(5 - 3 + 9 - 1, ChessEngine.materialAdvantageWhite(position("Ke1", "Ra1", "Qd1", "ke8", "bc8", "pa7")))
    }
}

/*
 * Runs a two-player or versus-AI chess game for a UI, keeping the whole screen state in one
 * StateFlow and sending sound cues through a separate SharedFlow. Board clicks pass through
 * selection, optional promotion and commitMove, which applies the move through ChessEngine, pushes
 * the prior position onto an undo stack and, in AI modes, starts a delayed background search for
 * Black's reply. Undo, new game and mode changes cancel any pending search and rewrite state.
 * Sound and theme settings are mirrored from the preferences repository, and toggles are written
 * back to it.
 */
package com.example.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.UserPreferencesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChessViewModel(
    private val preferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Every change goes through update with copy, so readers always see one consistent snapshot of
     * the game.
     */
    private val _uiState = MutableStateFlow(ChessUiState())
    val uiState: StateFlow<ChessUiState> = _uiState.asStateFlow()

    /**
     * With no subscriber, tryEmit drops the event. With a subscriber, up to eight unread cues are
     * buffered; beyond that tryEmit returns false and the cue is lost rather than suspending the
     * caller.
     */
    private val _soundEvents = MutableSharedFlow<ChessSoundEvent>(extraBufferCapacity = 8)
    val soundEvents: SharedFlow<ChessSoundEvent> = _soundEvents.asSharedFlow()

    // Position history for Undo
    private val historyStack = ArrayDeque<ChessPosition>()
    /**
     * At most one AI search is kept; undo, new game, mode change and onCleared cancel it.
     */
    private var aiJob: Job? = null

    init {
        // Collect persistent settings
        viewModelScope.launch {
            // Each stored emission overwrites the sound and theme fields, so toggled values end up
            // matching what was persisted.
            preferencesRepository.preferencesFlow.collect { prefs ->
                _uiState.update { it.copy(
                    soundEnabled = prefs.soundEnabled,
                    darkThemeOverride = prefs.darkThemeOverride
                ) }
            }
        }
    }

    /**
     * A click first tries to act as the destination of the current selection; otherwise it
     * deselects, selects a piece of the side to move, or clears the selection.
     */
    fun onSquareClicked(square: Square) {
        val state = _uiState.value
        // Clicks are ignored while the AI searches, after the game ends, or while a promotion
        // choice is open.
        if (state.isAiThinking || state.status.isTerminal || state.pendingPromotion != null) return
        
        // If it's AI side's turn, ignore clicks
        if (state.mode.isVsAi && state.position.turn == PieceColor.BLACK) return

        val pos = state.position
        val currentSelected = state.selectedSquare

        if (currentSelected != null) {
            // Check if target is a legal move from current selection
            val targetMoves = state.legalMovesForSelection.filter { it.to == square }
            if (targetMoves.isNotEmpty()) {
                // If promotion is required
                if (targetMoves.any { it.promotion != null }) {
                    // The selection and its legal moves are left in place so that confirmPromotion
                    // can look up the exact move.
                    _uiState.update { it.copy(pendingPromotion = PromotionRequest(currentSelected, square, pos.turn)) }
                    return
                }
                // Normal legal target move
                commitMove(targetMoves.first())
                return
            }
        }

        // Otherwise, select the new piece if it matches current turn
        if (currentSelected == square) {
            // Deselect
            _uiState.update { it.copy(selectedSquare = null, legalMovesForSelection = emptyList()) }
            return
        }

        val selPiece = pos.pieceAt(square)
        // Clicking an empty square or an opponent piece that is not a legal target clears the
        // selection.
        if (selPiece != null && selPiece.color == pos.turn) {
            // Generate valid legal moves from selected square
            val moves = ChessEngine.generateLegalMovesFrom(pos, square)
            _uiState.update { it.copy(selectedSquare = square, legalMovesForSelection = moves) }
        } else {
            // Clear selection
            _uiState.update { it.copy(selectedSquare = null, legalMovesForSelection = emptyList()) }
        }
    }

    fun confirmPromotion(pieceType: PieceType) {
        val state = _uiState.value
        val req = state.pendingPromotion ?: return
        val legalMoves = state.legalMovesForSelection
        // Falls back to building the move directly if the selection list holds no matching
        // promotion move.
        val chosenMove = legalMoves.find { it.from == req.from && it.to == req.to && it.promotion == pieceType }
            ?: ChessMove(req.from, req.to, pieceType)

        _uiState.update { it.copy(pendingPromotion = null) }
        commitMove(chosenMove)
    }

    fun cancelPromotion() {
        _uiState.update { it.copy(pendingPromotion = null) }
    }

    /**
     * Records undo history, advances the position, derives status, check square and sound,
     * publishes them, and then starts the AI reply if it is Black's turn in an AI mode.
     */
    private fun commitMove(move: ChessMove) {
        val startState = _uiState.value
        val prevPos = startState.position
        // Read before applying the move, because afterwards the target square holds the mover; en
        // passant is checked separately because its target square is empty.
        val captured = prevPos.pieceAt(move.to) != null || move.isEnPassant

        // Save history for undo before applying
        historyStack.addLast(prevPos)

        // Apply move to engine logic
        val nextPos = ChessEngine.applyMove(prevPos, move)
        val nextStatus = ChessEngine.evaluateStatus(nextPos)

        // Determine what sound effect to play
        val playedSound = when {
            // Order sets priority: for example, a capture that gives check plays CHECK_ALERT, and
            // a mating capture plays the fanfare.
            nextStatus.isTerminal -> ChessSoundEvent.GAME_END_FANFARE
            nextStatus == ChessStatus.CHECK -> ChessSoundEvent.CHECK_ALERT
            move.isCastleKingSide || move.isCastleQueenSide -> ChessSoundEvent.CASTLE_DOUBLE
            captured -> ChessSoundEvent.CAPTURE_THUD
            else -> ChessSoundEvent.MOVE_WOOD
        }

        val checkedKingSquare = if (nextStatus == ChessStatus.CHECK || 
                                    nextStatus == ChessStatus.CHECKMATE_WHITE_WINS || 
                                    nextStatus == ChessStatus.CHECKMATE_BLACK_WINS) {
            // After the move it is the opponent's turn, so the king of the side to move is the one
            // in check or mated.
            ChessEngine.findKingSquare(nextPos, nextPos.turn)
        } else null

        _uiState.update { it.copy(
            position = nextPos,
            status = nextStatus,
            selectedSquare = null,
            legalMovesForSelection = emptyList(),
            kingInCheckSquare = checkedKingSquare,
            pendingPromotion = null,
            canUndo = historyStack.isNotEmpty()
        ) }

        emitSound(playedSound)

        // If playing vs AI, and it's AI turn & game not over, chain AI's move
        if (startState.mode.isVsAi && !nextStatus.isTerminal && nextPos.turn == PieceColor.BLACK) {
            // The mode captured at the start of the move is passed, so the search uses the mode
            // this move was made in.
            triggerAiReply(nextPos, startState.mode)
        }
    }

    private fun triggerAiReply(position: ChessPosition, mode: ChessGameMode) {
        // Prevents two searches from racing to commit moves.
        aiJob?.cancel()
        _uiState.update { it.copy(isAiThinking = true) }

        aiJob = viewModelScope.launch {
            // Short pause (220ms) before the AI replies
            delay(220L)
            
            // Choose the AI move on a background dispatcher
            val bestAiMove = withContext(Dispatchers.Default) {
                ChessAi.chooseMove(position, mode)
            }

            _uiState.update { it.copy(isAiThinking = false) }

            // If undo or another reset changed the position during the search, the stale reply is
            // discarded.
            if (bestAiMove != null && _uiState.value.position == position) {
                commitMove(bestAiMove)
            }
        }
    }

    fun undoLastMove() {
        if (historyStack.isEmpty()) return
        aiJob?.cancel()

        val current = _uiState.value
        // If playing against AI and it's the user's turn, we must undo 2 plies (AI move + user move)
        val needRewindCount = if (current.mode.isVsAi && current.position.turn == PieceColor.WHITE) {
            if (historyStack.size >= 2) 2 else 1
        } else 1

        var restoredPos = current.position
        // Each pop replaces restoredPos, so the last position popped is the one restored.
        repeat(needRewindCount) {
            if (historyStack.isNotEmpty()) {
                restoredPos = historyStack.removeLast()
            }
        }

        val restoredStatus = ChessEngine.evaluateStatus(restoredPos)
        // Only plain check highlights a king here, unlike commitMove, which also marks a mated
        // king.
        val restoredCheckedSq = if (restoredStatus == ChessStatus.CHECK) {
            ChessEngine.findKingSquare(restoredPos, restoredPos.turn)
        } else null

        _uiState.update { it.copy(
            position = restoredPos,
            status = restoredStatus,
            selectedSquare = null,
            legalMovesForSelection = emptyList(),
            kingInCheckSquare = restoredCheckedSq,
            pendingPromotion = null,
            isAiThinking = false,
            canUndo = historyStack.isNotEmpty()
        ) }

        emitSound(ChessSoundEvent.MOVE_WOOD)
    }

    /**
     * Choosing the current mode does nothing; a different mode discards history and starts from
     * the initial position.
     */
    fun selectMode(mode: ChessGameMode) {
        if (_uiState.value.mode == mode) return
        aiJob?.cancel()
        historyStack.clear()
        emitSound(ChessSoundEvent.MOVE_WOOD)

        _uiState.update { it.copy(
            mode = mode,
            position = ChessEngine.initialPosition(),
            status = ChessStatus.ONGOING,
            selectedSquare = null,
            legalMovesForSelection = emptyList(),
            kingInCheckSquare = null,
            pendingPromotion = null,
            isAiThinking = false,
            canUndo = false
        ) }
    }

    /**
     * The mode, board flip and sound settings are kept; only game progress is reset.
     */
    fun newGame() {
        aiJob?.cancel()
        historyStack.clear()
        emitSound(ChessSoundEvent.MOVE_WOOD)

        _uiState.update { it.copy(
            position = ChessEngine.initialPosition(),
            status = ChessStatus.ONGOING,
            selectedSquare = null,
            legalMovesForSelection = emptyList(),
            kingInCheckSquare = null,
            pendingPromotion = null,
            isAiThinking = false,
            canUndo = false
        ) }
    }

    fun toggleBoardFlip() {
        _uiState.update { it.copy(boardFlipped = !it.boardFlipped) }
        emitSound(ChessSoundEvent.MOVE_WOOD)
    }

    fun toggleSound() {
        // Computed from the current state so the value persisted and the value shown match.
        val nextVal = !_uiState.value.soundEnabled
        _uiState.update { it.copy(soundEnabled = nextVal) }
        viewModelScope.launch {
            preferencesRepository.setSoundEnabled(nextVal)
        }
        if (nextVal) {
            // Chime when sound is switched on
            _soundEvents.tryEmit(ChessSoundEvent.SOUND_ON_CHIME)
        }
    }

    fun toggleDarkTheme(currentlyDark: Boolean) {
        // Toggle user preference explicitly
        val newOverride = !currentlyDark
        _uiState.update { it.copy(darkThemeOverride = newOverride) }
        viewModelScope.launch {
            preferencesRepository.setDarkThemeOverride(newOverride)
        }
        emitSound(ChessSoundEvent.MOVE_WOOD)
    }

    private fun emitSound(event: ChessSoundEvent) {
        // Every cue except the enable chime passes through here, so disabling sound silences them
        // all.
        if (_uiState.value.soundEnabled) {
            _soundEvents.tryEmit(event)
        }
    }

    override fun onCleared() {
        super.onCleared()
        aiJob?.cancel()
    }
}

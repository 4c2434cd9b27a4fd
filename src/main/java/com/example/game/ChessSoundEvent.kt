/*
 * Names the sound cues played for board and game events.
 */
package com.example.game

enum class ChessSoundEvent {
    MOVE_WOOD,
    CAPTURE_THUD,
    CASTLE_DOUBLE,
    CHECK_ALERT,
    GAME_END_FANFARE,
    SOUND_ON_CHIME
}

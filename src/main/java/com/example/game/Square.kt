/*
 * Converts between board coordinates and a single index.
 */
package com.example.game

// Coordinates
data class Square(val row: Int, val col: Int) {
    /**
     * Row-major order, e.g. Square(2, 3) gives 2*8+3 = 19.
     */
    val index: Int get() = row * 8 + col
    
    companion object {
        /**
         * fromIndex(19) gives Square(2, 3).
         */
        fun fromIndex(index: Int): Square = Square(index / 8, index % 8)
    }
    
    /**
     * Only squares passing this check have an index in 0..63.
     */
    fun isValid(): Boolean = row in 0..7 && col in 0..7
}

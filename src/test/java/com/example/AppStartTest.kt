package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: MainActivity under Robolectric, and a PNG of its screen in target/. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun opensTheChessScreenInTheStartingPositionAndSavesAScreenshot() {
        compose.onNodeWithText("White to move").assertIsDisplayed()
        compose.onNodeWithText("Move 1").assertIsDisplayed()
        compose.onNodeWithContentDescription("White King on e1").assertIsDisplayed()
        compose.onNodeWithContentDescription("Black Queen on d8").assertIsDisplayed()
        // The stored theme is dark until the player picks light.
        compose.onNodeWithContentDescription("Switch to light theme").assertIsDisplayed()
        val view = compose.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        File("target/screenshot.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

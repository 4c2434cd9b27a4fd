/*
 * The screen's top bar: the app icon, name and tagline, then icon buttons that toggle sound and the
 * dark theme and start a new game. Each toggle shows the icon and description of its current
 * state, and the bar only reports taps through its callbacks.
 */
package com.example.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.ui.theme.LocalChessColors

@Composable
fun ChessTopBar(
    soundEnabled: Boolean,
    isDarkTheme: Boolean,
    onToggleSound: () -> Unit,
    onToggleTheme: () -> Unit,
    onNewGame: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalChessColors.current
    Row(
        modifier = modifier.fillMaxWidth().testTag("top_bar"),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.img_chess_icon_fg_1796571589512),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colors.accentGoldSoft)
                .padding(6.dp)
        )
        Column(modifier = Modifier.weight(1f).padding(start = 4.dp)) {
            Text(
                text = stringResource(R.string.app_name),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = stringResource(R.string.app_tagline),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // A toggle shows its current state: the sound button reads "on" while cues play, and the
        // theme button offers the other theme.
        TopBarButton(
            icon = if (soundEnabled) R.drawable.ic_volume_up else R.drawable.ic_volume_off,
            description = if (soundEnabled) R.string.cd_sound_on else R.string.cd_sound_off,
            tag = "top_bar_sound",
            onClick = onToggleSound
        )
        TopBarButton(
            icon = if (isDarkTheme) R.drawable.ic_light_mode else R.drawable.ic_dark_mode,
            description = if (isDarkTheme) R.string.cd_switch_light_theme else R.string.cd_switch_dark_theme,
            tag = "top_bar_theme",
            onClick = onToggleTheme
        )
        TopBarButton(
            icon = R.drawable.ic_restart,
            description = R.string.cd_new_game,
            tag = "top_bar_new_game",
            onClick = onNewGame
        )
    }
}

@Composable
private fun TopBarButton(@DrawableRes icon: Int, @StringRes description: Int, tag: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.testTag(tag)) {
        Icon(
            painter = painterResource(icon),
            contentDescription = stringResource(description),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

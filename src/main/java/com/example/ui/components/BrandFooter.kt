/*
 * The footer line that credits the makers; each brand name is a link, in ChessColors' brandLink,
 * that opens its web address through the platform's URI handler.
 */
package com.example.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.ui.theme.LocalChessColors

@Composable
fun BrandFooter(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FooterText(R.string.footer_prefix)
        BrandLink(R.string.footer_brand_friendsbuddy, R.string.footer_url_friendsbuddy)
        FooterText(R.string.footer_middle)
        BrandLink(R.string.footer_brand_wbms, R.string.footer_url_wbms)
    }
}

@Composable
private fun FooterText(@StringRes text: Int) {
    Text(
        text = stringResource(text),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun BrandLink(@StringRes brand: Int, @StringRes url: Int) {
    val uriHandler = LocalUriHandler.current
    val address = stringResource(url)
    Text(
        text = stringResource(brand),
        modifier = Modifier.clickable(role = Role.Button) { uriHandler.openUri(address) },
        color = LocalChessColors.current.brandLink,
        style = MaterialTheme.typography.bodySmall.copy(
            fontWeight = FontWeight.SemiBold,
            textDecoration = TextDecoration.Underline
        )
    )
}

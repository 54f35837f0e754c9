/*
 * Passes content to MaterialTheme, which supplies its default colors, typography and shapes.
 */
package org.priveria.volumebooster.activity.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun VolumeBoosterTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

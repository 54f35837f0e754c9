/*
 * Renders the fixed text Start Now as a label inside a button row.
 */
package org.priveria.volumebooster.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ButtonLabel() {
    Text(
        text = "Start Now",
    )
}

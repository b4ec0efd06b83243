/*
 * Final subclass of x_2 that adds no members of its own.
 */
package app.work;

import androidx.compose.ui.platform.x_2;

public final class ComposeHostView extends x_2 {
}

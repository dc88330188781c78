/*
 * Event payload wrapping one color string, compared by value as a data class.
 */
package zw.jsbridge.event

data class SetThemeEvent(
    val color: String
)

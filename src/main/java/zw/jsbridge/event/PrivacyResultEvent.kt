/*
 * Event carrying an agreed flag; a plain class, so equality is by identity.
 */
package zw.jsbridge.event

class PrivacyResultEvent(
    val agreed: Boolean
)

/*
 * Enumerates three group subtype values with no behavior attached.
 */
package cn.evbetec.app.event

enum class GroupSubType {
    /**
     * 我的群
     */
    MINE,
    FROM,
    ADMIN,
}

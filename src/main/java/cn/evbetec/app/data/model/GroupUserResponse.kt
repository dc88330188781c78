/*
 * Wraps the list of group members in a single object.
 */
package cn.evbetec.app.data.model

data class GroupUserResponse(
    val list: List<GroupUserBean>,
)

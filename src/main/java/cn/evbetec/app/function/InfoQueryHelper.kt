/*
 * Looks up a group or a user by numeric id via OkHttpHelper.doPost and hands the decoded result to
 * a callback. Both functions follow one path: put the id under key "id" in a map, post it, decode
 * the response string with jsonKtSerialization, then call onSuccess, or call onFailure if the
 * request or the decoding fails. They share no state, so calls can run in any order.
 */
package cn.evbetec.app.function

import cn.evbetec.app.http.OkHttpHelper

class InfoQueryHelper {

    companion object {

        fun queryGroupInfo(id: Int, onSuccess: (GroupInfo) -> Unit, onFailure: (Exception) -> Unit) {
            val map = linkedMapOf<String, Int>().also {
                it["id"] = id
            }

            OkHttpHelper.doPost(
                url = "/IMGroup/Find",
                params = map,
                onSuccess = { response ->
                    Log2.log("*** 查询添加群信息成功, response: $response")
                    try {
                        val groupInfo = jsonKtSerialization.decodeFromString<GroupInfo>(response)
                        // onSuccess runs inside the try, so an exception thrown by the caller's
                        // own callback is also passed to onFailure.
                        onSuccess(groupInfo)
                    } catch (e: Exception) {
                        Log2.logDebug(" *** 解析群信息失败, exception: $e")
                        onFailure(e)
                    }
                },
                onError = {
                    Log2.logDebug(" *** 查询信息失败, exception: $it")
                    onFailure(it)
                }
            )
        }

        fun queryUserInfo(id: Int, onSuccess: (SearchFriendResultUser) -> Unit, onFailure: (Exception) -> Unit) {
            val map = linkedMapOf<String, Int>().also {
                it["id"] = id
            }

            OkHttpHelper.doPost(
                url = "/IMUser/GetUser",
                params = map,
                onSuccess = { response ->
                    Log2.log("*** 搜索用户信息成功, response: $response")
                    try {
                        // This follows the same decode path as queryGroupInfo, but into
                        // SearchFriendResultUser, and a parse exception goes to onFailure.
                        val userInfo = jsonKtSerialization.decodeFromString<SearchFriendResultUser>(response)
                        onSuccess(userInfo)
                    } catch (e: Exception) {
                        Log2.logDebug(" *** 解析用户信息失败, exception: $e")
                        onFailure(e)
                    }
                },
                onError = {
                    Log2.logDebug(" *** 搜索用户信息失败, exception: $it")
                    onFailure(it)
                }
            )
        }

    }
}

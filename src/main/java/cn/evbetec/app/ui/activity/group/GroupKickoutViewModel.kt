/*
 * Holds a group's member list as LiveData and reads the group and its kickout log records directly
 * from repositories. The group and log lookups return their results directly on the calling
 * thread, while setGroupMembers may be called from any thread.
 */
package cn.evbetec.app.ui.activity.group

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.entity.IMGroupMemberKickoutLog
import cn.evbetec.app.data.model.GroupUserBean
import cn.evbetec.app.data.model.User
import cn.evbetec.app.data.repository.IMGroupMemberKickoutLogRepo
import cn.evbetec.app.data.repository.IMGroupRepo
import cn.evbetec.app.manager.UserManager
import com.google.gson.Gson

class GroupKickoutViewModel(
    private val groupRepo: IMGroupRepo,
    private val kickoutLogRepo: IMGroupMemberKickoutLogRepo
) : ViewModel() {

    /**
     * The !! makes construction fail when no user is logged in.
     */
    private val currentUser: User = UserManager.getUser()!!
    private val gson = Gson()

    // 群成员列表（LiveData 可观察）
    private val _groupMembers = MutableLiveData<List<GroupUserBean>>()

    fun getGroupById(id: Int): IMGroup?{
        return groupRepo.getGroupById(id)
    }

    fun getGroupMembers(): LiveData<List<GroupUserBean>> = _groupMembers
    fun setGroupMembers(userList: List<GroupUserBean>) {
        // On the main thread the list is visible at once; from a worker thread postValue delivers
        // it later, and if it is posted again before delivery, only the latest list reaches
        // observers.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 如果当前就在主线程，直接设置值
            _groupMembers.value = userList
        } else {
            // 如果在子线程，使用 postValue
            _groupMembers.postValue(userList)
        }
    }

    fun getKickoutLogs(groupId: Int): List<IMGroupMemberKickoutLog> {
        // Returns whatever the repository holds for this group id, with no filtering or sorting
        // here.
        return kickoutLogRepo.getRemoveLogsByGroupId(groupId)
    }

}

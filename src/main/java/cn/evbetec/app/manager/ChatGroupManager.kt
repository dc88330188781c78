package cn.evbetec.app.manager

import cn.evbetec.app.data.entity.IMGroup
import cn.evbetec.app.data.repository.IMGroupRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ChatGroupManager {
    suspend fun findGroupById(groupId: Int): IMGroup? {
        return withContext(Dispatchers.IO) {
            val dao = IMGroupRepo.getInstance()
            dao.getGroupById(groupId)
        }
    }

    suspend fun insertGroup(group:IMGroup){
        withContext(Dispatchers.IO){
            val dao = IMGroupRepo.getInstance()
            dao.insertGroup(group)
        }
    }
    fun updateGroupMemberAuthority(groupId: Int, authority: String) {
        IMGroupRepo.getInstance().updateGroupMemberAuthority(groupId, authority)
    }

    fun deleteGroupById(groupId: Int) {
        IMGroupRepo.getInstance().deleteGroupById(groupId)
    }
}

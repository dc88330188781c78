/*
 * Shows the profile of the user whose id arrives in the launching intent, and lets the viewer pin
 * the chat, set a remark name, add or delete the friend, open a chat, preview the avatar or file a
 * complaint. initData first looks the user up in the local friend repository. A local hit is
 * sorted into friend or stranger by isFriend, while a miss falls back to a server query that shows
 * the stranger with only the add button, and closes the page if that query fails. userId is the
 * state every handler reads, and it stays -1 when the intent carries no id. Remark and delete
 * changes go to the server first, and the local repository is written only after a successful
 * reply.
 */
package cn.evbetec.app.ui.activity.user

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.function.InfoQueryHelper
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.api.IMUserFriend_ChangeNickName
import cn.evbetec.app.http.api.IMUserFriend_RemoveFriend
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.data.repository.IMChatConversationRepo
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.data.repository.IMUserGroupRepo
import cn.evbetec.app.signalr.request.AddFriendAsyncRequest
import cn.evbetec.app.manager.ChatConversationManager
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.callservice.CallServiceActivity
import cn.evbetec.app.ui.activity.chat.ChatDetailActivity
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import com.google.android.material.imageview.ShapeableImageView
import com.hjq.base.BaseDialog
import cn.evbetec.app.ext.Toasts
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.InputDialog
import com.hjq.widget.dialog.MessageDialog
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.SwitchButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// 用户主页Activity
class UserProfileActivity : AppActivity(), View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    /**
     * Built by a factory from the singleton friend and conversation repositories; handlers reach
     * the friend repository directly through its friendRepo property.
     */
    private val userProfileViewModel by viewModels<FriendViewModel> {
        FriendViewModelFactory(IMUserFriendRepo.getInstance(), IMChatConversationRepo.getInstance())
    }

    private val mIvAvatar: ShapeableImageView by lazy { findViewById(R.id.mIvAvatar) }
    private val tvUserBookmark: SettingBar by lazy { findViewById(R.id.tvUserBookmark) }
    private val tvGroupCallService: SettingBar by lazy { findViewById(R.id.tvGroupCallService) }
    private val btnAdd: Button by lazy { findViewById(R.id.btnAdd) }
    private val btnDelete: Button by lazy { findViewById(R.id.btnDelete) }
    private val btnChat: Button by lazy { findViewById(R.id.btnChat) }
    private val topSwitchView: SwitchButton by lazy { findViewById(R.id.sb_setting_top_switch) }

    /**
     * Holds -1 until initData reads the intent, and stays -1 when no "userId" extra was passed,
     * which the chat handler checks for.
     */
    private var userId: Int = -1

    override fun getLayoutId(): Int = R.layout.user_profile_activity

    override fun initData() {
        // 获取传递的参数
        userId = getIntent().getIntExtra("userId", -1)
        userProfileViewModel.viewModelScope.launch {
            // 查询用户信息
            val user = userProfileViewModel.friendRepo.getUserById(userId)
            // 查询会话是否置顶
            val isTop = userProfileViewModel.isConversationTop("f-$userId")
            topSwitchView.setChecked(isTop ?: false)
            // A user found locally gets friend or stranger buttons from isFriend; when getUserById
            // returns null, the elvis branch asks the server instead.
            user?.let { user ->
                mIvAvatar.loadAvatar(user.avatar)

                tvUserBookmark.rightText = user.nickname
                // Friends can chat or be deleted, and strangers can only be added, so exactly one
                // of add and delete is visible.
                if (userProfileViewModel.friendRepo.isFriend(user.id)) { // 好友关系
                    btnChat.visibility = View.VISIBLE
                    btnAdd.visibility = View.GONE
                    btnDelete.visibility = View.VISIBLE
                } else { // 陌生人
                    btnChat.visibility = View.GONE
                    btnAdd.visibility = View.VISIBLE
                    btnDelete.visibility = View.GONE
                }
            } ?: InfoQueryHelper.queryUserInfo(userId, { stranger ->
                runOnUiThread { // 陌生人：服务器上的资料，只能添加
                    // Both server callbacks make their view changes inside runOnUiThread; a
                    // stranger's avatar comes from headUrl rather than the local avatar field.
                    mIvAvatar.loadAvatar(stranger.headUrl)
                    tvUserBookmark.rightText = stranger.nickName
                    btnChat.visibility = View.GONE
                    btnAdd.visibility = View.VISIBLE
                    btnDelete.visibility = View.GONE
                }
            }, {
                // Without a user there is nothing to show, so the page closes after the toast.
                runOnUiThread {
                    Toasts.show("会话出错：未找到用户")
                    finish()
                }
            })
        }
    }

    override fun initView() {
        // The switch reports to onCheckedChanged, while every clickable view shares onClick, which
        // tells them apart by comparing the clicked view.
        topSwitchView.setOnCheckedChangeListener(this@UserProfileActivity)

        mIvAvatar.setOnClickListener(this)
        tvGroupCallService.setOnClickListener(this)
        btnAdd.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnChat.setOnClickListener(this)
        tvUserBookmark.setOnClickListener(this)
    }


    /**
     * Re-reads the user on each toggle, so for a user not stored locally the switch moves but no
     * pinned state is saved.
     */
    override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
        val user = userProfileViewModel.friendRepo.getUserById(userId)
        if(user!=null){
                // The switch state is passed on unchanged as the pinned flag for this user's
                // conversation.
                if (checked) {
                    userProfileViewModel.updateConversationTop(user,  true)
                } else {
                    userProfileViewModel.updateConversationTop(user, false)
                }
            }
    }

    override fun onClick(view: View) {
        if (view == topSwitchView) {
            topSwitchView?.apply {
                // 切换状态
                setChecked(!isChecked)
            }
        } else if (view == mIvAvatar) {
            // Runs in lifecycleScope, so the lookup is cancelled if the activity is destroyed
            // before it ends.
            lifecycleScope.launch {
                val user = userProfileViewModel.friendRepo.getUserById(userId)
                // The stored avatar is a path that is appended to HOST_URL to build the preview
                // address.
                val url = BuildConfig.HOST_URL + user?.avatar
                val name = user?.nickname
                ImagePreviewActivity.start(this@UserProfileActivity, url, name)
            }

        } else if (view == tvGroupCallService) {
            val intent = Intent(this, CallServiceActivity::class.java)
            val serviceType = "投诉"
            intent.putExtra(CallServiceActivity.EXTRA_SERVICE_TYPE, serviceType)
            // Marks the complaint type as fixed so the service page keeps it as "投诉".
            intent.putExtra(CallServiceActivity.EXTRA_SERVICE_TYPE_FIX, true)
            // Prefills the complaint with the chat type and this user's id, so for user 42 the
            // text carries "用户ID:42" and ends with an empty content line for the viewer to fill
            // in.
            val serviceInfo = "投诉类型:私聊\n用户ID:$userId\n投诉内容:"
            intent.putExtra(CallServiceActivity.EXTRA_SERVICE_INFO, serviceInfo)
            startActivity(intent)
        } else if (view == tvUserBookmark) {
            Log2.log("设置好友备注")
            InputDialog.Builder(this)
                .setTitle(getString(R.string.personal_data_user_bookmark_hint))
                .setContent(tvUserBookmark.rightText)
                .setListener(object : InputDialog.OnListener {
                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                    }

                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        // 修改信息
                        if (tvUserBookmark.rightText != content) {
                            // The label changes before the server answers and returns to the old
                            // remark when the server refuses or the request fails. The local
                            // nickname is written only once the server accepted it.
                            val oldRemark = tvUserBookmark.rightText
                            tvUserBookmark.setRightText(content)
                            // 请求网络接口
                            EasyHttp.post(this@UserProfileActivity)
                                .api(IMUserFriend_ChangeNickName().apply {
                                    setFriendId(userId)
                                    setNickName(content)
                                })
                                .request(object :
                                    HttpCallbackProxy<HttpData<String>>(this@UserProfileActivity) {
                                    override fun onHttpSuccess(result: HttpData<String>) {
                                        // A reply whose status is false counts as a refusal, so
                                        // the label goes back and the server's message is shown.
                                        if (!result.status) {
                                            tvUserBookmark.setRightText(oldRemark)
                                            Toasts.show("设置失败，" + result.message)
                                            return
                                        }
                                        Toasts.show("设置成功")
                                        // The repository write runs in the view model's scope,
                                        // after the label has already shown the new name.
                                        userProfileViewModel.viewModelScope.launch {
                                            userProfileViewModel.updateFriendNickname(
                                                userId,
                                                content
                                            )
                                        }
                                    }

                                    // Network or parse failures also restore the previous remark,
                                    // so the label never keeps a name the server did not store.
                                    override fun onHttpFail(throwable: Throwable) {
                                        super.onHttpFail(throwable)
                                        tvUserBookmark.setRightText(oldRemark)
                                        Toasts.show("设置失败")
                                    }
                                })
                        }
                    }
                })
                .show()

        } else if (view == btnAdd) {
            Log2.log("点击了添加好友")
            // The request is sent from the IO dispatcher; the toast follows as soon as send
            // returns.
            lifecycleScope.launch(Dispatchers.IO) {
                // The application targets the id of the first local friend group, or 0 when there
                // are no groups, and sends empty strings for both text fields.
                AddFriendAsyncRequest.send(userId, IMUserGroupRepo.getInstance().getAllGroups().firstOrNull()?.id ?: 0, "", "")
                Toasts.show("已发送好友申请")
            }
        } else if (view == btnDelete) {
            Log2.log("点击了删除好友")

            //删除好友
            MessageDialog.Builder(this@UserProfileActivity)
                // 标题
                .setTitle("删除好友")
                // 内容
                .setMessage("是否删除好友？")
                // 确定按钮文本
                .setConfirm(getString(R.string.widget_common_confirm))
                // 取消按钮文本
                .setCancel(getString(R.string.widget_common_cancel))
                .setListener(object : MessageDialog.OnListener {
                    // Nothing local changes until the server confirms the removal.
                    override fun onConfirm(dialog: BaseDialog?) {
                        // 删除好友
                        EasyHttp.post(this@UserProfileActivity)
                            .api(IMUserFriend_RemoveFriend().apply {
                                setFriendId(userId)
                            })
                            .request(object :
                                HttpCallbackProxy<HttpData<String>>(this@UserProfileActivity) {
                                override fun onHttpSuccess(result: HttpData<String>) {
                                    // Only a status of true deletes the friend locally and leaves
                                    // the page; otherwise the server's message is shown and the
                                    // page stays.
                                    if (result.status) {
                                        Toasts.show("成功删除好友")
                                        lifecycleScope.launch {
                                            userProfileViewModel.deleteFriend(userId)
                                        }
                                        // 删除好友后，跳转到HomeActivity
                                        val intent = Intent(this@UserProfileActivity, HomeActivity::class.java)
                                        // CLEAR_TOP removes any activities stacked above an
                                        // existing HomeActivity, and NEW_TASK allows the start
                                        // from the builder's stack.
                                        intent.flags =Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                        // TaskStackBuilder starts the home intent as the root of a
                                        // new back stack, so Back from home does not return to
                                        // this deleted friend's profile.
                                        TaskStackBuilder.create(this@UserProfileActivity).also { stackBuilder ->
                                            stackBuilder.addNextIntent(intent)
                                            // Start the Intent
                                            stackBuilder.startActivities(null)
                                        }
                                        // Closes this profile, which no longer matches a friend.
                                        finish()
                                    } else {
                                        Toasts.show("删除失败，" + result.message)
                                    }

                                }

                                override fun onHttpFail(throwable: Throwable) {
                                    super.onHttpFail(throwable)
                                    Toasts.show("删除失败，请稍后再试")
                                }
                            })

                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        } else if (view == btnChat) {
            Log2.log("点击了聊天")
            // The conversation lookup runs on the IO dispatcher; the id check guards the case
            // where no id was passed.
            GlobalScope.launch(Dispatchers.IO) {
                if (userId == -1) {
                    Toasts.show("会话出错：用户ID不存在")
                } else {
                    val chatConversationItem =
                        ChatConversationManager.getConversationByFriendId(friendId = userId)
                    // Switches to the main dispatcher before starting an activity or closing this
                    // one.
                    launch(Dispatchers.Main) {
                        // With no conversation found the page stays open and only a toast is
                        // shown.
                        if (chatConversationItem!=null){
                            ChatDetailActivity.start(view.context, chatConversationItem)
                            // Finishing after starting the chat means Back from the chat skips
                            // this profile.
                            finish()
                        }else{
                            Toasts.show("会话出错")
                        }
                    }
                }


            }

        }
    }

}

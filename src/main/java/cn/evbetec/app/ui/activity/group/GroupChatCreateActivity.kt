/*
 * Lets the user pick contacts from a searchable list and sends a group-creation request with their
 * IDs. initView builds the adapter and wires the search box, the selection listener and the create
 * button. initData then loads every contact into that adapter. Each selection change refreshes the
 * count label. A successful request closes the screen.
 */
package cn.evbetec.app.ui.activity.group

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evbetec.app.R
import cn.evbetec.app.data.repository.IMUserFriendRepo
import cn.evbetec.app.function.Log2
import cn.evbetec.app.signalr.handler.ErrorLogger
import cn.evbetec.app.signalr.request.CreateGroupAsyncRequest
import cn.evbetec.app.ui.activity.basic.BasicImagePickerActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.FriendSelectAdapter

/**
 * 创建群聊界面
 */
class GroupChatCreateActivity : BasicImagePickerActivity() {

    private val viewModel: UserFriendViewModel by viewModels {
        UserFriendViewModelFactory(IMUserFriendRepo.getInstance())
    }
    private val mRvContact by lazy { findViewById<RecyclerView>(R.id.mRvContact) } // 通讯录联系人列表
    private val searchEditText by lazy { findViewById<EditText>(R.id.mEtSearch) } // 搜索关键字 输入框
    private val tvSelected by lazy { findViewById<TextView>(R.id.tvSelected) } // 已选择联系人数量
    private val btnCreate by lazy { findViewById<AppCompatButton>(R.id.btnCreate) } // 创建群聊按钮

    /**
     * Assigned only in initView, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contactAdapter: FriendSelectAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_group_chat_create
    }


    override fun initData() {

        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed first; the
        // result replaces the adapter's data.
        lifecycleScope.launch {
            val contacts = appViewModel.getAllContacts() // 获取所有联系人(按字母排序)
            Log2.log("获取所有联系人(按字母排序) = $contacts")
            contactAdapter.setData(contacts)
        }
    }


    override fun initView() {

        // 配置通讯录列表
        mRvContact.adapter = FriendSelectAdapter().also { contactAdapter = it }
        mRvContact.layoutManager = LinearLayoutManager(this)
        // 设置搜索框监听
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit passes the whole current text, not just the change, so the list is
                // filtered again from scratch on every keystroke.
                contactAdapter.filter(s.toString())
            }
        })

        // 设置选择变化监听
        contactAdapter.setOnSelectionChangedListener(object : FriendSelectAdapter.SelectionListener {
            override fun onSelectionChanged() {
                // The count is read back from the adapter rather than kept here, so it cannot
                // drift from the real selection.
                updateSelectedCount()
            }
        })
        // 设置创建按钮点击监听
        btnCreate.setOnClickListener {
            val selectedFriends = contactAdapter.getSelectedFriends()
            // With nothing selected, only a toast is shown and no request is sent.
            if (selectedFriends.isEmpty()) {
                toast("请至少选择一个联系人")
                return@setOnClickListener
            }

            // 获取选中联系人的ID列表
            val selectedIds = selectedFriends.map { it.id }
            Log2.log("选中的联系人 ID 列表: $selectedIds")

            // 创建群聊
            lifecycleScope.launch(Dispatchers.Main) {
                // On success the activity finishes; on any exception only the message is logged,
                // and the screen stays open with the selection kept.
                try {
                    CreateGroupAsyncRequest.send(selectedIds)
                    toast("创建群聊成功")
                    finish()
                } catch (e: Exception) {
                    ErrorLogger.log("", e.message)
                }
            }
        }
    }

    /**
     * 更新已选择数量显示
     */
    fun updateSelectedCount() {
        // Two selected friends, for example, make the label read "2".
        val count = contactAdapter.getSelectedFriends().size
        tvSelected.text = "$count"
    }

}

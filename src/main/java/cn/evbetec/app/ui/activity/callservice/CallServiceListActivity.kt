/*
 * Shows a paged list of the player's feedback questions for one feedback type and lets the user
 * view or delete each one. initView reads the type from the intent extra and stores it in the view
 * model, then wires the adapter and the title-bar type menu. initData observes that type, so the
 * first load and every type change reset paging and call loadData. Pull-to-refresh and load-more
 * also go through loadData, which shares pageIndex with them: a reset to 1 makes the next response
 * replace the list, and each success advances it. Tapping an item opens a bottom sheet whose
 * delete button removes the item on the server and in the adapter.
 */
package cn.evbetec.app.ui.activity.callservice

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton

import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.core.AppActivity
import cn.evbetec.app.function.logDebug
import cn.evbetec.app.function.Log2.error as logError
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.http.api.PlayerQuestion_Delete
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import cn.evbetec.app.ui.dialog.MenuDialog

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.action.StatusAction
import com.hjq.widget.dialog.MessageDialog
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.nineGrid.NineGridImageView
import com.hjq.widget.view.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CallServiceListActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {

    /**
     * The view model is created without a type. The actual type is set later from the
     * intent or the menu.
     */
    internal val viewModel: FeedbackTypeViewModel by viewModels { FeedbackTypeViewModelFactory() }

    /**
     * Assigned in initView, so loadData and the delete callback reach it through safe calls.
     */
    internal var adapter: CallServiceListAdapter? = null

    /**
     * Menu labels in enum declaration order; the chosen label is mapped back with
     * FeedbackType.fromQuestion.
     */
    private val feedbackTypes: List<String> by lazy { FeedbackType.values().map { it.question } }

    /**
     * Nullable and returned by getStatusLayout, which is where showEmpty and showComplete get the
     * status layout they use.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.rv_hint) }

    /**
     * The non-null assertions throw on first access if the layout has no view with these ids.
     */
    private val refreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh)!! }
    private val rv: WrapRecyclerView by lazy { findViewById<WrapRecyclerView>(R.id.rv)!! }

    /**
     * 1-based number of the next page to request; reset to 1 by refresh and by a type change,
     * advanced only after a successful response.
     */
    private var pageIndex = 1
    private val pageSize = 10

    /**
     * Posts the current type and page. On error it only shows a toast and logs, leaving pageIndex
     * unchanged, so the next load-more requests the same page again.
     */
    private fun loadData() {
        val params = mutableMapOf<String, Any>()
        // Used only if the LiveData holds no type yet.
        val questionType = viewModel.feedbackType.value?.type
            ?: "Complaint"
        params["QuestionType"] = questionType
        params["PageIndex"] = pageIndex
        params["PageSize"] = pageSize

        // The success callback gets the raw body, which is parsed with Gson; the adapter and views
        // are then changed inside runOnUiThread.
        OkHttpHelper.doPost("/PlayerQuestion/GetPageList", params, onSuccess = {
            val model = Gson().fromJson(it, ResponseData::class.java)
            runOnUiThread {
                // Clearing only for page 1 makes refresh and type changes replace the list, while
                // later pages append.
                if (pageIndex == 1) adapter?.clearData()
                adapter?.addData(model.PageList.toMutableList())
                pageIndex ++
                refreshLayout.setEnableLoadMore(model.TotalCount > (adapter?.count ?: 0))
                // Switches the status layout between the empty state and the list.
                if (adapter?.count == 0) showEmpty() else showComplete()
            }
        }, onError = {
            toast("获取数据失败，请稍后重试")
            logError(" *** 添加失败, exception: $it")
        })
    }

    /**
     * Builds a new dialog and view on every tap, so no state carries over between items.
     */
    private fun showBottomSheet(questionItem: QuestionItem) {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_question_item, null)
        val tvQuestionType = view.findViewById<TextView>(R.id.tv_question_type)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val nineGridView = view.findViewById<NineGridImageView>(R.id.nineGridView)
        val tvCreateTime = view.findViewById<TextView>(R.id.tv_create_time)
        val tvRemark = view.findViewById<TextView>(R.id.tv_remark)
        val tvIsComplete = view.findViewById<TextView>(R.id.tvIsComplete)
        val emptyTipLayout = view.findViewById<LinearLayout>(R.id.emptyTipLayout)
        val btnDelete = view.findViewById<AppCompatButton>(R.id.btn_delete)

        // Deletion needs two steps: a confirmation dialog, then a POST that carries the item's Id.
        btnDelete.setOnClickListener {
            MessageDialog.Builder(this)
                .setTitle("删除反馈")
                .setMessage("确定删除该条反馈")
                .setConfirm(getString(R.string.widget_common_confirm))
                .setCancel(getString(R.string.widget_common_cancel))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        EasyHttp.post(this@CallServiceListActivity)
                            .api(
                                PlayerQuestion_Delete().apply {
                                    id = questionItem.Id
                                }
                            )
                            .request(object : HttpCallbackProxy<HttpData<String>>(this@CallServiceListActivity) {
                                override fun onHttpSuccess(data: HttpData<String>) {
                                    // status false means the server turned the delete down; its
                                    // message is shown and the list stays as it is.
                                    if (data.status) {
                                        logDebug("删除成功: $data")
                                        toast("删除成功")
                                        bottomSheetDialog.dismiss()
                                        // Drop the deleted item from the list and refresh it
                                        adapter?.data?.let {
                                            // remove matches the exact item shown in the sheet;
                                            // the adapter is refreshed only when something was
                                            // actually removed.
                                            if (it.remove(questionItem)) {
                                                adapter?.notifyDataSetChanged()
                                            }
                                        }
                                    } else {
                                        logDebug("删除失败: ${data.message}")
                                        toast("删除失败:${data.message}")
                                    }
                                }

                                // Calling super first keeps the proxy's own failure handling
                                // before the delete-specific toast.
                                override fun onHttpFail(throwable: Throwable) {
                                    super.onHttpFail(throwable)
                                    toast("删除失败:${throwable.message}")
                                }
                            })
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }
            ).show()
        }

        ivClose.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // fromType returns null for an unknown code, and then the type label keeps the layout's
        // text.
        val questionType = FeedbackType.fromType(questionItem.QuestionType)
        questionType?.let {
            tvQuestionType.text = "${it.question}"
        }
        tvContent.text = "${questionItem.Content}"
        // Image paths are relative and are prefixed with the host, e.g. "a.jpg" becomes HOST_URL +
        // "a.jpg".
        val imgs = questionItem.ImageList.imageUrls.map {
            BuildConfig.HOST_URL + it
        }
        logDebug("imgs -- $imgs")
        if (imgs.isNotEmpty()) {
            nineGridView.visibility = View.VISIBLE
            nineGridView.setAutoDistribution(true)
            nineGridView.setImageUrls(imgs)
            nineGridView.setMaxSingleImageWidth(300)
            // position indexes imgs, so the preview opens at the tapped image within the full
            // list.
            nineGridView.setItemImageOnClickListener { position, imageUrl ->
                logDebug("Clicked image at $position $imageUrl")
                // Open the full-screen preview at the clicked image
                ImagePreviewActivity.start(this, imgs.toMutableList(), position)
            }
        } else {
            nineGridView.visibility = View.GONE
        }

        tvCreateTime.text = "创建时间: ${questionItem.CreateTime}"
        // A null Remark hides the reply text and shows the empty-tip layout instead.
        questionItem.Remark?.let {
            tvRemark.text = "$it"
            tvRemark.visibility = View.VISIBLE
            emptyTipLayout.visibility = View.GONE
        } ?: kotlin.run {
            tvRemark.visibility = View.GONE
            emptyTipLayout.visibility = View.VISIBLE
        }
        // IsComplete drives both the label and its background colour, so the two always match.
        tvIsComplete.text = if (questionItem.IsComplete) "已解答" else "跟进中"
        tvIsComplete.setBackgroundResource(
            if (questionItem.IsComplete) {
                R.drawable.bg_rounded_green
            } else {
                R.drawable.bg_rounded_blue
            }
        )
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_call_service_list
    }

    override fun initView() {
        // The extra is matched with FeedbackType.fromQuestion. If it is absent, the default string is
        // used; if it does not match any type, the title and view model are left untouched.
        val serviceType = intent.getStringExtra(CallServiceActivity.EXTRA_SERVICE_TYPE) ?: "投诉"
        FeedbackType.fromQuestion(serviceType)?.let {
            viewModel.setFeedbackType(it)
            titleBar?.setRightTitle(it.question)
        }
        // Null items from the adapter are ignored, and no sheet opens.
        adapter = CallServiceListAdapter(this).apply {
            listener = object : CallServiceListAdapter.OnItemClickListener {
                override fun onItemClick(questionItem: QuestionItem?) {
                    questionItem?.let { item ->
                        showBottomSheet(item)
                    }
                }
            }
        }
        rv.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Back on the left finishes the activity; the right title shows the current type and opens
        // the type menu.
        titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(bar: TitleBar?) {
                super.onLeftClick(bar)
                finish()
            }
            override fun onRightClick(bar: TitleBar?) {
                super.onRightClick(bar)
                val menuDialogBuilder = MenuDialog.Builder(this@CallServiceListActivity)
                    .setList(feedbackTypes.toMutableList())
                menuDialogBuilder.listener = object : MenuDialog.MenuDialogListener<Any> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: Any) {
                        // 处理选择事件
                        // 获取选中的反馈类型
                        val selectedFeedbackType = data as String
                        // data is the tapped label string from feedbackTypes, so the cast holds
                        // for this menu.
                        val feedbackType = FeedbackType.fromQuestion(selectedFeedbackType)
                        // Menu entries are the question labels from feedbackTypes. A label that
                        // does not resolve is ignored and the current type is kept.
                        if (feedbackType == null) return
                        // Changing the type fires the observer in initData, which resets paging
                        // and reloads; no direct loadData call is needed here.
                        viewModel.setFeedbackType(feedbackType)
                        titleBar?.setRightTitle(feedbackType.question)
                        logDebug("已选择反馈类型：${feedbackType.question} (${feedbackType.type})")
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        // 处理取消事件
                        logDebug("取消了反馈类型选择")
                    }
                }
                menuDialogBuilder.show()
            }
        })
    }

    override fun initData() {
        // The observer resets paging and reloads on each type change. The LiveData already holds
        // the type set in initView, so it fires at once and loads the first page.
        viewModel.feedbackType.observe(this) {
            // The reset has to come before loadData so that the response clears the old type's
            // items.
            pageIndex = 1
            loadData()
        }
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Requests the page pageIndex already points to. The spinner stops after a fixed 1000 ms,
     * whether or not the request has finished.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
        postDelayed({
            refreshLayout.finishLoadMore()
        }, 1000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarting at page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1
        loadData()
        postDelayed({
            refreshLayout.finishRefresh()
        }, 1000)
    }
}

/*
 * Drives a form for submitting a service question: the type, contact phone and description live in
 * FeedbackFormViewModel, and LiveData observers copy phone and text back into the contact row and
 * the character counter. Intent extras can prefill the type, phone and text, and can lock the type
 * row. Picked images are added to AddImagesView from their compressed paths. On submit, the fields
 * are checked in order and a progress dialog is shown. Any images are uploaded concurrently
 * through a callback-to-blocking bridge on the IO dispatcher, and the resulting URLs go with the
 * fields in one POST whose callbacks hide the dialog.
 */
package cn.evbetec.app.ui.activity.callservice

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.function.ImageUploader
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.OkHttpHelper
import cn.evbetec.app.http.api.PlayerQuestion_UploadImage
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.signalr.handler.ErrorLogger
import cn.evbetec.app.ui.activity.basic.BasicImagePickerActivity
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import cn.evbetec.app.ui.dialog.MenuDialog
import com.google.gson.Gson
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.base.funs.Checker
import com.hjq.widget.addImage.AddImagesInfo
import com.hjq.widget.addImage.AddImagesView
import com.hjq.widget.dialog.InputDialog
import com.hjq.widget.layout.SettingBar
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 页面：新建提问
 */
class CallServiceActivity : BasicImagePickerActivity(), View.OnClickListener {
    /**
     * Created through FeedbackFormViewModelFactory and scoped to this activity by the viewModels
     * delegate, so entered values survive configuration changes such as rotation.
     */
    private val viewModel: FeedbackFormViewModel by viewModels { FeedbackFormViewModelFactory() }
    /**
     * Display strings of every FeedbackType in enum order; the menu shows these and maps the
     * chosen string back with FeedbackType.fromQuestion rather than by position.
     */
    private val feedbackTypes by lazy {
        FeedbackType.entries.map { it.question }
    }

    /**
     * Views are looked up lazily on first access, so that first access must come after the layout
     * has been inflated.
     */
    private val tvRelatedImages: TextView by lazy { findViewById(R.id.tvRelatedImages) }
    private val sbCallServiceType: SettingBar by lazy { findViewById(R.id.sbCallServiceType) }
    private val sbCallServiceContact: SettingBar by lazy { findViewById(R.id.sbCallServiceContact) }
    private val editText: EditText by lazy { findViewById(R.id.editText) }
    private val wordCount: TextView by lazy { findViewById(R.id.wordCount) }
    private val addImages: AddImagesView by lazy { findViewById(R.id.addImages) }
    private val submitButton: AppCompatButton by lazy { findViewById(R.id.submitButton) }

    /**
     * Intent extra keys: a question text for the type, a boolean that locks the type row, a phone
     * number, and initial description text.
     */
    companion object {
        const val EXTRA_SERVICE_TYPE = "ServiceType"
        const val EXTRA_SERVICE_TYPE_FIX = "ServiceTypeFix"
        const val EXTRA_SERVICE_PHONE = "ServicePhone"
        const val EXTRA_SERVICE_INFO = "ServiceInfo"
    }

    override fun getLayoutId(): Int = R.layout.activity_call_service

    override fun initView() {
        // 从 intent 中获取数据
        val serviceType = intent.getStringExtra(EXTRA_SERVICE_TYPE)
        val serviceTypeFix = intent.getBooleanExtra(EXTRA_SERVICE_TYPE_FIX, false)
        val servicePhone = intent.getStringExtra(EXTRA_SERVICE_PHONE)
        val serviceInfo = intent.getStringExtra(EXTRA_SERVICE_INFO)
        // 设置问题类型
        if (serviceType != null) {
            // Question text that fromQuestion does not recognise leaves the type unset, so submit
            // validation will later ask the user to pick one.
            val feedbackType = FeedbackType.fromQuestion(serviceType)
            if (feedbackType != null) {
                viewModel.setType(feedbackType)
                sbCallServiceType.setRightText(feedbackType.question)
            }
        }
        // The type row is clickable unless the caller fixes the type given by EXTRA_SERVICE_TYPE
        // with this extra set to true.
        if (!serviceTypeFix) {
            sbCallServiceType.setOnClickListener(this)
        }

        if (servicePhone != null) {
            // The phone observer in initData also writes this row; both paths set the same text.
            viewModel.setPhone(servicePhone)
            sbCallServiceContact.setRightText(servicePhone)
        }
        if (serviceInfo != null) {
            // The TextWatcher is registered further down, so this setText does not reach it and
            // the ViewModel is updated explicitly.
            editText.setText(serviceInfo)
            viewModel.setText(serviceInfo)
        }
        // 设置点击事件
        sbCallServiceContact.setOnClickListener(this)
        submitButton.setOnClickListener(this)

        addImages.setAddImagesViewListener(object : AddImagesView.AddImagesViewListener {
            override fun onAdd() {
                // Opens the album picker with 6 as the argument, the same 6 shown in the image
                // counter; picked results arrive in handleMultipleImagesUpload.
                clickAlbum(6)
            }

            override fun onPreview(imageInfo: AddImagesInfo?, mImageInfoList: MutableList<AddImagesInfo>?) {
                if (mImageInfoList == null) {
                    return
                }
                // Preview gets every stored image path, starting at the tapped item's position in
                // the listener's list.
                val images = addImages.getAddImageDists()
                val index = mImageInfoList.indexOf(imageInfo)
                Log2.log("images -- $images")
                ImagePreviewActivity.start(this@CallServiceActivity, images, index)
            }
        })

        addImages.setOnDeleteListener(object : AddImagesView.OnDeleteClickListener {
            override fun onDeleteClick(imageInfo: AddImagesInfo?) {
                // Refreshes the counter after removal; for example, deleting one of three images
                // makes the label read 相关图片(2/6).
                tvRelatedImages.text = "相关图片(${addImages.length()}/6)"
            }
        })

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every edit pushes the full text into the ViewModel, whose text observer then
                // refreshes the counter.
                viewModel.setText(s.toString())
            }
        })

        val titleBar = titleBar
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    super.onLeftClick(titleBar)
                    finish()
                }

                // The right title action opens the question list, passing a fixed type string
                // under EXTRA_SERVICE_TYPE.
                override fun onRightClick(titleBar: TitleBar?) {
                    super.onRightClick(titleBar)
                    // 打开提问列表页面
                    val intent = Intent(this@CallServiceActivity, CallServiceListActivity::class.java)
                    intent.putExtra(EXTRA_SERVICE_TYPE, "投诉")
                    startActivity(intent)
                }
            })
        }
    }

    override fun initData() {
        // LiveData delivers the current value on attach and each later change, so the row and
        // counter reflect prefilled extras as well as edits.
        viewModel.phone.observe(this) { phone ->
            Log2.log("当前手机号：$phone")
            sbCallServiceContact.setRightText(phone)
        }
        viewModel.text.observe(this) { text ->
            updateWordCount(text!!)
        }
    }

    /**
     * 处理问题类型、联系方式和提交按钮的点击
     */
    override fun onClick(view: View?) {
        // Views are matched by identity against the lazily looked-up instances; clicks from any
        // other view do nothing.
        if (view === sbCallServiceType) {
            val builder = MenuDialog.Builder(this)
                .setList(feedbackTypes.toMutableList())
            builder.listener = object : MenuDialog.MenuDialogListener<String> {
                override fun onCancel(dialog: BaseDialog?) {
                    Log2.log("取消了反馈类型选择")
                }

                override fun onSelected(dialog: BaseDialog?, position: Int, question: String) {
                    val feedbackType = FeedbackType.fromQuestion(question)
                    if (feedbackType != null) {
                        viewModel.setType(feedbackType)
                        sbCallServiceType.setRightText(feedbackType.question)
                        Log2.log("已选择反馈类型：${feedbackType.question} (${feedbackType.type})")
                    }
                }
            }
            builder.show()
        } else if (view === sbCallServiceContact) {
            InputDialog.Builder(this)
                .setTitle("联系方式")
                .setContent(viewModel.phone.value ?: "")
                .setHint("请输入您的手机号码")
                .setConfirm(getString(R.string.widget_common_confirm))
                .setCancel(getString(R.string.widget_common_cancel))
                .setListener(object : InputDialog.OnListener {
                    override fun onCancel(dialog: BaseDialog?) {
                    }

                    // Only a number accepted by Checker.isValidPhoneNumber reaches the ViewModel;
                    // otherwise the previous phone is kept and a toast is shown.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        if (Checker.isValidPhoneNumber(content)) {
                            viewModel.setPhone(content)
                        } else {
                            toast("请输入有效的手机号码")
                        }
                    }
                })
                .show()
        } else if (view === submitButton) {
            // Values come from the ViewModel rather than the views, so prefilled and typed input
            // are validated the same way.
            val phoneNumber = viewModel.phone.value
            val feedbackType = viewModel.type.value
            val inputText = viewModel.text.value

            // 验证是否完成输入
            if (phoneNumber.isNullOrEmpty()) {
                toast("请输入联系方式")
                return
            }

            if (feedbackType == null) {
                toast("请选择问题类型")
                return
            }

            if (inputText.isNullOrEmpty()) {
                toast("请输入问题描述")
                return
            }

            val images = addImages.getAddImageDists()
            Log2.log("images -- $images")

            // The dialog shown here is hidden by the POST callbacks or by the upload catch block,
            // so every later path must end in hideDialog.
            showDialog()

            // 上传图片并提交表单
            if (images.isNotEmpty()) {
                uploadImagesAndSubmitForm(phoneNumber, feedbackType, inputText, images)
            } else {
                // 没有图片，直接提交表单
                submitForm(phoneNumber, feedbackType, inputText, emptyList())
            }
        }
    }

    override fun handleMultipleImagesUpload(result: List<LocalMedia>) {
        Timber.d("XUEXUEXUE Upload images: $result")

        // Only results with a compressed path are kept, each tagged "2"; picking three where one
        // lacks a compressed path adds two images.
        val images = ArrayList<AddImagesInfo>()
        result.forEach { img ->
            if (img.compressPath != null) {
                Log2.log("compressPath -- $img")
                val info = AddImagesInfo(img.compressPath, "2")
                images.add(info)
            }
        }
        addImages.addAddImages(images)
        tvRelatedImages.text = "相关图片(${addImages.length()}/6)"
    }

    /**
     * 使用Kotlin协程上传图片后提交表单
     */
    private fun uploadImagesAndSubmitForm(
        phoneNumber: String,
        feedbackType: FeedbackType,
        inputText: String,
        images: List<String>
    ) {
        // Runs in the lifecycle scope, so leaving the activity cancels pending uploads; the form
        // is sent only after every upload has returned.
        lifecycleScope.launch {
            try {
                val imageUrls = uploadImages(images)
                // 所有图片上传完成后提交反馈
                submitForm(phoneNumber, feedbackType, inputText, imageUrls)
            } catch (e: Exception) {
                ErrorLogger.log("图片上传失败: ", e.message)
                hideDialog()
                toast("图片上传失败: ${e.message}")
            }
        }
    }

    /**
     * coroutineScope waits for all async uploads and returns their results in input order; null
     * paths are dropped first, so the result can be shorter than the input.
     */
    private suspend fun uploadImages(images: List<String?>) = coroutineScope {
        val deferredUrls = images.filterNotNull().map { imagePath ->
            async {
                uploadSingleImage(imagePath)
            }
        }
        deferredUrls.awaitAll()
    }

    private suspend fun uploadSingleImage(imagePath: String) = withContext(Dispatchers.IO) {
        try {
            var imageUrl: String? = null
            // The latch turns the callback upload into a blocking wait on an IO thread; both
            // callbacks count it down, so await returns after either one.
            val countDownLatch = CountDownLatch(1)

            val imageFile = File(imagePath)
            val fileName = imageFile.name

            ImageUploader.uploadFileRaw(
                imagePath,
                fileName,
                BuildConfig.HOST_URL + PlayerQuestion_UploadImage().api,
                onSuccess = { responseContent ->
                    val httpData = Gson().fromJson(responseContent, HttpData::class.java)
                    if (httpData.getStatus()) {
                        // A response whose status is false, or whose data is not a String, leaves
                        // imageUrl null, and that null is returned for this image.
                        imageUrl = httpData.getData() as? String
                        Log2.log("图片上传成功: $imageUrl")
                    }
                    countDownLatch.countDown()
                },
                onFailure = { errorMessage ->
                    Log2.logDebug("图片上传失败: $errorMessage")
                    countDownLatch.countDown()
                }
            )

            countDownLatch.await()
            imageUrl
        } catch (e: Exception) {
            ErrorLogger.log("图片上传异常: ", e.message)
            // Exceptions are swallowed here, so uploadImages only fails through cancellation; the
            // catch in uploadImagesAndSubmitForm rarely sees an upload error.
            null
        }
    }

    private fun submitForm(phoneNumber: String, feedbackType: FeedbackType, inputText: String, imageUrls: List<String?>) {
        lifecycleScope.launch {
            // 准备表单参数
            val params: MutableMap<String, String?> = LinkedHashMap()
            params["QuestionType"] = feedbackType.type
            params["Mobile"] = phoneNumber
            params["content"] = inputText

            // 添加图片列表参数
            if (imageUrls.isNotEmpty()) {
                // Image entries use indexed bracket keys; for example, two URLs give
                // ImageList[0][ImageUrl] and ImageList[1][ImageUrl].
                imageUrls.forEachIndexed { index, imageUrl ->
                    params["ImageList[$index][ImageUrl]"] = imageUrl
                }
            }

            // 使用OkHttpHelper提交表单
            OkHttpHelper.doPost(
                "/PlayerQuestion/Add",
                params,
                { response -> runOnUiThread {
                    // Both callbacks switch to the UI thread for the dialog, toast and finish.
                    // Success closes the screen, while failure only hides the dialog and toasts,
                    // so the user can submit again.
                    hideDialog()
                    toast("提交成功")
                    Log2.log("*** 添加成功, response: $response")
                    finish()
                } },
                { exception -> runOnUiThread {
                    hideDialog()
                    toast("添加失败，请稍后再试")
                    Log2.logDebug("XUEXUEXUE *** 添加失败, exception: $exception")
                } }
            )
        }
    }

    /**
     * 更新字数统计
     */
    private fun updateWordCount(text: String) {
        // Counts UTF-16 chars of the whole text; with 12 characters the label shows 12/255.
        val count = text.length
        wordCount.text = "$count/255"
    }
}

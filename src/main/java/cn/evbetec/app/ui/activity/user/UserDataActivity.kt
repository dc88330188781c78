/*
 * Shows the user's profile screen (avatar, id, nickname and phone) and lets the user edit it.
 * onResume fills the rows from the user returned by viewModel.refreshUser(), and initData keeps
 * the phone row in step with mobilesStateLive. One onClick routes every tap. The avatar container
 * opens the album picker, and BasicImagePickerActivity hands the picked image back to
 * handleSingleImageUpload, which uploads it and redraws the avatar. The avatar image opens a
 * preview, the name row posts a new nickname from an input dialog, and the phone row opens
 * PhoneResetActivity.
 */
package cn.evbetec.app.ui.activity.user

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import app.config.BuildConfig
import cn.evbetec.app.R
import cn.evbetec.app.function.ImageUploader
import cn.evbetec.app.function.Log2
import cn.evbetec.app.http.api.IMUser_ChangeHeadUrl
import cn.evbetec.app.http.api.IMUser_ChangeNickName
import cn.evbetec.app.http.glide.GlideApp
import cn.evbetec.app.http.model.HttpData
import cn.evbetec.app.ui.activity.auth.PhoneResetActivity
import cn.evbetec.app.ui.activity.basic.BasicImagePickerActivity
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import cn.evbetec.app.ext.Toasts
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.widget.dialog.InputDialog
import com.hjq.widget.layout.SettingBar
import com.luck.picture.lib.entity.LocalMedia

class UserDataActivity : BasicImagePickerActivity(), View.OnClickListener {
    val viewModel: UserViewModel by viewModels {
        UserViewModelFactory()
    }

    /**
     * Looked up without a non-null assertion, unlike the other views, so every use goes through a
     * safe call.
     */
    private val avatarLayout: ViewGroup? by lazy {
        findViewById(R.id.fl_person_data_avatar)
    }
    private val avatarView: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_person_data_avatar)!!
    }
    private val idView: SettingBar by lazy {
        findViewById<SettingBar>(R.id.sb_person_data_id)!!
    }
    val nameView: SettingBar by lazy {
        findViewById<SettingBar>(R.id.sb_person_data_name)!!
    }
    private val phoneView: SettingBar by lazy {
        findViewById<SettingBar>(R.id.sb_person_data_phone)!!
    }


    override fun getLayoutId(): Int
        = R.layout.personal_data_activity
    override fun initData() {
        // A null or empty mobile shows the "去绑定" prompt instead of a number. onResume applies the
        // same rule to the user's mobile field.
        viewModel.mobilesStateLive.observe(this) {
            if (it.isNullOrEmpty()) {
                phoneView.rightText = "去绑定"
            } else {
                phoneView.rightText = it
            }
        }
    }

    override fun initView() {
        avatarLayout?.setOnClickListener(this)
        avatarView.setOnClickListener(this)
        nameView.setOnClickListener(this)
        phoneView.setOnClickListener(this)
    }
     /**
      * Each branch compares the clicked view with the lazily found view instances, so a view not
      * listed here is ignored.
      */
     override fun onClick(view: View) {
        when (view) {
            avatarLayout -> {
                clickAlbum()
            }
            avatarView -> {
                val user = viewModel.refreshUser()
                if (user != null) {
                    ImagePreviewActivity.start(this, user.avatarUrl(), user.nickName)
                } else {
                    // With no user to preview, this re-enters onClick as if the container was
                    // tapped, which opens the album. If avatarLayout is null, nothing happens.
                    avatarLayout?.let { onClick(it) }
                }
            }
            nameView -> {
                InputDialog.Builder(this) .setTitle(getString(R.string.personal_data_name_hint))
                    .setContent(nameView.rightText) .setListener(object : InputDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            EasyHttp.post(this@UserDataActivity).api(IMUser_ChangeNickName().apply {
                                setNickName(content)
                            }).request(object : HttpCallbackProxy<HttpData<String>>(this@UserDataActivity) {
                                override fun onHttpSuccess(result: HttpData<String>) {
                                    if (result.status) {
                                        this@UserDataActivity.toast("设置成功")
                                        // Sets the row only when the text changed, because the
                                        // dialog was seeded with the current right text.
                                        if (nameView.rightText != content) {
                                            nameView.rightText = content
                                        }
                                        // Writes the new name into the user object returned by
                                        // refreshUser, so the next onResume shows it without
                                        // another request. When no user is returned, this step is
                                        // skipped.
                                        viewModel.refreshUser()?.nickName = content
                                    } else {
                                        this@UserDataActivity.toast(result.message)
                                    }
                                }

                                override fun onHttpFail(throwable: Throwable) {
                                    super.onHttpFail(throwable)
                                    // Runs after the proxy's own failure handling, then adds this
                                    // screen's message.
                                    Toasts.show("设置失败")
                                }
                            })
                        }
                    }) .show()
            }
            phoneView -> {
                PhoneResetActivity.start(this, null)
            }
        }
    }
    @SuppressLint("CheckResult")
    override fun handleSingleImageUpload(result: List<LocalMedia>) {
        // Only the first picked item is uploaded. With an empty list no dialog is shown and no
        // request is sent.
        val media =  result.firstOrNull()
        if (media != null) {
            showDialog()
            // 上传图片
            ImageUploader.uploadImage(media, BuildConfig.HOST_URL + IMUser_ChangeHeadUrl().api, onSuccess = {
                Log2.log("responseBody: $it")
                val data = Gson().fromJson(it, HttpData::class.java)
                if (data.status) {
                    // The response data is cast loosely, so a non-string payload becomes null and
                    // is passed to updateHeadUrl as null.
                    val imageUrl = data.data as? String
                    Log2.log("图片上传成功: $imageUrl")
                    viewModel.updateHeadUrl(imageUrl)
                    // Glide loads into avatarView inside runOnUiThread. The server returns a path
                    // that is joined to HOST_URL, so "/a.png" loads from HOST_URL + "/a.png".
                    runOnUiThread {
                        GlideApp.with(this).load(BuildConfig.HOST_URL + imageUrl).placeholder(R.drawable.avatar_placeholder_ic)
                            .error(R.drawable.avatar_placeholder_ic).transform(MultiTransformation(CenterCrop(), CircleCrop()))
                            .into(avatarView)
                    }
                } else {
                    Toasts.show("更新头像失败，请稍后再试")
                }
                hideDialog()
            }, onFailure = {
                Log2.logDebug("图片上传失败: $it")
                Toasts.show("图片发送失败，请稍后再试")
                hideDialog()
            })
        }

    }

    override fun onResume() {
        super.onResume()
       // Reloaded on every resume so that changes made in PhoneResetActivity or by an upload
       // appear when the user comes back. With no user, the rows keep their previous text.
       val user = viewModel.refreshUser()
        if (user != null) {
            GlideApp.with(this).load(user.avatarUrl()).placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic).transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(avatarView)
            idView.rightText = user.id.toString()
            nameView.rightText = user.nickName
            if (user.mobile.isEmpty()) {
                phoneView.rightText = "去绑定"
            } else {
                phoneView.rightText = user.mobile
            }
        }
    }
}

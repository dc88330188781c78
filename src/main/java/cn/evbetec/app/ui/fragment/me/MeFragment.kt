/*
 * Builds the profile tab hosted by HomeActivity. Views are looked up lazily by id, initView sends
 * their clicks to onClick, and initData binds two LiveData streams from MeViewModel to the
 * right-hand text of the real-name and youth-mode rows. Each onResume fills the avatar, nickname
 * and id from viewModel.currentUser() and then calls viewModel.refresh(). Clicks either open
 * another activity or, for the QR row and the avatar, act only when a current user exists.
 * FunctionObserver wraps a lambda as an Observer whose equality follows that lambda.
 */
package cn.evbetec.app.ui.fragment.me

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import cn.evbetec.app.R
import cn.evbetec.app.core.AppFragment
import cn.evbetec.app.function.AppUtils
import cn.evbetec.app.other.loadAvatar
import cn.evbetec.app.ui.activity.HomeActivity
import cn.evbetec.app.ui.activity.callservice.CallServiceActivity
import cn.evbetec.app.ui.activity.image.ImagePreviewActivity
import cn.evbetec.app.ui.activity.setting.AboutActivity
import cn.evbetec.app.ui.activity.setting.SettingActivity
import cn.evbetec.app.ui.activity.user.UserDataActivity
import cn.evbetec.app.ui.activity.user.UserRealNameActivity
import cn.evbetec.app.ui.activity.youth.YouthSettingActivity

import com.google.android.material.imageview.ShapeableImageView
import com.hjq.widget.layout.SettingBar

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class MeFragment : AppFragment<HomeActivity>(){
    /**
     * viewModels scopes the instance to this fragment and builds it through MeViewModelFactory on
     * first access.
     */
    private val viewModel: MeViewModel by viewModels { MeViewModelFactory() }
    /**
     * Each view is found on first use, so these fields must not be read before the layout is
     * inflated. The !! throws if the id is missing from me_fragment.
     */
    private val mIvAvatar: ShapeableImageView by lazy { findViewById<ShapeableImageView>(R.id.mIvAvatar)!! }
    private val mTvNickname: TextView by lazy { findViewById<TextView>(R.id.mIvNickName)!! }
    private val rlQrCode: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_qr_code)!! }
    private val mTvId: TextView by lazy { findViewById<TextView>(R.id.mTvId)!! }
    private val sbPersonalData: SettingBar by lazy { findViewById<SettingBar>(R.id.sb_personal_data)!! }
    private val sbRealname: SettingBar by lazy { findViewById<SettingBar>(R.id.sb_verification_realname)!! }
    private val sbContactCustomer: SettingBar by lazy { findViewById<SettingBar>(R.id.sb_contact_customer_service)!! }
    private val sbAboutUs: SettingBar by lazy { findViewById<SettingBar>(R.id.sb_about_us)!! }
    private val sbSetting: SettingBar by lazy { findViewById<SettingBar>(R.id.sb_setting)!! }
    private val sbYouth: SettingBar by lazy { findViewById<SettingBar>(R.id.sb_youth_mode)!! }

    companion object {
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.me_fragment
    }

    override fun initView() {
        rlQrCode.setOnClickListener(this)
        mIvAvatar.setOnClickListener(this)
        sbPersonalData.setOnClickListener(this)
        sbRealname.setOnClickListener(this)
        sbAboutUs.setOnClickListener(this)
        sbContactCustomer.setOnClickListener(this)
        sbSetting.setOnClickListener(this)
        sbYouth.setOnClickListener(this)
    }

    override fun initData() {
        // Observing with viewLifecycleOwner ties both observers to the fragment's view. A null
        // value from needAuthLiveData falls into the else branch, just like false.
        viewModel.needAuthLiveData.observe(viewLifecycleOwner,FunctionObserver{
            if (it == true) {
                sbRealname.setRightText("未认证")
            } else {
                sbRealname.setRightText("已认证")
            }
        })
        viewModel.youthModeLiveData.observe(viewLifecycleOwner, FunctionObserver{
            sbYouth.setRightText(if(it) "已开启" else "未开启")
        })
    }

    /**
     * Views are matched by identity against the lazy fields, so at most one branch runs per click.
     * Any other view is ignored.
     */
    override fun onClick(view: View) {
        if (view == rlQrCode) {
            // Without a current user, or with a null id, the click does nothing.
            val id = viewModel.currentUser()?.id ?: return
            AppUtils.openPersonalDetails(requireContext(), id)
        }else if (view == mIvAvatar) {
            viewModel.currentUser()?.let {
                ImagePreviewActivity.start(requireContext(), it.avatarUrl(), it.nickName)
            }
        } else if (view == sbPersonalData) {
            startActivity(Intent(requireContext(), UserDataActivity::class.java))
        } else if (view == sbRealname) {
            startActivity(Intent(requireContext(), UserRealNameActivity::class.java))
        } else if (view == sbAboutUs) {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        } else if (view == sbContactCustomer) {
            val intent = Intent(requireContext(), CallServiceActivity::class.java)
            // Opens customer service with a preset service type string and EXTRA_SERVICE_TYPE_FIX
            // set to false.
            intent.putExtra(CallServiceActivity.EXTRA_SERVICE_TYPE, "账号")
            intent.putExtra(CallServiceActivity.EXTRA_SERVICE_TYPE_FIX, false)
            startActivity(intent)
        }else if (view == sbSetting){
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        else if (view == sbYouth){
            startActivity(Intent(requireContext(), YouthSettingActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Fills the header from the current user straight away, before refresh is called. The
        // real-name label set here is the same row the needAuthLiveData observer writes, so a
        // later emission replaces it.
        viewModel.currentUser()?.let {
            loadAvatar(mIvAvatar, it.headUrl)
            mTvNickname.text = it.nickName
            mTvId.text = "账号:${it.id}"
            if (it.needAuth()) {
                sbRealname.setRightText("未认证")
            } else {
                sbRealname.setRightText("已认证")
            }
        }
        viewModel.refresh()
    }

    /**
     * Adapts a Kotlin lambda to Observer and exposes the lambda through FunctionAdapter. Two
     * wrappers around the same function object compare equal and share a hashCode.
     */
    class FunctionObserver<T>(private val function: (T) -> Unit) :
        Observer<T>, FunctionAdapter {

        override fun onChanged(t: T) {
            function(t)
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun equals(other: Any?): Boolean {
            // Any Observer that also implements FunctionAdapter is compared by its delegate, not
            // only another FunctionObserver. Every other object is unequal.
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}

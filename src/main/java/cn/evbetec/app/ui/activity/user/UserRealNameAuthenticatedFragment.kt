/*
 * Shows the signed-in user's real name and ID card number, read from UserSession once when the
 * view is created.
 */
package cn.evbetec.app.ui.activity.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.evbetec.app.R
import cn.evbetec.app.manager.UserSession

// 已认证
class UserRealNameAuthenticatedFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载 Fragment 的布局文件
        val view = inflater.inflate(R.layout.fragment_user_realname_authenticated, container, false)
        val tvRealName = view.findViewById<TextView>(R.id.tv_real_name)
        val tvIdCard = view.findViewById<TextView>(R.id.tv_id_card)

        // With no user in session, both TextViews get null text and show empty. Later changes to
        // the session are not reflected until the view is created again.
        val user = UserSession.user
        tvRealName.text = user?.realName
        tvIdCard.text = user?.idCard

        return view
    }


}

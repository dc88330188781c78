package cn.evbetec.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.evbetec.app.http.model.HttpData
import com.hjq.base.action.ClickAction
import com.hjq.base.action.ToastAction
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener

/**
 * Base fragment: inflates its layout, then runs initView and initData once the view exists. Its
 * requests share the host activity's wait dialog.
 */
abstract class AppFragment<A : AppActivity> : Fragment(), ToastAction, ClickAction, OnHttpListener<Any> {

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including after the view is rebuilt from the back stack.
        initView()
        initData()
    }

    /** Null when the view or the id is missing; typed by the caller, so `as X` and `<X>()!!` both work. */
    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findViewById(id: Int): V = view?.findViewById<View>(id) as V

    @Suppress("UNCHECKED_CAST")
    fun getAttachActivity(): A? = activity as? A

    override fun onHttpStart(api: IRequestApi) {
        // With no host there is no dialog. A start and its end must reach the same activity to
        // keep its count balanced.
        getAttachActivity()?.showDialog()
    }

    override fun onHttpSuccess(result: Any) {
        if (result is HttpData<*>) {
            toast(result.message)
        }
    }

    override fun onHttpFail(throwable: Throwable) {
        toast(throwable.message)
    }

    override fun onHttpEnd(api: IRequestApi) {
        getAttachActivity()?.hideDialog()
    }
}

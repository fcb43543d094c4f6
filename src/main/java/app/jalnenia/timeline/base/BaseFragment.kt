/*
 * Lets fragments load their data once, and only when they have both a view and the user-visible
 * hint. Whichever comes last, onViewCreated or setUserVisibleHint(true), triggers loadData.
 * onDestroyView clears both flags, so a rebuilt view loads again.
 */
package app.jalnenia.timeline.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import common.app.shared.util.AppLogger

abstract class BaseFragment : Fragment() {

    private val logTag: String = AppLogger.getLogTag(this::class.java)

    private var viewCreated = false

    private var dataLoaded = false

    private var rootLayout: RelativeLayout? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflating with a null parent leaves the layout root's layout_ attributes without a
        // parent to apply to.
        return inflater.inflate(getLayoutId(),null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting both flags makes the next onViewCreated load again.
        viewCreated = false
        dataLoaded = false
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initView()
        loadDataIfReady()
        rootLayout?.setOnClickListener(clickListener)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) loadDataIfReady()
    }


    /**
     * For example, if the hint turns true before the view exists, nothing loads; onViewCreated
     * then finds all three conditions met and loads.
     */
    private fun loadDataIfReady() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            loadData()
            dataLoaded = true
        }
    }

    open val clickListener = View.OnClickListener {
        loadData()
    }

    @LayoutRes
    abstract fun getLayoutId():Int

    abstract fun initView()

    abstract fun loadData()

}

/*
 * Shows a 3-column grid of puzzle templates and lets the user select one. On "next" it opens a
 * media picker that must return exactly as many images as the template has pieces. The picker
 * launcher is registered in initViews, and its callback reads kind, pieces and style, local
 * variables that the next-button handler sets just before launching. When images are picked, it
 * starts JigsawActivity with those values and closes itself. The adapter is created inside a post
 * on the RecyclerView, so mAdapter is set only once that runnable has run.
 */
package com.zenreria.zdzq.activty

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pvkrnf.yopmr.yzzri.R
import com.zenreria.pickmedialib.PickerMediaContract
import com.zenreria.pickmedialib.PickerMediaParameter
import com.zenreria.zdzq.R as AppR
import com.zenreria.zdzq.ad.AdActivity
import com.zenreria.zdzq.adapter.JigsawModelAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiaopo.flying.puzzle.h.a.a
import com.xiaopo.flying.puzzle.h.b.e_2
import java.util.HashMap

/**
 * 拼图模板展示界面
 */
class JigsawModelActivity : AdActivity() {

    private lateinit var mAdapter: JigsawModelAdapter
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int = R.layout.activity_jigsaw_model

    override fun initViews() {
        // Captured and changed by the lambdas below. -1 marks a value not yet set, and style stays
        // -1 for templates that are neither a nor e_2.
        var kind = -1
        var pieces = -1
        var style = -1
        (getCachedView(AppR.id.topBar) as QMUITopBarLayout).setTitle("拼图")
        (getCachedView(AppR.id.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener {
            // 返回
            finish()
        }

        // The images are sent on with the values set by the last next-button click. When isPicked
        // is false nothing happens and this screen stays open.
        val pickLauncher = registerForActivityResult(PickerMediaContract()) {
            // 确定选定图片
            if (it.isPicked) {
                JigsawActivity.start(this, kind, pieces, style, it.resultData)
                finish()
            }
        }

        (getCachedView(AppR.id.topBar) as QMUITopBarLayout).addRightTextButton("下一步", R.id.qmui_dialog_edit_right_icon).setOnClickListener {
            // 下一步：按所选模板选择图片
            val template = mAdapter.getSelectedLayout()
            // With no selection, a hint is shown on the top bar and the picker is not launched.
            if (template == null) {
                showMessage((getCachedView(AppR.id.topBar) as QMUITopBarLayout), "请先选择模板")
                return@setOnClickListener
            }
            // style comes from v() or x(), depending on the template's type.
            if (template is a) {
                style = template.v()
            } else if (template is e_2) {
                style = template.x()
            }
            // kind is 0 for a d_2 template and 1 otherwise. The count from j() is both the minimum
            // and maximum picker count, so a template with 4 pieces needs exactly 4 images.
            kind = if (template is com.xiaopo.flying.puzzle.i.d_2) 0 else 1
            pieces = template.j()
            val parameter = PickerMediaParameter()
            parameter.setMaxCount(pieces)
            parameter.setMinCount(pieces)
            pickLauncher.launch(parameter)
        }
        (getCachedView(AppR.id.recycler_jigsaw) as RecyclerView).post {
            mAdapter = JigsawModelAdapter()
            mAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Only records the selected position in the adapter; the picker is launched by
                    // the next button.
                    mAdapter.setSelectedPosition(position)
                }
            })
            // 加载拼图模板列表布局
            (getCachedView(AppR.id.recycler_jigsaw) as RecyclerView).run {
                setLayoutManager(GridLayoutManager(this@JigsawModelActivity, 3))
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                setAdapter(this@JigsawModelActivity.mAdapter)
            }
        }
        showBanner(getCachedView(AppR.id.adView) as FrameLayout?, getCachedView(AppR.id.bannerView) as FrameLayout?)
    }

    // 缓存已查找过的视图
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id with no matching view is looked up again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}

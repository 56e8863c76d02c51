/*
 * Shows a top bar and a vertical list of four image items, each opening another screen when
 * tapped. All setup is in init: build the icon list, wire the item click handler and back button,
 * then attach a linear layout manager and the adapter to the recycler view.
 */
package com.ixvetor.yydm.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.yydm.R
import com.ixvetor.yydm.adapter.ImageAdapter
import com.ixvetor.yydm.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {

    /**
     * Both views are looked up lazily on first use, so they must not be touched before the content
     * view holding these ids is in place; the !! throws if an id is absent.
     */
    private val tb_title by lazy { findViewById<QMUITopBarLayout>(R.id.tb_title)!! }
    private val recycler_mine by lazy { findViewById<RecyclerView>(R.id.recycler_mine)!! }

    override fun getLayoutId() = R.layout.activity_mine
    override fun init() {
        tb_title.setTitle("我的")
        // The icon order fixes the positions matched in the click handler, so reordering here
        // means changing the when below too.
        val list = arrayListOf<Int>(R.mipmap.icon_set_privacy_policy,R.mipmap.icon_set_user_agreement,R.mipmap.icon_set_feedback,R.mipmap.icon_set_about_us)
        val mAdapter = ImageAdapter(list)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Positions 0 and 1 open the same activity, told apart only by the second
                // argument.
                when(position){
                    0 -> {
                        PrivacyActivity.start(this@MineActivity,0)
                    }
                    1 -> {
                        PrivacyActivity.start(this@MineActivity,1)
                    }
                    2 -> {
                        this@MineActivity.startActivity<FeedbackActivity>()
                    }
                    3 -> {
                        this@MineActivity.startActivity<AboutUsActivity>()
                    }
                }
            }
        })
        tb_title.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = mAdapter
    }
}

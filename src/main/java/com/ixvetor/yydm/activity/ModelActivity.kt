/*
 * Shows five template images and, when one is tapped, posts the choice on the default EventBus and
 * closes. The tapped position plus one is posted as a shareevent, so subscribers receive a value
 * from 1 to 5. The screen keeps no state and returns nothing through an activity result.
 */
package com.ixvetor.yydm.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.yydm.R
import com.ixvetor.yydm.adapter.ImageAdapter
import com.ixvetor.yydm.base.BaseActivity
import com.ixvetor.yydm.entity.shareevent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.greenrobot.eventbus.EventBus

class ModelActivity : BaseActivity() {

    private val tb_title by lazy { findViewById<QMUITopBarLayout>(R.id.tb_title)!! }
    private val recycler_mine by lazy { findViewById<RecyclerView>(R.id.recycler_mine)!! }

    override fun getLayoutId() = R.layout.activity_model
    override fun init() {
        tb_title.setTitle("弹幕模板")
        // Leaving with this button finishes without posting, so subscribers hear nothing when the
        // user backs out.
        tb_title.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener {
            finish()
        }
        // List order maps to event values: mb1 at position 0 posts 1, and mb5 at position 4 posts
        // 5.
        val list = arrayListOf<Int>(R.mipmap.mb1,R.mipmap.mb2,R.mipmap.mb3,R.mipmap.mb4,R.mipmap.mb5)
        val mAdapter = ImageAdapter(list)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(position){
                    0->{
                        // The post comes before finish, and EventBus delivers synchronously to
                        // subscribers in the default posting thread mode, so those handlers run
                        // while this activity is still open.
                        EventBus.getDefault().post(shareevent(1))
                        finish()
                    }
                    1->{
                        EventBus.getDefault().post(shareevent(2))
                        finish()
                    }
                    2->{
                        EventBus.getDefault().post(shareevent(3))
                        finish()
                    }
                    3->{
                        EventBus.getDefault().post(shareevent(4))
                        finish()
                    }
                    4->{
                        EventBus.getDefault().post(shareevent(5))
                        finish()
                    }
                }
            }
        })
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = mAdapter
    }
}

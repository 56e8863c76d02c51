package com.ixvetor.yydm.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.yydm.R
import com.ixvetor.yydm.adapter.ImageAdapter
import com.ixvetor.yydm.base.BaseActivity
import com.chad.library.a.a.a
import com.chad.library.a.a.c.d_2
import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_mine
    override fun initViews() {
        tb_title.s("我的")
        val list = arrayListOf<Int>(R.mipmap.icon_set_privacy_policy,R.mipmap.icon_set_user_agreement,R.mipmap.icon_set_feedback,R.mipmap.icon_set_about_us)
        val mAdapter = ImageAdapter(list)
        mAdapter.d0(object : d_2 {
            override fun a(adapter: a<*, *>, view: View, position: Int) {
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
        tb_title.p().setOnClickListener {
            finish()
        }
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = mAdapter
    }
}

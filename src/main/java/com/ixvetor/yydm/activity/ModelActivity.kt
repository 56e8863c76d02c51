package com.ixvetor.yydm.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.yydm.R
import com.ixvetor.yydm.adapter.ImageAdapter
import com.ixvetor.yydm.base.BaseActivity
import com.ixvetor.yydm.entity.shareevent
import com.chad.library.a.a.a
import com.chad.library.a.a.c.d_2
import kotlinx.android.synthetic.main.activity_model.*
import org.greenrobot.eventbus.EventBus

class ModelActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_model
    override fun initViews() {
        tb_title.s("弹幕模板")
        tb_title.q(R.mipmap.icon_back, 0).setOnClickListener {
            finish()
        }
        val list = arrayListOf<Int>(R.mipmap.mb1,R.mipmap.mb2,R.mipmap.mb3,R.mipmap.mb4,R.mipmap.mb5)
        val mAdapter = ImageAdapter(list)
        mAdapter.d0(object : d_2 {
            override fun a(adapter: a<*, *>, view: View, position: Int) {
                when(position){
                    0->{
                        EventBus.c().k(shareevent(1))
                        finish()
                    }
                    1->{
                        EventBus.c().k(shareevent(2))
                        finish()
                    }
                    2->{
                        EventBus.c().k(shareevent(3))
                        finish()
                    }
                    3->{
                        EventBus.c().k(shareevent(4))
                        finish()
                    }
                    4->{
                        EventBus.c().k(shareevent(5))
                        finish()
                    }
                }
            }
        })
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = mAdapter
    }
}

/*
 * Drives a full-screen scrolling-text display: the typed text is drawn on one of two outline text
 * views, one for each orientation, over a colour, image or looping-video background with an
 * optional frame and background music. Every setting is kept in one BarrageModel. Settings lists,
 * template taps and the media picker each write that model and then re-render from it through
 * updateTextSetting, updateBgSetting, restoreBarrageModel and applyTextToViews. fitTextToView then
 * restarts the scroll animation once the view has been measured. Sending text and saving a
 * template both end in the proceed override, which uses lastClickedView to tell the two apart.
 */
package com.ixvetor.yydm.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.yydm.R
import com.ixvetor.yydm.adapter.BarrageAdapter
import com.ixvetor.yydm.adapter.BgSettingAdapter
import com.ixvetor.yydm.adapter.TextSettingAdapter
import com.ixvetor.yydm.base.AdConfig
import com.ixvetor.yydm.base.BaseAdActivity
import com.ixvetor.yydm.entity.BarrageModel
import com.ixvetor.yydm.entity.BgSettingChildModel
import com.ixvetor.yydm.util.AudioPlayer
import com.ixvetor.yydm.util.SettingOptions
import com.ixvetor.yydm.view.OutlineTextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.skydoves.colorpickerview.ColorEnvelope

import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

/**
 * The suppression covers the many notifyDataSetChanged calls below, which redraw a whole settings
 * list whenever its selectedPos changes.
 */
@SuppressLint("NotifyDataSetChanged")
class MainActivity : BaseAdActivity() {
/**弹幕设置实体*/
    internal var barrageModel: BarrageModel = BarrageModel()
    /**
     * Records which button started the gated action, iv_send or iv_save. proceed() checks it to
     * choose between applying the text and saving a template, so each click handler sets it before
     * handing off.
     */
    internal var lastClickedView: View? = null

    /**动画*/
    internal lateinit var animator: ObjectAnimator

    /**设置文字适配器*/
    private lateinit var textEffectAdapter: TextSettingAdapter
    private lateinit var textColorAdapter: TextSettingAdapter
    private lateinit var textSizeAdapter: TextSettingAdapter
    private lateinit var textFontAdapter: TextSettingAdapter
    private lateinit var textOrientationAdapter: TextSettingAdapter

    /**背景设置适配器*/
    private lateinit var bgColorAdapter: BgSettingAdapter
    private lateinit var bgEffectAdapter: BgSettingAdapter
    private lateinit var bgScenarioAdapter: BgSettingAdapter
    private lateinit var bgBoxAdapter: BgSettingAdapter
    internal lateinit var bgCustomAdapter: BgSettingAdapter
    internal lateinit var bgMusicAdapter: BgSettingAdapter

    /**模板适配器*/
    internal lateinit var templateAdapter: BarrageAdapter

    /**视图*/
    private val cl_input by lazy { findViewById<ConstraintLayout>(R.id.cl_input)!! }
    /**
     * Every view lookup is lazy and force-unwrapped. The first access must come after the layout
     * from getLayoutId has been set, and an id missing from that layout throws there.
     */
    private val iv_send by lazy { findViewById<ImageView>(R.id.iv_send)!! }
    private val et_input by lazy { findViewById<EditText>(R.id.et_input)!! }
    private val rv_template by lazy { findViewById<RecyclerView>(R.id.rv_template)!! }
    private val iv_setting by lazy { findViewById<ImageView>(R.id.iv_setting)!! }
    private val fl_banner by lazy { findViewById<FrameLayout>(R.id.fl_banner)!! }
    private val cl_bottom by lazy { findViewById<ConstraintLayout>(R.id.cl_bottom)!! }
    private val fl_barrage by lazy { findViewById<FrameLayout>(R.id.fl_barrage)!! }
    private val tv_text_0 by lazy { findViewById<OutlineTextView>(R.id.tv_text_0)!! }
    private val tv_text_1 by lazy { findViewById<OutlineTextView>(R.id.tv_text_1)!! }
    private val iv_lock by lazy { findViewById<ImageView>(R.id.iv_lock)!! }
    private val iv_bottom_toggle by lazy { findViewById<ImageView>(R.id.iv_bottom_toggle)!! }
    private val iv_title_1 by lazy { findViewById<ImageView>(R.id.iv_title_1)!! }
    private val iv_title_2 by lazy { findViewById<ImageView>(R.id.iv_title_2)!! }
    private val iv_title_3 by lazy { findViewById<ImageView>(R.id.iv_title_3)!! }
    private val cl_layout_1 by lazy { findViewById<ConstraintLayout>(R.id.cl_layout_1)!! }
    private val cl_layout_2 by lazy { findViewById<ConstraintLayout>(R.id.cl_layout_2)!! }
    private val iv_save by lazy { findViewById<ImageView>(R.id.iv_save)!! }
    private val iv_close_bottom by lazy { findViewById<ImageView>(R.id.iv_close_bottom)!! }
    private val rv_text_effect by lazy { findViewById<RecyclerView>(R.id.rv_text_effect)!! }
    private val rv_text_color by lazy { findViewById<RecyclerView>(R.id.rv_text_color)!! }
    private val rv_text_size by lazy { findViewById<RecyclerView>(R.id.rv_text_size)!! }
    private val rv_text_speed by lazy { findViewById<RecyclerView>(R.id.rv_text_speed)!! }
    private val rv_text_font by lazy { findViewById<RecyclerView>(R.id.rv_text_font)!! }
    private val rv_text_orientation by lazy { findViewById<RecyclerView>(R.id.rv_text_orientation)!! }
    private val rv_bg_color by lazy { findViewById<RecyclerView>(R.id.rv_bg_color)!! }
    private val rv_bg_effect by lazy { findViewById<RecyclerView>(R.id.rv_bg_effect)!! }
    private val rv_bg_scenario by lazy { findViewById<RecyclerView>(R.id.rv_bg_scenario)!! }
    private val rv_bg_box by lazy { findViewById<RecyclerView>(R.id.rv_bg_box)!! }
    private val rv_bg_custom by lazy { findViewById<RecyclerView>(R.id.rv_bg_custom)!! }
    private val rv_bg_music by lazy { findViewById<RecyclerView>(R.id.rv_bg_music)!! }
    private val iv_bg_music_status by lazy { findViewById<ImageView>(R.id.iv_bg_music_status)!! }
    private val video_view by lazy { findViewById<VideoView>(R.id.video_view)!! }
    private val iv_bg by lazy { findViewById<ImageView>(R.id.iv_bg)!! }
    private val iv_bg_box by lazy { findViewById<ImageView>(R.id.iv_bg_box)!! }

    override fun getLayoutId() = R.layout.activity_main

    override fun needsTopBar() = false

    /**
     * Runs the action remembered in lastClickedView inside cl_input.post, so the work happens on
     * the UI thread after pending layout. Any value other than iv_send, including null, is treated
     * as a template save.
     */
    override fun proceed() {
        super.proceed()
        cl_input.post {
            // The send path cancels the running animator before re-rendering. animator is
            // lateinit, so fitTextToView must already have run once, which the tv_text_0.post in
            // bindListeners arranges.
            if (lastClickedView == iv_send) {
                QMUIKeyboardHelper.hideKeyboard(et_input)
                animator.cancel()
                applyTextToViews(et_input.text.toString())
                fitTextToView()
            } else {
                // The whole template list is stored again as one JSON string under ME_TEMPLATE,
                // the same key loadSavedTemplates reads. Each save therefore overwrites the
                // earlier one with the full list.
                templateAdapter.addData(BarrageModel(barrageModel))
                val templatesJson = Gson().toJson(templateAdapter.data)
                SPUtils.getInstance().put("ME_TEMPLATE", templatesJson)
                ToastUtils.showShort("保存成功")
                // Scrolls to the last index, where addData just appended the new template.
                rv_template.smoothScrollToPosition(templateAdapter.itemCount - 1)
            }
        }
    }

    /**
     * bindListeners has to run before loadSavedTemplates, because templateAdapter is created
     * inside bindListeners. screenHeight is set first because it fixes the start offset of every
     * scroll animation.
     */
    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // 获取屏幕高度
        screenHeight = QMUIDisplayHelper.getScreenHeight(mContext).toFloat()
        // Pushes the settings button down by the status bar height, so it is not covered in this
        // screen without a top bar.
        val settingLayoutParams = iv_setting.layoutParams as ConstraintLayout.LayoutParams
        settingLayoutParams.topMargin = QMUIStatusBarHelper.getStatusbarHeight(mContext)
        iv_setting.layoutParams = settingLayoutParams
        bindListeners()
        loadSavedTemplates()
        showBannerAd(fl_banner)
    }

    /**
     * Back first closes an open settings panel. Only when the panel is already hidden does it fall
     * through to the base handling.
     */
    override fun handleBackPressed() {
        if (cl_bottom.isVisible) {
            slideOutToBottom(cl_bottom)
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Restores saved templates into templateAdapter. A missing or empty value leaves the list as
     * it is. The parse uses BarrageListTypeToken's type so Gson builds a list of BarrageModel
     * rather than untyped maps.
     */
    private fun loadSavedTemplates() {
        val savedTemplateString = SPUtils.getInstance().getString("ME_TEMPLATE")
        if (!savedTemplateString.isNullOrEmpty()) {
            val typeToken = BarrageListTypeToken().type
            val templateList = Gson().fromJson<ArrayList<BarrageModel>>(savedTemplateString, typeToken)
            templateAdapter.setList(templateList)
        }
    }

    /**
     * Blink phase, flipped on each blinkRunnable tick. When true the next tick paints the contrast
     * colour, otherwise the model's colour.
     */
    var blinkOn = false
    /**
     * Screen height in pixels, read in init. A scroll starts at this value minus 100.
     */
    private var screenHeight = 0f
    /**
     * Picks the view that matches the orientation and restarts its scroll. Orientation 0 uses
     * tv_text_0 and passes its width; any other value uses tv_text_1 and passes its height.
     * Posting to the view runs the task after layout, so the size read is the measured one, not 0.
     */
    internal fun fitTextToView() {
        // 垂直滚动文字视图
        val currentView: TextView
        val scrollTask: Runnable
        if (barrageModel.orientation == 0) {
            currentView = tv_text_0
            scrollTask = Runnable { startScrollAnimation(tv_text_0, tv_text_0.width.toFloat()) }
        } else {
            currentView = tv_text_1
            scrollTask = Runnable { startScrollAnimation(tv_text_1, tv_text_1.height.toFloat()) }
        }
        // 确保视图的大小已经确定
        currentView.post(scrollTask)
    }

    /**
     * Speed index maps to one full pass: 1 is 9000 ms, 2 is 6000 ms, 3 is 4500 ms, 4 is 3000 ms,
     * and anything unknown is 6000 ms. Speed 0 means a still text. The new animator replaces the
     * field, so later cancel() calls reach only this one.
     */
    internal fun startScrollAnimation(view: View, textDimension: Float) {
        // 根据速度计算持续时间
        val duration = when (barrageModel.speed) {
            0 -> 0L // 无滚动效果
            1 -> 9000L // 最慢
            2 -> 6000L // 慢
            3 -> 4500L // 快
            4 -> 3000L // 最快
            else -> 6000L // 默认慢
        }
        // 创建并启动ObjectAnimator对象
        animator = if (duration != 0L) {
            // Moves translationY from screenHeight - 100 to minus the text dimension, then repeats
            // forever at a constant rate. For example, with a 2000 px screen and a 1200 px wide
            // text, it runs from 1900 to -1200 over 6000 ms at speed 2.
            ObjectAnimator.ofFloat(view, "translationY", screenHeight - 100, -textDimension).apply {
                interpolator = LinearInterpolator() // 确保滚动速度恒定
                this.duration = duration
                repeatCount = ObjectAnimator.INFINITE // 无限循环
            }
        } else {
            // Still text still gets a short 0-to-0 animator. This keeps animator initialised for
            // later cancel() calls and resets translationY to 0.
            ObjectAnimator.ofFloat(view, "translationY", 0f, 0f).apply {
                this.duration = 100
            }
        }
        animator.start()
    }

    /**
     * Main-thread handler that runs the blink loop. applyTextToViews and onDestroy both remove
     * blinkRunnable through it.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Blink effect: on each tick the visible text view flips between the model colour and a
     * contrast colour. It reposts itself every 50 ms until removed, so it must be removed before
     * being posted again or two loops would run at once.
     */
    private val blinkRunnable = object : Runnable {
        override fun run() {
            val whiteColor = Color.WHITE
            val blackColor = Color.BLACK
            // The contrast is black when the model colour is exactly the string #ffffff, and white
            // otherwise.
            val targetColor = if (barrageModel.color == "#ffffff") blackColor else whiteColor
            val textView:TextView
            if (tv_text_0.isVisible){
                textView=tv_text_0
            }else{
                textView=tv_text_1
            }
            textView.setTextColor(if (blinkOn) targetColor else Color.parseColor(
                barrageModel.color)
            )
            blinkOn = !blinkOn
            handler.postDelayed( this,50)
        }
    }
    /**
     * Wires every control and builds all settings adapters. It also loads the font table,
     * schedules the first scroll and registers the media picker.
     */
    private fun bindListeners() {
        // Tapping the display area depends on state. With the panel open, it closes the panel and
        // shows the input bar. When locked, it shows or hides only the lock button. Otherwise it
        // toggles the input bar, settings button and lock together.
        fl_barrage.setOnClickListener {
            if (cl_bottom.isVisible) {
                slideOutToBottom(cl_bottom)
                cl_input.visibility = View.VISIBLE
            } else {
                // 检查是否处于锁定模式
                if (iv_lock.isSelected) {
                    // 切换锁定按钮的显示/隐藏状态
                    iv_lock.isVisible = !iv_lock.isVisible
                } else {
                    // 未锁定状态下的可见性切换
                    if (cl_input.isVisible) {
                        updateInputBarVisibility(false)
                    } else {
                        updateInputBarVisibility(true)
                    }
                }
            }
        }
        // 切换锁定状态
        iv_lock.setOnClickListener {
            //是否处于锁定状态
            if (iv_lock.isSelected) {
                //解锁
                iv_lock.isSelected = false
                iv_lock.imageResource = R.mipmap.ic_unlock
                updateInputBarVisibility(true)
            } else {
                //锁定
                iv_lock.isSelected = true
                iv_lock.imageResource = R.mipmap.ic_lock
                updateInputBarVisibility(false)
                slideOutToBottom(cl_bottom)
            }
        }
        // 展开/收起底部设置面板
        iv_bottom_toggle.setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(et_input)
            if (cl_bottom.isVisible) {
                slideOutToBottom(cl_bottom)
            } else {
                slideInFromBottom(cl_bottom)
            }
            // The input bar is shown or hidden opposite to the panel's visibility as read right
            // after the slide starts.
            cl_input.isVisible = !cl_bottom.isVisible
        }
        // 设置弹幕
        iv_send.setOnClickListener {
            // Empty input is refused with a toast before anything is recorded, so lastClickedView
            // stays unchanged.
            if (et_input.length() == 0) {
                ToastUtils.showShort("请输入弹幕文字")
                return@setOnClickListener
            }
            lastClickedView = iv_send
            checkAdThenProceed()
        }
        // 设置选中的文字效果
        iv_title_1.isSelected = true
        iv_title_1.setOnClickListener {
            iv_title_1.isSelected = true
            iv_title_2.isSelected = false
            iv_title_3.isSelected = false
            cl_layout_1.visibility = View.VISIBLE
            cl_layout_2.visibility = View.GONE
            rv_template.visibility = View.GONE
        }
        // 设置选中的背景效果
        iv_title_2.setOnClickListener {
            iv_title_1.isSelected = false
            iv_title_2.isSelected = true
            iv_title_3.isSelected = false
            cl_layout_1.visibility = View.GONE
            cl_layout_2.visibility = View.VISIBLE
            rv_template.visibility = View.GONE
        }
        // 设置选中的模板效果
        iv_title_3.setOnClickListener {
            iv_title_1.isSelected = false
            iv_title_2.isSelected = false
            iv_title_3.isSelected = true
            cl_layout_1.visibility = View.GONE
            cl_layout_2.visibility = View.GONE
            rv_template.visibility = View.VISIBLE
        }
        // 打开设置页面
        iv_setting.setOnClickListener {
            startActivity<SettingActivity>()
        }
        // 保存为模板
        iv_save.setOnClickListener {
            // VIP mode calls proceed() at once. Otherwise the save goes through checkLoginAndVip
            // first.
            lastClickedView = iv_save
            if (AdConfig.vipMode) {
                proceed()
            } else checkLoginAndVip()
        }
        // 隐藏底部视图
        iv_close_bottom.setOnClickListener {
            slideOutToBottom(cl_bottom)
            cl_input.visibility = View.VISIBLE
        }
        // 键盘弹出时收起底部面板
        QMUIKeyboardHelper.setVisibilityEventListener(mContext) { isOpen, _ ->
            if (isOpen) {
                // When the keyboard opens, the panel is hidden at once without the slide
                // animation, and the input bar is brought back.
                if (cl_bottom.isVisible) {
                    cl_bottom.visibility = View.GONE
                    cl_input.isVisible = !cl_bottom.isVisible
                }
            }
            false
        }
        // Rebuilds the shared Typeface table in the same order as the font options, so a fontPos
        // indexes both lists. The table is cleared first so a repeated setup does not append
        // duplicates and shift the indices.
        SettingOptions.fonts.clear()
        val fontList = SettingOptions.getTextOptions(5)
        //设置字体样式
        for (fontItem in fontList) {
            // An option with empty text stands for the system default typeface. Any other text is
            // a file name under the fonts asset folder.
            if (fontItem.text == "") {
                SettingOptions.fonts.add(Typeface.DEFAULT)
            } else {
                SettingOptions.fonts.add(Typeface.createFromAsset(assets, "fonts/${fontItem.text}"))
            }
        }
        // The first number is the setting type that updateTextSetting switches on. The second is
        // the starting highlight, where -1 means nothing is highlighted.
        textEffectAdapter = setupTextAdapter(rv_text_effect, 1, -1)
        textColorAdapter = setupTextAdapter(rv_text_color, 2, 2)
        textSizeAdapter = setupTextAdapter(rv_text_size, 3, 0)
        // The speed adapter is not kept in a field, so applyTextToViews never refreshes its
        // highlight when a template is restored.
        setupTextAdapter(rv_text_speed, 4, 2)
        textFontAdapter = setupTextAdapter(rv_text_font, 5, 0)
        textOrientationAdapter = setupTextAdapter(rv_text_orientation, 6, 0)
        bgColorAdapter = setupBgAdapter(rv_bg_color, 7, 1)
        bgEffectAdapter = setupBgAdapter(rv_bg_effect, 8, 0)
        bgScenarioAdapter = setupBgAdapter(rv_bg_scenario, 18, 0)
        bgBoxAdapter = setupBgAdapter(rv_bg_box, 9, 0)
        bgCustomAdapter = setupBgAdapter(rv_bg_custom, 10, -1)
        bgMusicAdapter = setupBgAdapter(rv_bg_music, 11, -1)
        // When the music list reports a change, the chosen path is dropped and the play icon is
        // reset. The name is left as it was.
        bgMusicAdapter.setChangeListener {
            iv_bg_music_status.isSelected = false
            barrageModel.bgMusicPath = ""
        }
        templateAdapter = BarrageAdapter()
        // 设置RecyclerView监听器
        templateAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                QMUIDialog.MessageDialogBuilder(mContext).run {
                    setTitle("是否要使用该模板?")
                    addAction("取消") { dialog, _ -> dialog.dismiss() }
                    addAction("确认") { newDialog, _ ->
                        newDialog.dismiss()
                        // Confirming a template cancels the current scroll. It then rebuilds every
                        // setting from the chosen item and starts a new scroll for its orientation
                        // and speed.
                        animator.cancel()
                        restoreBarrageModel(templateAdapter.getItem(position))
                        fitTextToView()
                    }
                    show()
                }
            }
        })
        rv_template.adapter = templateAdapter
        rv_template.layoutManager = LinearLayoutManager(mContext)
        rv_template.setHasFixedSize(true)
        // Toggles background music. While a video background is playing the toggle is refused. It
        // only acts when both a music name and a path are set, and the icon's selected state
        // tracks whether music is playing.
        iv_bg_music_status.setOnClickListener {
            if (video_view.isVisible) {
                if (video_view.isPlaying) {
                    ToastUtils.showShort("当前是动效背景，无法关闭背景音乐")
                    return@setOnClickListener
                }
            }
            if (barrageModel.bgMusicName != "" && barrageModel.bgMusicPath != "") {
                iv_bg_music_status.isSelected = !iv_bg_music_status.isSelected
                if (iv_bg_music_status.isSelected) {
                    AudioPlayer.getInstance().play(barrageModel.bgMusicPath)
                } else {
                    AudioPlayer.getInstance().stop()
                }
            }
        }
        // Sizes both text views for the current text at size 50 before the first scroll. The
        // posted fitTextToView then reads the measured size and creates the first animator.
        updateTextLayoutParams(tv_text_0.text.toString(), 50f)
        //使用view.post{}确保在UI测量完成后正确获取高度
        tv_text_0.post {
            fitTextToView() // 确保在视图准备好后调用
        }
        //选择媒体的回调方法
        mediaPickerLauncher = registerForActivityResult(MediaPickerContract()) {
            // Results are dispatched by the request code given at launch. Code 1 adds picked
            // images, and code 2 replaces the music choice. A result that is not a picker result
            // is ignored.
            if (it.isPicker) {
                when (it.requestCode) {
                    1 -> {
                        //多选图片回调
                        for (media in it.data) {
                            // Picked images are appended to the custom-background options, which
                            // the custom adapter shows after the refresh below. They are not
                            // selected or applied automatically.
                            SettingOptions.getBgOptions(10).add(BgSettingChildModel(10, media.name, media.path))
                        }
                        bgCustomAdapter.notifyDataSetChanged()
                    }

                    2 -> {
                        val audioMedia = it.first
                        // The music list holds only the latest pick. Playback stops and the icon
                        // resets, so the user has to start the new track with the toggle.
                        SettingOptions.getBgOptions(11).clear()
                        SettingOptions.getBgOptions(11).add(BgSettingChildModel(11, audioMedia.name, audioMedia.path))
                        //停止播放
                        AudioPlayer.getInstance().stop()
                        iv_bg_music_status.isSelected = false
                        bgMusicAdapter.notifyDataSetChanged()
                        //切换背景音乐
                        barrageModel.bgMusicPath = audioMedia.path
                        barrageModel.bgMusicName = audioMedia.name
                    }
                }
            }
        }
    }

    /**
     * Builds one horizontal list for a text setting. The type tells the adapter which options to
     * show and tells the click listener which updateTextSetting branch to call.
     */
    private fun setupTextAdapter(recyclerView: RecyclerView, type: Int, posDefault: Int): TextSettingAdapter {
        val adapter = TextSettingAdapter(type)
        adapter.selectedPos = posDefault
        adapter.setOnItemClickListener(TextItemClickListener(this, adapter, type))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        return adapter
    }

    /**
     * Same as setupTextAdapter, but for background settings whose clicks go through
     * BgItemClickListener.
     */
    private fun setupBgAdapter(recyclerView: RecyclerView, type: Int, default: Int): BgSettingAdapter {
        val adapter = BgSettingAdapter(type)
        adapter.selectedPos = default
        adapter.setOnItemClickListener(BgItemClickListener(this, adapter, type))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        return adapter
    }

    // 底部视图进场动画
    internal fun slideInFromBottom(view: View) {
        // Slides the view up from the bottom over 200 ms.
        QMUIViewHelper.slideIn(
            view,
            200,
            null,
            true,
            QMUIDirection.BOTTOM_TO_TOP
        )
    }

    // 底部视图退场动画
    internal fun slideOutToBottom(view: View) {
        // Slides the view down and out over 200 ms. Callers that need the input bar back set it
        // themselves.
        QMUIViewHelper.slideOut(
            view,
            200,
            null,
            true,
            QMUIDirection.TOP_TO_BOTTOM
        )
    }

    // 播放动效背景视频
    private fun playBgVideo(resId: Int) {
        // 背景音乐正在播放时先停止
        if (iv_bg_music_status.isSelected) {
            AudioPlayer.getInstance().stop()
            iv_bg_music_status.isSelected = false
        }

        // Builds an android.resource URI for a raw resource in this package so VideoView can play
        // it. Any music playing is stopped first, and its icon is cleared.
        val path = "android.resource://${packageName}/$resId"
        video_view.let {
            it.setVideoURI(path.toUri())
            it.start()
            // Looping is set once the player is prepared, so the background video repeats until
            // stopPlayback is called.
            it.setOnPreparedListener { player -> player.isLooping = true }
        }
    }

    /**
     * 修改背景设置
     */
    internal fun updateBgSetting(type: Int, pos: Int, envelope: ColorEnvelope?) {
        // Applies one background choice to the model and the screen. Types 7 (colour), 8 (video),
        // 10 (custom image) and 18 (scenario image) exclude each other. Each one clears the other
        // types' model fields and list highlights, so only one background list shows a selection.
        // Type 9 is the frame and is layered on top without clearing anything.
        when (type) {
            7 -> {
                iv_bg.visibility = View.VISIBLE
                video_view.visibility = View.GONE
                video_view.stopPlayback()
                barrageModel.bgType = 7
                barrageModel.bgColorPos = pos
                if (envelope != null) {
                    //去掉透明度，取RRGGBB
                    barrageModel.bgColor = "#${envelope.hexCode.substring(2, 8)}"
                } else {
                    // With no picked colour, the colour comes from the option at pos. With a
                    // picked colour, the alpha is dropped: an AARRGGBB code of FF12AB34 becomes
                    // #12AB34.
                    barrageModel.bgColor = SettingOptions.getBgOptions(type)[pos].color
                }
                iv_bg.setColorFilter(Color.parseColor(barrageModel.bgColor))
                // A picked colour still stores its pos, so the colour list keeps highlighting that
                // entry.
                bgColorAdapter.selectedPos = barrageModel.bgColorPos
                bgColorAdapter.notifyDataSetChanged()
                barrageModel.bgPos = -1
                barrageModel.bgPath = ""
                bgEffectAdapter.selectedPos = -1
                bgEffectAdapter.notifyDataSetChanged()
                bgCustomAdapter.selectedPos = -1
                bgCustomAdapter.notifyDataSetChanged()
                bgScenarioAdapter.selectedPos = -1
                bgScenarioAdapter.notifyDataSetChanged()
            }

            // Video background: the image view is hidden and its tint cleared. Only positions
            // above 0 start a video. pos 0 is stored as the choice but leaves the video view
            // stopped.
            8 -> {
                iv_bg.visibility = View.GONE
                video_view.visibility = View.VISIBLE
                iv_bg.setColorFilter(Color.TRANSPARENT)
                video_view.stopPlayback()
                barrageModel.bgType = 8
                barrageModel.bgPos = pos
                if (pos > 0) playBgVideo(SettingOptions.getBgOptions(type)[pos].bgGifId)
                barrageModel.bgPath = ""
                barrageModel.bgColorPos = -1
                barrageModel.bgColor = ""
                bgColorAdapter.selectedPos = -1
                bgColorAdapter.notifyDataSetChanged()
                bgCustomAdapter.selectedPos = -1
                bgCustomAdapter.notifyDataSetChanged()
                bgScenarioAdapter.selectedPos = -1
                bgScenarioAdapter.notifyDataSetChanged()
            }

            // The frame image is taken from the option at pos. The main background and the other
            // lists are left untouched.
            9 -> {
                barrageModel.bgBoxPos = pos
                iv_bg_box.setBackgroundResource(SettingOptions.getBgOptions(type)[pos].bgGifId)
            }

            // Custom image: the picked file's path is stored in bgPath and loaded with Glide.
            // bgPos is set to -1, so a restore relies on bgPath alone.
            10 -> {
                iv_bg.visibility = View.VISIBLE
                video_view.visibility = View.GONE
                iv_bg.setColorFilter(Color.TRANSPARENT)
                video_view.stopPlayback()
                barrageModel.bgType = 10
                barrageModel.bgPath = SettingOptions.getBgOptions(10)[pos].path
                Glide.with(mContext).load(barrageModel.bgPath).into(iv_bg)
                barrageModel.bgPos = -1
                barrageModel.bgColorPos = -1
                barrageModel.bgColor = ""
                bgColorAdapter.selectedPos = -1
                bgColorAdapter.notifyDataSetChanged()
                bgEffectAdapter.selectedPos = -1
                bgEffectAdapter.notifyDataSetChanged()
                bgScenarioAdapter.selectedPos = -1
                bgScenarioAdapter.notifyDataSetChanged()
            }

            // Scenario image: the option's resource is loaded with Glide, and pos is kept in bgPos
            // for later restores.
            18 -> {
                iv_bg.visibility = View.VISIBLE
                video_view.visibility = View.GONE
                iv_bg.setColorFilter(Color.TRANSPARENT)
                video_view.stopPlayback()
                barrageModel.bgType = 18
                barrageModel.bgPos = pos
                Glide.with(mContext).load(SettingOptions.getBgOptions(type)[pos].bgGifId).into(iv_bg)
                barrageModel.bgPath = ""
                barrageModel.bgColorPos = -1
                barrageModel.bgColor = ""
                bgColorAdapter.selectedPos = -1
                bgColorAdapter.notifyDataSetChanged()
                bgCustomAdapter.selectedPos = -1
                bgCustomAdapter.notifyDataSetChanged()
                bgEffectAdapter.selectedPos = -1
                bgEffectAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 恢复弹幕模型
     */
    internal fun restoreBarrageModel(temp: BarrageModel) {
        // Replaces the working model with one built from the template, then re-renders the text
        // using the current input text rather than any text stored in the template.
        barrageModel = BarrageModel(temp)
        applyTextToViews(et_input.text.toString())

        // Rebuilds the background from the stored bgType, mirroring the matching updateBgSetting
        // branch but reading values from the model. A bgType outside 7, 8, 10 and 18 leaves the
        // current background on screen.
        when (barrageModel.bgType) {
            7 -> {
                iv_bg.apply {
                    visibility = View.VISIBLE
                    video_view.visibility = View.GONE
                    video_view.stopPlayback()
                    setColorFilter(android.graphics.Color.parseColor(barrageModel.bgColor))
                }
                bgColorAdapter.selectedPos = barrageModel.bgColorPos
                bgColorAdapter.notifyDataSetChanged()
                bgEffectAdapter.selectedPos = -1
                bgEffectAdapter.notifyDataSetChanged()
                bgCustomAdapter.selectedPos = -1
                bgCustomAdapter.notifyDataSetChanged()
                bgScenarioAdapter.selectedPos = -1
                bgScenarioAdapter.notifyDataSetChanged()
            }

            8 -> {
                iv_bg.apply {
                    visibility = View.GONE
                    video_view.visibility = View.VISIBLE
                    video_view.stopPlayback()
                    setColorFilter(Color.TRANSPARENT)
                }
                // As in updateBgSetting, position 0 of the video list restores as a stopped,
                // visible video view.
                if (barrageModel.bgPos > 0) playBgVideo(SettingOptions.getBgOptions(8)[barrageModel.bgPos].bgGifId)
                bgEffectAdapter.selectedPos = barrageModel.bgPos
                bgEffectAdapter.notifyDataSetChanged()
                bgColorAdapter.selectedPos = -1
                bgColorAdapter.notifyDataSetChanged()
                bgCustomAdapter.selectedPos = -1
                bgCustomAdapter.notifyDataSetChanged()
                bgScenarioAdapter.selectedPos = -1
                bgScenarioAdapter.notifyDataSetChanged()
            }

            10 -> {
                iv_bg.apply {
                    visibility = View.VISIBLE
                    video_view.visibility = View.GONE
                    video_view.stopPlayback()
                    setColorFilter(Color.TRANSPARENT)
                }
                Glide.with(mContext).load(barrageModel.bgPath).into(iv_bg)
                bgColorAdapter.selectedPos = -1
                bgColorAdapter.notifyDataSetChanged()
                bgEffectAdapter.selectedPos = -1
                bgEffectAdapter.notifyDataSetChanged()
                bgScenarioAdapter.selectedPos = -1
                bgScenarioAdapter.notifyDataSetChanged()
            }

            18 -> {
                iv_bg.apply {
                    visibility = View.VISIBLE
                    video_view.visibility = View.GONE
                    video_view.stopPlayback()
                    setColorFilter(Color.TRANSPARENT)
                }
                Glide.with(mContext).load(SettingOptions.getBgOptions(18)[barrageModel.bgPos].bgGifId).into(iv_bg)
                bgColorAdapter.selectedPos = -1
                bgColorAdapter.notifyDataSetChanged()
                bgCustomAdapter.selectedPos = -1
                bgCustomAdapter.notifyDataSetChanged()
                bgEffectAdapter.selectedPos = -1
                bgEffectAdapter.notifyDataSetChanged()
            }
        }
        // The frame is always re-applied from bgBoxPos, so that value must be a valid index into
        // the frame options.
        iv_bg_box.setBackgroundResource(SettingOptions.getBgOptions(9)[barrageModel.bgBoxPos].bgGifId)
        bgBoxAdapter.selectedPos = barrageModel.bgBoxPos
        bgBoxAdapter.notifyDataSetChanged()
    }

    /**数据变更时应用到TextView上*/
    internal fun updateTextSetting(type: Int, pos: Int, envelope: ColorEnvelope?) {
        // Writes one text setting into the model, then re-renders everything. Types 1 to 6 are
        // effect, colour, size, speed, font and orientation. A speed or orientation change takes
        // effect in the scroll only once fitTextToView runs again.
        val newText = et_input.text.toString()
        when (type) {
            1 -> barrageModel.effect = pos //修改文字效果
            2 -> {
                barrageModel.colorPos = pos
                // Same alpha stripping as the background colour: FF12AB34 is stored as #12AB34,
                // while colorPos still records the tapped entry.
                if (envelope != null)
                //去掉透明度，取RRGGBB
                    barrageModel.color = "#${(envelope.hexCode.substring(2, 8))}"
                else
                    barrageModel.color = SettingOptions.getTextOptions(type)[pos].color
            }//修改文字颜色
            3 -> barrageModel.size = pos//修改文字大小
            4 -> barrageModel.speed = pos//修改文字速度
            5 -> {
                barrageModel.font = SettingOptions.getTextOptions(type)[pos].text//修改字体
                barrageModel.fontPos = pos
            }
            6 -> barrageModel.orientation = pos
        }
        // Re-renders from the model with whatever text is in the input box now.
        applyTextToViews(newText)
    }

    /**应用到TextView上*/
    internal fun applyTextToViews(newText: String) {
        // Renders the model onto both text views and syncs the highlights of five text lists.
        // Blink, glow and outline are all reset first so switching effects never stacks them.
        tv_text_0.text = newText
        tv_text_1.text = newText
        // Stops any blink loop before a new one may be posted for effect 2. This keeps at most one
        // loop running.
        handler.removeCallbacks(blinkRunnable)
        tv_text_0.setShadowLayer(0f, 0f, 0f, Color.WHITE)
        tv_text_1.setShadowLayer(0f, 0f, 0f, Color.WHITE)
        tv_text_0.outline = false
        tv_text_1.outline = false
        // Effect 0 is an outline, 1 is a white glow with radius 25, and 2 is the blink loop. Any
        // other value, such as -1, leaves plain text.
        when (barrageModel.effect) {
            0 -> {
                tv_text_0.outline = true
                tv_text_1.outline = true
            }

            1 -> {
                tv_text_0.setShadowLayer(25f, 0f, 0f, Color.WHITE)
                tv_text_1.setShadowLayer(25f, 0f, 0f, Color.WHITE)
            }

            2 -> handler.post(blinkRunnable)
        }
        //设置文字效果
        textEffectAdapter.selectedPos = barrageModel.effect
        textEffectAdapter.notifyDataSetChanged()
        //设置文字颜色
        val color = android.graphics.Color.parseColor(barrageModel.color)
        tv_text_0.setTextColor(color)
        tv_text_1.setTextColor(color)
        textColorAdapter.selectedPos = barrageModel.colorPos
        textColorAdapter.notifyDataSetChanged()
        //设置文字大小
        val textSize = when (barrageModel.size) {
            // Size index to text size in sp: 0 is 50, 1 is 70, and anything else is 90.
            0 -> 50f
            1 -> 70f
            else -> 90f
        }
        tv_text_0.textSize = textSize
        tv_text_1.textSize = textSize
        textSizeAdapter.selectedPos = barrageModel.size
        textSizeAdapter.notifyDataSetChanged()
        //设置字体
        val font = SettingOptions.fonts[barrageModel.fontPos]
        tv_text_0.typeface = font
        tv_text_1.typeface = font
        textFontAdapter.selectedPos = barrageModel.fontPos
        textFontAdapter.notifyDataSetChanged()
        //设置方向
        tv_text_0.visibility = if (barrageModel.orientation == 0) View.VISIBLE else View.GONE
        tv_text_1.visibility = if (barrageModel.orientation == 1) View.VISIBLE else View.GONE
        textOrientationAdapter.selectedPos = barrageModel.orientation
        textOrientationAdapter.notifyDataSetChanged()
        //更新文字视图尺寸
        updateTextLayoutParams(newText, textSize)
    }

    /**
     * Sizes the horizontal view's width to the measured text width. The vertical view's height is
     * set to that same measured width plus 400 px. Both sizes feed the end offset of the next
     * scroll.
     */
    private fun updateTextLayoutParams(text: String, size: Float) {
        tv_text_0.apply {
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.width = SettingOptions.measureTextWidth(text, size).toInt()
            this.layoutParams = layoutParams
        }
        tv_text_1.apply {
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.height = SettingOptions.measureTextWidth(text, size).toInt() + 400
            this.layoutParams = layoutParams
        }
    }

    //刷新是否可输入
    internal fun updateInputBarVisibility(isVisible: Boolean) {
        // Input bar, settings button and lock button are always shown or hidden together.
        cl_input.isVisible = isVisible
        iv_setting.isVisible = isVisible
        iv_lock.isVisible = isVisible
    }

    /**
     * Releases the audio player whenever the screen stops and resets the icon, so music does not
     * resume by itself on return.
     */
    override fun onStop() {
        super.onStop()
        AudioPlayer.getInstance().release()
        iv_bg_music_status.isSelected = false
    }

    /**
     * Removes the self-reposting blink loop so it cannot keep running against the destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(blinkRunnable)
    }

    /**
     * Registered in bindListeners. registerForActivityResult has to be called before the activity
     * is started, so this registration cannot move to a later click handler.
     */
    internal var mediaPickerLauncher: ActivityResultLauncher<MediaPickerParameter>? = null

}

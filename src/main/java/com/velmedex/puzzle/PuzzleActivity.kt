/*
 * Builds a photo collage from up to nine image paths passed in the starting intent, and returns
 * the saved file's path as the activity result. The images are decoded off the main thread into
 * bitmapList. Once that ends, the template canvas, the joint strip, the freedom sticker board and
 * their three option lists are set up on the UI thread. Three tabs switch between these canvases,
 * and the mode field records which one is open. Saving draws the current mode's view into a bitmap
 * on a worker thread, writes it as a PNG to the gallery, and finishes with the path under
 * RESULT_PATH.
 */
package com.velmedex.puzzle

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.velmedex.baselib.base.BaseActivity
import com.velmedex.baselib.util.DialogUtil
import com.velmedex.baselib.util.FilePathUtil
import com.velmedex.baselib.util.FileUtil
import com.velmedex.baselib.util.FullScreenUtil
import com.velmedex.baselib.util.notchUtil.core.NotchProperty
import com.velmedex.baselib.util.notchUtil.core.OnNotchCallBack
import com.velmedex.puzzle.adapter.PuzzleFreedomAdapter
import com.velmedex.puzzle.adapter.PuzzleJointAdapter
import com.velmedex.puzzle.adapter.PuzzleTemplateAdapter
import com.velmedex.puzzle.engine.GlideEngine
import com.velmedex.puzzle.engine.ImageEngine
import com.velmedex.puzzle.entity.FreedomEntity
import com.velmedex.puzzle.entity.JointEntity
import com.velmedex.puzzle.freedom.StickerView
import com.velmedex.puzzle.puzzle.PuzzleLayout
import com.velmedex.puzzle.puzzle.PuzzleUtils
import com.velmedex.puzzle.puzzle.PuzzleView
import com.velmedex.puzzle.puzzle.template.slant.NumberSlantLayout
import com.velmedex.puzzle.puzzle.template.straight.NumberStraightLayout
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class PuzzleActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds one of the MODE_ constants. savePhoto reads it to pick the view to capture, and
     * onBackPressed reads it to decide whether back returns to the main screen.
     */
    private var mode = MODE_TEMPLATE
    //是否展示主界面（默认展示）
    private var showMain = true

    /**
     * Assigned first in initView, because the decoding thread started by loadBitmap calls
     * getScaleBitmap, which needs it.
     */
    private lateinit var imageEngine: ImageEngine

    //需要拼图的图片路径下表
    private var pathList: ArrayList<String>? = null

    //需要拼图的图片bitmap(由于生成了缓存图片，所以此时bitmap已经压缩过)
    private var bitmapList: ArrayList<Bitmap>? = null

    //需要拼图的图片数量
    private var fileCount: Int = 0

    /**
     * The loading dialog from the latest save. saveToFile dismisses it on both success and
     * failure.
     */
    private var dialog: Dialog? = null

    //拼图模板列表
    private var templateList: List<PuzzleLayout>? = null

    //选中的模板下标
    private var selectIndex = 0

    //模板列表适配器
    private var puzzleTemplateAdapter: PuzzleTemplateAdapter? = null

    //拼接列表适配器
    private var puzzleJointAdapter: PuzzleJointAdapter? = null

    //自由拼接适配器
    private var puzzleFreedomAdapter: PuzzleFreedomAdapter? = null


    //拼接列表
    private var jointList: ArrayList<JointEntity>? = null

    //拼接背景Id
    private var jointId = 0

    //自由拼接列表
    private var freedomList: ArrayList<FreedomEntity>? = null

    //自由拼接背景ID
    private var freedomId = 0
    /**
     * The free-mode stickers must be added only once. Both showFreedom and the freedom list click
     * check this flag before calling setFreedomView; set before decoding ends, it adds them then.
     */
    private var hasAddToFreedom = false

    /**
     * The joint strip is built on the first visit to joint mode, and again when decoding ends after
     * it. Later rebuilds come only from the joint list click.
     */
    private var hasInitJointView = false

    //拼接图片的定时订阅，重建前取消
    private var jointDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_puzzle
    }

    /**
     * Reads the paths, caps the count, starts decoding, and sizes the notch spacer. The lists and
     * the puzzle view are filled later, when loadBitmap's worker posts back to the UI thread.
     */
    override fun initView() {
        imageEngine = GlideEngine.getInstance()
        bitmapList = ArrayList()
        // A missing PATH extra leaves the list null, and the next line then throws.
        pathList = intent.getStringArrayListExtra(PATH)
        //最多只有9张图片
        fileCount = if (pathList!!.size > 9)
            9
        else
            pathList!!.size
        mode = MODE_TEMPLATE
        loadBitmap()
        // The spacer takes the notch's top margin as its height. A margin of 0 leaves the layout
        // height unchanged. A null property throws.
        FullScreenUtil.setFullScreen(this, object : OnNotchCallBack {
            override fun onNotchPropertyCallback(property: NotchProperty?) {
                if (property!!.marginTop == 0) {
                    return
                }
                val view = findViewById<View>(R.id.view_notch_bar)
                val layoutParams = view.layoutParams
                layoutParams.height = property.marginTop
                findViewById<View>(R.id.view_notch_bar).layoutParams = layoutParams
            }
        })
    }

    /*
    先根据路径生成bitmap
   */
    private fun loadBitmap() {
        // With no paths nothing is decoded, and the puzzle view and the three option lists are
        // never set up.
        if (fileCount > 0) {
            // Decoding runs off the main thread into a list of its own, in path order. A path that
            // doesn't decode is skipped.
            Thread(Runnable {
                val bitmaps = ArrayList<Bitmap>()
                for (i in 0 until fileCount) {
                    val path = pathList!![i]
                    val bitmap = getScaleBitmap(path)
                    bitmap?.let { bitmaps.add(it) }
                }

                // Views and bitmapList are touched only on the UI thread, and only after every
                // bitmap has been decoded. A mode opened before that is filled now.
                runOnUiThread {
                    bitmapList!!.addAll(bitmaps)
                    if (hasInitJointView) setJointView()
                    if (hasAddToFreedom) setFreedomView()
                    // Order matters here. The layout is set on the puzzle view before loadPhoto is
                    // posted, so the pieces are added in a later main-thread message, after the
                    // layout is in place.
                    initPuzzleView()
                    initTemplateList()
                    initJointList()
                    initFreedomList()
                    findViewById<PuzzleView>(R.id.puzzle_view).post {
                        loadPhoto()
                    }
                }
            }).start()
        }
    }

    /*
        初始化模板列表
       */
    internal fun initTemplateList() {
        // The templates offered depend only on fileCount, not on how many bitmaps actually
        // decoded.
        templateList = PuzzleUtils.getPuzzleLayouts(fileCount)
        puzzleTemplateAdapter = PuzzleTemplateAdapter(templateList)
        findViewById<RecyclerView>(R.id.rv_puzzle_template).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_puzzle_template).adapter = puzzleTemplateAdapter
        if (puzzleTemplateAdapter != null) {
            puzzleTemplateAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                // Picking a template rebuilds the puzzle layout from its type and theme, then adds
                // the photos again.
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {

                    // selectIndex starts at 0, so tapping item 0 before any other choice does
                    // nothing.
                    if (selectIndex == i) {
                        return
                    }
                    if (templateList == null
                            || templateList!!.size == 0
                            || i < 0
                            || puzzleTemplateAdapter == null) {
                        return
                    }
                    val newTemplate = templateList!![i]

                    // Only the two numbered layout classes carry a theme. Any other layout uses
                    // theme 0 and keeps the slant type.
                    val theme = if (newTemplate is NumberSlantLayout) {
                        newTemplate.theme
                    } else if (newTemplate is NumberStraightLayout) {
                        newTemplate.theme
                    } else {
                        0
                    }

                    //默认为斜线模板
                    var type = TYPE_SLANT

                    if (newTemplate is NumberSlantLayout) {
                        type = TYPE_SLANT
                    } else if (newTemplate is NumberStraightLayout) {
                        type = TYPE_STRAIGHT
                    }

                    selectIndex = i
                    if (puzzleTemplateAdapter != null) {
                        puzzleTemplateAdapter!!.setSelectedIndex(selectIndex)
                    }
                    findViewById<PuzzleView>(R.id.puzzle_view).puzzleLayout = PuzzleUtils.getPuzzleLayout(type, fileCount, theme)
                    loadPhoto()
                    adapter.notifyDataSetChanged()
                }
            }
        }


    }


    /*
        初始化拼接列表
       */
    internal fun initJointList() {
        // A click on a joint option stores its bitmapId as jointId and rebuilds the strip with
        // that background. Tapping the option already selected is ignored.
        findViewById<RecyclerView>(R.id.rv_puzzle_joint).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_puzzle_joint).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        jointList = getJointList()
        puzzleJointAdapter = PuzzleJointAdapter(jointList)
        findViewById<RecyclerView>(R.id.rv_puzzle_joint).adapter = puzzleJointAdapter
        if (puzzleJointAdapter != null) {
            puzzleJointAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    if (jointList != null && jointList!!.size > 0 && i > -1) {
                        if (jointList!![i].isSelect) {
                            return
                        }
                        jointId = jointList!![i].bitmapId
                        setJointView()
                        // Exactly one entry is left selected, so the adapter highlights only the
                        // tapped option.
                        for (entity in jointList!!) {
                            entity.isSelect = false
                        }
                        jointList!![i].isSelect = true
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        }
    }

    /**
     * The first entry has every id at 0. Picking it sets jointId to 0, and setJointView then adds
     * no background image, only the photos.
     */
    private fun getJointList(): ArrayList<JointEntity> {
        val jointList = ArrayList<JointEntity>()
        jointList.add(JointEntity(0, 0, 0, true))
        jointList.add(JointEntity(R.mipmap.puzzle_joint_list_1, R.mipmap.puzzle_joint_bg_1, resources.getColor(R.color.color_puzzle_joint_bg_1)))
        jointList.add(JointEntity(R.mipmap.puzzle_joint_list_2, R.mipmap.puzzle_joint_bg_2, resources.getColor(R.color.color_puzzle_joint_bg_2)))
        jointList.add(JointEntity(R.mipmap.puzzle_joint_list_3, R.mipmap.puzzle_joint_bg_3, resources.getColor(R.color.color_puzzle_joint_bg_3)))
        jointList.add(JointEntity(R.mipmap.puzzle_joint_list_4, R.mipmap.puzzle_joint_bg_4, resources.getColor(R.color.color_puzzle_joint_bg_4)))
        jointList.add(JointEntity(R.mipmap.puzzle_joint_list_5, R.mipmap.puzzle_joint_bg_5, resources.getColor(R.color.color_puzzle_joint_bg_5)))
        jointList.add(JointEntity(R.mipmap.puzzle_joint_list_6, R.mipmap.puzzle_joint_bg_6, resources.getColor(R.color.color_puzzle_joint_bg_6)))

        return jointList
    }

    /**
     * A click on a freedom option changes the backdrop at once. The stickers are added only on the
     * first pick, because setFreedomView never clears the ones already added.
     */
    internal fun initFreedomList() {
        findViewById<RecyclerView>(R.id.rv_puzzle_freedom).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_puzzle_freedom).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        freedomList = getFreedomList()
        puzzleFreedomAdapter = PuzzleFreedomAdapter(freedomList)
        findViewById<RecyclerView>(R.id.rv_puzzle_freedom).adapter = puzzleFreedomAdapter
        if (puzzleFreedomAdapter != null) {
            puzzleFreedomAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    if (freedomList != null && freedomList!!.size > 0 && i > -1) {
                        if (freedomList!![i].isSelect) {
                            return
                        }
                        // A freedomId of 0, from the first entry, removes the backdrop, because
                        // setBackgroundResource(0) clears the background.
                        freedomId = freedomList!![i].bitmapId
                        updateFreedomBg()
                        if (!hasAddToFreedom) {
                            setFreedomView()
                            hasAddToFreedom = true
                        }

                        for (entity in freedomList!!) {
                            entity.isSelect = false
                        }
                        freedomList!![i].isSelect = true
                        adapter.notifyDataSetChanged()

                    }
                }
            }
        }
    }

    /**
     * Entries pair a list icon with a backdrop resource. The leading entry's zero ids stand for no
     * backdrop.
     */
    private fun getFreedomList(): ArrayList<FreedomEntity> {
        val freedomList = ArrayList<FreedomEntity>()
        freedomList.add(FreedomEntity(0, 0, true))
        freedomList.add(FreedomEntity(R.mipmap.puzzle_freedom_list_1, R.mipmap.puzzle_freedom_bg_1))
        freedomList.add(FreedomEntity(R.mipmap.puzzle_freedom_list_2, R.mipmap.puzzle_freedom_bg_2))
        freedomList.add(FreedomEntity(R.mipmap.puzzle_freedom_list_3, R.mipmap.puzzle_freedom_bg_3))
        freedomList.add(FreedomEntity(R.mipmap.puzzle_freedom_list_4, R.mipmap.puzzle_freedom_bg_4))
        freedomList.add(FreedomEntity(R.mipmap.puzzle_freedom_list_5, R.mipmap.puzzle_freedom_bg_5))
        freedomList.add(FreedomEntity(R.mipmap.puzzle_freedom_list_6, R.mipmap.puzzle_freedom_bg_6))
        return freedomList
    }

    /*
    初始化拼图
   */
    internal fun initPuzzleView() {
        // Up to three photos start on a slant layout with theme 0, and four or more start on a
        // straight one. For example, 4 photos give TYPE_STRAIGHT.
        val type = if (fileCount <= 3) TYPE_SLANT else TYPE_STRAIGHT
        val puzzleView = findViewById<PuzzleView>(R.id.puzzle_view)
        puzzleView.puzzleLayout = PuzzleUtils.getPuzzleLayout(type, fileCount, 0)
    }

    /*
        加载图片至模板对应区域
       */
    internal fun loadPhoto() {
        // Hands every decoded bitmap to the current layout. It is called again after each template
        // change, because a new layout starts empty.
        findViewById<PuzzleView>(R.id.puzzle_view).addPieces(bitmapList)
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_back_to_main).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_save).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_template).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_joint).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_freedom).setOnClickListener(this)
    }


    /**
     * Marks the template tab as selected, to match mode starting as MODE_TEMPLATE.
     */
    override fun initData() {
        val templateLayout = findViewById<RelativeLayout>(R.id.rl_template)
        templateLayout.isSelected = true

    }

    /**
     * Each tab opens its panel and canvas and then moves the selected state to itself. Back and
     * back-to-main only change screens.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_back -> finish()
            R.id.rl_back_to_main -> backToIndex()
            R.id.rl_save -> savePhoto()
            R.id.rl_template -> {
                showTemplate()
                updateSelectState(view!!)
            }
            R.id.rl_joint -> {
                showJoint()
                updateSelectState(view!!)
            }
            R.id.rl_freedom -> {
                showFreedom()
                updateSelectState(view!!)
            }
        }
    }

    /**
     * Clears all three tabs before marking the tapped one, so exactly one tab stays highlighted.
     */
    private fun updateSelectState(view: View) {
        var templateLayout = findViewById<RelativeLayout>(R.id.rl_template)
        templateLayout.isSelected = false
        var jointLayout = findViewById<RelativeLayout>(R.id.rl_joint)
        jointLayout.isSelected = false
        var freedomLayout = findViewById<RelativeLayout>(R.id.rl_freedom)
        freedomLayout.isSelected = false
        view.isSelected = true
    }

    /**
     * Every show method first hides all canvases and bottom panels, so only the chosen mode's
     * views stay visible.
     */
    private fun showTemplate() {
        setTitleBarState(false)
        hideAllOperateView()
        hideAllBottomView()
        findViewById<RelativeLayout>(R.id.cl_puzzle_template).visibility = View.VISIBLE
        findViewById<PuzzleView>(R.id.puzzle_view).visibility = View.VISIBLE
        mode = MODE_TEMPLATE
        showMain = false
    }

    private fun showJoint() {
        setTitleBarState(false)
        hideAllBottomView()
        hideAllOperateView()
        findViewById<RelativeLayout>(R.id.cl_puzzle_joint).visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.sv_joint).visibility = View.VISIBLE
        // The joint strip is built here only on the first visit. Later visits keep the strip as it
        // was last built.
        if (!hasInitJointView) {
            setJointView()
            hasInitJointView = true
        }
        mode = MODE_JOINT
        showMain = false
    }

    private fun showFreedom() {
        setTitleBarState(false)
        hideAllBottomView()
        hideAllOperateView()
        findViewById<RelativeLayout>(R.id.cl_puzzle_freedom).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_freedom).visibility = View.VISIBLE
        if (!hasAddToFreedom) {
            setFreedomView()
            hasAddToFreedom = true
        }
        mode = MODE_FREEDOM
        showMain = false
    }

    /**
     * Only the bottom panels are swapped for the main operate bar. The current canvas stays on
     * screen and mode is unchanged, so saving from the main screen captures the mode last opened.
     */
    private fun backToIndex() {
        setTitleBarState(true)
        hideAllBottomView()
        findViewById<ConstraintLayout>(R.id.cl_operate).visibility = View.VISIBLE
        showMain = true
    }

    /**
     * 设置标题状态
     * @param isIndex 当前是否在首页
     */
    private fun setTitleBarState(isIndex: Boolean) {
        // Exactly one of the two buttons is visible: back on the main screen, back-to-main inside
        // a mode.
        findViewById<RelativeLayout>(R.id.rl_back).visibility = if (isIndex) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_back_to_main).visibility = if (isIndex) View.GONE else View.VISIBLE
    }

    private fun hideAllOperateView() {
        findViewById<ScrollView>(R.id.sv_joint).visibility = View.GONE
        findViewById<PuzzleView>(R.id.puzzle_view).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_freedom).visibility = View.GONE

    }

    private fun hideAllBottomView() {
        findViewById<ConstraintLayout>(R.id.cl_operate).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cl_puzzle_template).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cl_puzzle_joint).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cl_puzzle_freedom).visibility = View.GONE
    }


    /**
     * 拼接部分
     */
    private fun setJointView() {
        // The strip is rebuilt from scratch each time, and the previous build's timer is
        // cancelled, so old images never pile up.
        jointDisposable?.dispose()
        // The optional background goes in first, so it sits at the top of the vertical strip,
        // above the photos.
        findViewById<LinearLayout>(R.id.ll_root).removeAllViews()
        val num = bitmapList!!.size
        if (jointId != 0) {
            addResImage(jointId)
        }
        // Emits 0 to num minus 1, one every 50 ms, and each value adds the photo at that index.
        // With 3 photos, they appear at about 50, 100 and 150 ms. With num 0, nothing is added.
        Observable.interval(50, TimeUnit.MILLISECONDS).take(num.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so the next rebuild can cancel any photos still waiting to be
                        // added.
                        jointDisposable = d
                    }

                    override fun onNext(num: Long) {
                        addBitImage(num.toInt())
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    private fun addResImage(id: Int) {
        // Decoded only to read the image's size. Glide does the actual display, and the decoded
        // copy is recycled right after.
        val bitmap = BitmapFactory.decodeResource(resources, id)
        val iv = ImageView(this)
        // Scales the height by screen width over image width, which keeps the aspect ratio at full
        // width. For example, a 1080 by 540 image on a 720-pixel-wide screen gets a height of 540
        // times 720 over 1080, which is 360.
        val realHeight = (bitmap.height.toFloat() * ScreenUtils.getScreenWidth() * 1.0f / bitmap.width).toInt()
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight)
        iv.layoutParams = params
        Glide.with(this@PuzzleActivity).load(id).into(iv)
        bitmap.recycle()
        findViewById<LinearLayout>(R.id.ll_root).addView(iv)
    }

    /**
     * Uses the same width-fitted height as addResImage, so each photo fills the strip's width
     * without distortion.
     */
    private fun addBitImage(index: Int) {
        val bitmap = bitmapList!![index]
        val iv = ImageView(this)
        iv.setImageBitmap(bitmap)
        val realHeight = (bitmap.height.toFloat() * ScreenUtils.getScreenWidth() * 1.0f / bitmap.width).toInt()
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight)
        iv.layoutParams = params
        findViewById<LinearLayout>(R.id.ll_root).addView(iv)
    }

    private fun setFreedomView() {
        // Unlike setJointView, the subscription is not kept and there is no clearing step first,
        // so each call adds another set of stickers.
        val num = bitmapList!!.size
        updateFreedomBg()
        Observable.interval(50, TimeUnit.MILLISECONDS).take(num.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(num: Long) {
                        val i = num.toInt()
                        // Passes the photo together with its index in bitmapList.
                        findViewById<StickerView>(R.id.sticker_view).addBitImage(bitmapList!![i], i)
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    /**
     * 更新自由拼接背景
     */
    private fun updateFreedomBg() {
        findViewById<ImageView>(R.id.iv_freedom_bg).setBackgroundResource(freedomId)
    }

    /**
     * 缩放图片
     */
    internal fun getScaleBitmap(path: String): Bitmap? {
        return try {
            // The target size is two fifths of each screen side. For example, a 1080 by 1920
            // screen gives 432 by 768.
            imageEngine.getCacheBitmap(this, path, ScreenUtils.getScreenWidth() * 2 / 5, ScreenUtils.getScreenHeight() * 2 / 5)
        } catch (e: Exception) {
            // If the engine throws, the full file is decoded and stretched to exactly the 2/5
            // size, without keeping the aspect ratio. A file that doesn't decode gives null.
            BitmapFactory.decodeFile(path)?.let { Bitmap.createScaledBitmap(it, ScreenUtils.getScreenWidth() * 2 / 5, ScreenUtils.getScreenHeight() * 2 / 5, true) }
        }

    }

    /**
     * 保存图片至相册
     */
    private fun savePhoto() {
        dialog = DialogUtil.getLoadingDialog(this)
        dialog?.show()
        // Runs on the UI thread before the capture thread starts, so the redraw is requested
        // before the view is drawn into the bitmap.
        findViewById<PuzzleView>(R.id.puzzle_view).clearHandling()
        findViewById<PuzzleView>(R.id.puzzle_view).invalidate()
        Thread {
            var b: Bitmap? = null
            // Template mode, and any unknown mode, capture the shared operate container. Joint
            // mode captures only the strip, at its full laid-out height.
            when (mode) {
                MODE_TEMPLATE -> {
                    val view = findViewById<RelativeLayout>(R.id.rl_operate_view)
                    val width = view.width
                    b = Bitmap.createBitmap(width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(b))
                }
                MODE_JOINT -> {
                    val view = findViewById<LinearLayout>(R.id.ll_root)
                    val width = view.width
                    b = Bitmap.createBitmap(width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(b))
                }
                MODE_FREEDOM -> {
                    // The clear is posted to the UI thread, and the 100 ms sleep gives it time to
                    // run before the board is drawn.
                    runOnUiThread { findViewById<StickerView>(R.id.sticker_view).clearHelpLine() }
                    Thread.sleep(100)
                    val view = findViewById<RelativeLayout>(R.id.rl_operate_view)
                    val width = view.width
                    b = Bitmap.createBitmap(width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(b))
                    saveToFile(b)
                }
                else -> {
                    val view = findViewById<RelativeLayout>(R.id.rl_operate_view)
                    val width = view.width
                    b = Bitmap.createBitmap(width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(b))
                }
            }
            // Freedom mode has already saved inside its branch, so it is skipped here to avoid
            // saving twice.
            if (mode != MODE_FREEDOM) {
                saveToFile(b)
            }

        }.start()
    }

    /**
     * On success, the PNG's path is registered with the gallery, set as RESULT_PATH with
     * RESULT_OK, and the activity finishes. A null bitmap or a failed write shows a short toast
     * and stays open.
     */
    internal fun saveToFile(b: Bitmap?) {
        val path = FilePathUtil.getDCIMImgPath()
        if (b != null && ImageUtils.save(b, path, Bitmap.CompressFormat.PNG)) {
            FileUtil.albumUpdate(this, path)
            val intent = Intent()
            intent.putExtra(RESULT_PATH, path)
            setResult(Activity.RESULT_OK, intent)
            b.recycle()
            finish()
        } else {
            runOnUiThread { ToastUtils.showShort("图片保存失败") }

        }
        // Posted for both outcomes, so the loading dialog never outlives the save attempt.
        runOnUiThread { dialog?.dismiss() }
    }

    /**
     * Inside any of the three modes, back returns to the main screen. Only on the main screen, or
     * in an unknown mode, does it leave the activity.
     */
    override fun onBackPressed() {
        if (showMain) {
            super.onBackPressed()
        } else {
            when (mode) {
                MODE_TEMPLATE -> backToIndex()
                MODE_JOINT -> backToIndex()
                MODE_FREEDOM -> backToIndex()
                else -> {
                    super.onBackPressed()
                }
            }
        }
    }


    /**
     * The MODE_ values feed mode, the TYPE_ values are passed to PuzzleUtils.getPuzzleLayout, and
     * PATH and RESULT_PATH are the intent extra keys for input and result.
     */
    companion object {
        private val MODE_TEMPLATE = 1
        private val MODE_JOINT = 2
        private val MODE_FREEDOM = 3

        private const val PATH = "path"
        private const val RESULT_PATH = "result_path"

        private const val TYPE_SLANT = 0
        private const val TYPE_STRAIGHT = 1

        /**
         * Opens the activity for a result. The caller gets the saved file's path from the
         * RESULT_PATH extra when the result is RESULT_OK.
         */
        fun startPuzzle(activity: Activity, paths: ArrayList<String>, requestCode: Int) {
            val intent = Intent(activity, PuzzleActivity::class.java)
            intent.putStringArrayListExtra(PATH, paths)
            activity.startActivityForResult(intent, requestCode)
        }

    }
}

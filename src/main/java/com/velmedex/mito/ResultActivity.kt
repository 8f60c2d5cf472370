/*
 * Shows a scaled preview of the image whose path arrives in the "path" extra, and offers three
 * ways to pick the next image: camera capture, a single album pick or a multi album pick. Every
 * button first asks for storage and phone-state permissions, then starts the camera (code 200) or
 * the Matisse picker (100 or 101). A single image goes on to EditImageActivity (1001) and a multi
 * pick to PuzzleActivity (1002). When either returns, their result_path is passed back to this
 * screen's caller and the screen finishes.
 */
package com.velmedex.mito

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velmedex.baselib.base.BaseActivity
import com.velmedex.baselib.util.DialogUtil
import com.velmedex.baselib.util.FilePathUtil
import com.velmedex.baselib.util.FullScreenUtil
import com.velmedex.baselib.util.PermissionPageUtils
import com.velmedex.baselib.util.notchUtil.core.NotchProperty
import com.velmedex.baselib.util.notchUtil.core.OnNotchCallBack
import com.velmedex.edit.EditImageActivity
import com.velmedex.puzzle.PuzzleActivity
import com.blankj.utilcode.util.ImageUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

class ResultActivity : BaseActivity(), View.OnClickListener {

    companion object {


        /**
         * The path travels as the "path" extra that initData decodes. The caller later gets the
         * output under "result_path" with RESULT_OK, or RESULT_CANCELED when the editor or puzzle
         * is backed out of.
         */
        fun startResult(activity: Activity, path: String, requestCode: Int) {
            val intent = Intent(activity, ResultActivity::class.java)
            intent.putExtra("path", path)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Both are set by capture() before the camera starts and read when code 200 returns: the URI
     * is used to revoke pre-Lollipop grants, and the path is the file that gets edited.
     */
    private var captureUri: Uri? = null
    private var capturePath: String? = null

    override fun getLayoutId() = R.layout.activity_result

    override fun initView() {
        FullScreenUtil.setFullScreen(this, object : OnNotchCallBack {
            override fun onNotchPropertyCallback(property: NotchProperty) {}
        })
    }


    override fun initData() {
        val path = intent.getStringExtra("path")
        // When the path cannot be decoded the bitmap is null, the block below is skipped, and the
        // ImageView keeps its layout size with no image.
        val bitmap = ImageUtils.getBitmap(path)
        bitmap?.let {
            var bmWidth = resources.getDimensionPixelSize(R.dimen.px_320)
            var bmHeight = resources.getDimensionPixelSize(R.dimen.px_320)
            // Fit the longer side into the square and scale the other side by the aspect ratio
            if (bitmap.width > bitmap.height) {
                // Landscape: with a square side of 320 px, a 1200x800 bitmap keeps width 320 and
                // gets height 320*800/1200 = 213.
                bmHeight = (bmWidth * 1.0f * bitmap.height / bitmap.width).toInt()
            } else {
                // Portrait and square images land here: an 800x1200 bitmap becomes 213x320, and an
                // equal-sided one stays at the full square.
                bmWidth = (bmHeight * 1.0f * bitmap.width / bitmap.height).toInt()
            }
            val viewParams = findViewById<ImageView>(R.id.iv_result).layoutParams
            viewParams.width = bmWidth
            viewParams.height = bmHeight
            findViewById<ImageView>(R.id.iv_result).layoutParams = viewParams

            // Decodes at half the view size, e.g. 160x106 for a 320x213 view, so the preview
            // bitmap holds a quarter of the view's pixels while the view keeps the size set above.
            val bm = ImageUtils.compressByScale(bitmap, bmWidth / 2, bmHeight / 2, true)
            findViewById<ImageView>(R.id.iv_result).setImageBitmap(bm)
        }

    }

    override fun initListener() {
        findViewById<TextView>(R.id.record).setOnClickListener(this)
        findViewById<TextView>(R.id.single_album).setOnClickListener(this)
        findViewById<TextView>(R.id.multi_album).setOnClickListener(this)
    }

    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        // requestEachCombined emits one Permission for all three. It is granted only when every
        // one is granted, and shouldShowRequestPermissionRationale is set when at least one was
        // refused without "don't ask again".
        RxPermissions(this)
                .requestEachCombined(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe { permission ->
                    if (permission.granted) {
                        if (v!!.id == R.id.record) {
                            capture()
                        } else if (v.id == R.id.single_album) {
                            showAlbum(true, 100)
                        } else if (v.id == R.id.multi_album) {
                            showAlbum(false, 101)
                        }
                    } else {
                        // Confirming the dialog clicks the same button again, which re-enters
                        // onClick and asks for the permissions once more.
                        if (permission.shouldShowRequestPermissionRationale) {
                            DialogUtil.showTipDialog(this, "需要授予部分权限",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        if (v!!.id == R.id.record) {
                                            findViewById<TextView>(R.id.record).performClick()
                                        } else if (v.id == R.id.single_album) {
                                            findViewById<TextView>(R.id.single_album).performClick()
                                        } else if (v.id == R.id.multi_album) {
                                            findViewById<TextView>(R.id.multi_album).performClick()
                                        }
                                    })
                        } else {
                            // Permissions that can no longer be requested in the app are handled
                            // by opening the system permission page instead.
                            DialogUtil.showTipDialog(this, "您禁止了权限",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        val pageUtils = PermissionPageUtils(this)
                                        pageUtils.jumpPermissionPage()
                                    })
                        }
                    }
                }
    }

    /**
     * 打开相机拍照
     */
    internal fun capture() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no activity can take the capture intent, or no capture file is available, the method
        // returns and nothing starts.
        if (captureIntent.resolveActivity(packageManager) != null) {
            val imgFile = FilePathUtil.getCaptureImgFile()
            if (imgFile != null) {
                // The authority must match the FileProvider the app declares. The URI lets the
                // camera write into imgFile.
                captureUri = FileProvider.getUriForFile(this, MainActivity.FILE_PROVIDER, imgFile)
                capturePath = imgFile.toString()
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // Before Lollipop the grant flag on the intent does not reach the EXTRA_OUTPUT
                // URI, so every camera app that matches is granted access explicitly. Branch 200
                // revokes these grants.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    val resInfoList = packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(packageName, captureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                }
                startActivityForResult(captureIntent, 200)
            }
        }
    }

    /**
     * 打开相册
     *
     * @param single 是单选还是多选
     */
    internal fun showAlbum(single: Boolean, requestCode: Int) {
        // In single mode the picker allows one image and offers in-picker capture. In multi mode
        // it numbers selections up to nine and offers no capture. In-picker photos are saved
        // through the same FileProvider authority into the given directory. The paths come back to
        // onActivityResult under requestCode.
        Matisse.from(this)
                .choose(MimeType.ofImageWithoutGif())
                .showSingleMediaType(true)
                .countable(!single)
                .capture(single)
                .captureStrategy(CaptureStrategy(true, MainActivity.FILE_PROVIDER, "mito"))
                .maxSelectable(if (single) 1 else 9)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.px_180))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .setOnSelectedListener { uriList, pathList -> }
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener { isChecked ->
                }.forResult(requestCode)
    }


    /**
     * Only RESULT_OK and RESULT_CANCELED are acted on. The codes pair with onClick (100, 101),
     * capture (200), jumpToEdit (1001) and jumpToPuzzle (1002).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var path: String? = null
            when (requestCode) {
            //相册单选浏览
                100 -> {
                    // Only the first selected path is edited. An empty list or a blank path does
                    // nothing.
                    val pathList = Matisse.obtainPathResult(data)
                    if (pathList != null && pathList.size > 0) {
                        path = pathList[0]
                        if (!TextUtils.isEmpty(path)) {
                            jumpToEdit(path!!)
                        }
                    }
                }
            //相册多选
                101 -> {
                    val pathList = Matisse.obtainPathResult(data)
                    if (pathList != null && pathList.size > 0) {
                        // The whole selection goes to the puzzle screen as an ArrayList.
                        jumpToPuzzle(pathList as ArrayList<String>)
                    }
                }

            //相机拍摄
                200 -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        revokeUriPermission(captureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    if (!TextUtils.isEmpty(capturePath)) {
                        // Edits the file the camera was asked to write into.
                        jumpToEdit(capturePath!!)
                    }
                }
                1001 -> {
                    val intent = Intent()
                    // Forwards the editor's result_path. The local path is assigned only in branch
                    // 100, so here a missing extra forwards null.
                    intent.putExtra("result_path", data?.getStringExtra("result_path") ?: path)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                1002 -> {
                    val intent = Intent()
                    intent.putExtra("result_path", data?.getStringExtra("result_path") ?: path)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Backing out of the editor or puzzle closes this screen without setResult, so the caller
        // sees RESULT_CANCELED. Cancelling the camera or picker (100, 101, 200) leaves this screen
        // open.
        if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                1001 -> finish()
                1002 -> finish()
            }
        }
    }

    private fun jumpToEdit(path: String) {
        EditImageActivity.start(this, path, 1001)
    }

    private fun jumpToPuzzle(pathList: ArrayList<String>) {
        PuzzleActivity.startPuzzle(this, pathList, 1002)
    }

}

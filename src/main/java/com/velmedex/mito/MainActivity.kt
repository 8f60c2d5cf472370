/*
 * The app's home screen. The shutter starts the system camera with a FileProvider URI for a new
 * file, and after a successful capture the photo's path is passed to ResultActivity. Whatever path
 * comes back under result_path is loaded into the preview with Glide. Cancelled or failed results
 * are ignored.
 */
package com.velmedex.mito

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.velmedex.baselib.base.BaseActivity
import com.velmedex.baselib.util.FilePathUtil

/**
 * Camera home: the shutter takes a photo with the device's camera app and hands it to
 * ResultActivity; the image that comes back from there is shown in the preview.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * This is the FileProvider authority: the application id plus ".fileprovider".
         */
        const val FILE_PROVIDER = BuildConfig.APPLICATION_ID + ".fileprovider"
        private const val REQUEST_CAPTURE = 1
        private const val REQUEST_RESULT = 2
    }

    private var capturePath: String? = null

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<View>(R.id.tv_shutter).setOnClickListener(this)
        findViewById<View>(R.id.tv_setting).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_shutter -> takePhoto()
            R.id.tv_setting -> SettingActivity.startSetting(this)
        }
    }

    private fun takePhoto() {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val imgFile = FilePathUtil.getCaptureImgFile()
        // Nothing happens unless a camera app exists and the capture folder could be created.
        if (captureIntent.resolveActivity(packageManager) != null && imgFile != null) {
            // The path is kept in a field because the capture result is read back from it in
            // onActivityResult.
            capturePath = imgFile.toString()
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FILE_PROVIDER, imgFile))
            // The camera app may only write the image through the content URI because of this
            // grant.
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(captureIntent, REQUEST_CAPTURE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel from either screen ends here, so capturePath is read only after a capture
        // succeeds.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CAPTURE -> ResultActivity.startResult(this, capturePath!!, REQUEST_RESULT)
            REQUEST_RESULT -> Glide.with(this).load(data?.getStringExtra("result_path"))
                    .into(findViewById<ImageView>(R.id.iv_preview))
        }
    }
}

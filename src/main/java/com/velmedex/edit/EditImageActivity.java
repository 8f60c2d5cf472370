/*
 * Hosts the image editor. The main image is decoded from the path extra, and a pager underneath
 * holds the menu and the shape module. Menu entries switch pages, and back leaves an open module
 * before it leaves the activity. Saving writes the current main bitmap as a new PNG under DCIM,
 * asks the media scanner to index it and returns its path as the result.
 */
package com.velmedex.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velmedex.baselib.base.BaseActivity;
import com.velmedex.baselib.util.FilePathUtil;
import com.velmedex.baselib.util.FileUtil;
import com.velmedex.edit.fragment.MainMenuFragment;
import com.velmedex.edit.fragment.ShapeFragment;
import com.velmedex.edit.widget.ColorPickerView;
import com.velmedex.edit.widget.MainImageView;
import com.velmedex.edit.widget.ShapeStickerView;

/**
 * The image editor: the main image over the module pages (page 0 the menu, then the shape
 * module). Saving hands the edited image back as result_path.
 */
public class EditImageActivity extends BaseActivity {

    /**
     * These are the intent extra keys: start() writes file_path, and save() returns result_path to
     * the caller.
     */
    private static final String FILE_PATH = "file_path";
    private static final String RESULT_PATH = "result_path";

    /** The open module's INDEX, 0 on the menu. */
    public int mode = 0;
    public MainImageView mainImage;
    public ShapeStickerView mShapeView;
    public ColorPickerView colorPickerView;
    public ViewPager bottomGallery;
    public MainMenuFragment mMainMenuFragment;
    public ShapeFragment mShapeFragment;
    private Bitmap mainBitmap;

    /**
     * Callers get the saved path back in onActivityResult, but only when the result is RESULT_OK.
     */
    public static void start(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(FILE_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_image;
    }

    @Override
    protected void initView() {
        mainImage = findViewById(R.id.main_image);
        mShapeView = findViewById(R.id.shape_view);
        colorPickerView = findViewById(R.id.color_picker);
        bottomGallery = findViewById(R.id.bottom_gallery);
        mMainMenuFragment = new MainMenuFragment();
        mShapeFragment = ShapeFragment.newInstance();
        // The adapter hands back the same two fragment instances every time. The fragments reach
        // this activity through its public fields.
        bottomGallery.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? mMainMenuFragment : mShapeFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra(FILE_PATH);
        // The image is decoded with the screen size as its maximum, which limits the bitmap's
        // memory.
        changeMainBitmap(ImageUtils.getBitmap(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()), false);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public Bitmap getMainBit() {
        return mainBitmap;
    }

    /**
     * Makes the bitmap the main image and shows it.
     */
    public void changeMainBitmap(Bitmap newBitmap, boolean needPushUndoStack) {
        mainBitmap = newBitmap;
        mainImage.setImageBitmap(newBitmap);
    }

    @Override
    public void onBackPressed() {
        // When the shape module is open, back asks that module to return to the menu instead of
        // closing the editor.
        if (mode == ShapeFragment.INDEX) {
            mShapeFragment.backToMain();
        } else {
            super.onBackPressed();
        }
    }

    private void save() {
        // Each save gets a new name built from the current time, so earlier saves are not
        // overwritten.
        String path = FilePathUtil.getDCIMImgPath();
        if (ImageUtils.save(mainBitmap, path, Bitmap.CompressFormat.PNG)) {
            // Scanning the new file makes the gallery list it.
            FileUtil.albumUpdate(this, path);
            setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, path));
            finish();
        } else {
            // When saving fails, the activity stays open and keeps the edit.
            ToastUtils.showShort("图片保存失败");
        }
    }
}

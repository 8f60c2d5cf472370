/*
 * Runs the shape-sticker edit mode: the user picks one of eight preset shapes from a horizontal
 * list, tints it with the activity's color picker, and confirms to flatten it into the main image.
 * onActivityCreated wires the list, buttons and color listener to the ShapeStickerView owned by
 * the host activity. onShow switches the activity to this mode and hands that view the current
 * main bitmap. Confirm snapshots the root frame into a new bitmap, makes it the main bitmap, then
 * leaves through backToMain, which restores mode 0 and hides and resets the overlay.
 */
package com.velmedex.edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmedex.edit.R;
import com.velmedex.edit.adapter.ShapeAdapter;
import com.velmedex.edit.model.ShapeBean;
import com.velmedex.edit.widget.ColorPickerView;
import com.velmedex.edit.widget.ShapeStickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *贴纸模块
 */

public class ShapeFragment extends BaseEditFragment {

    /**
     * Written to activity.mode in onShow; backToMain writes 0 back.
     */
    public static final int INDEX = 8;
    private View mainView, backToMenu,confirm;
    private RecyclerView rvShape;
    private ShapeAdapter shapeAdapter;
    private ShapeStickerView shapeStickerView;
    private List<ShapeBean> dataList ;

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the XML root's layout_ attributes are not resolved
        // against the container.
        mainView = inflater.inflate(R.layout.fragment_edit_image_shape, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sticker view belongs to the activity's layout, not this fragment's, so each fragment
        // method acts on that shared view.
        shapeStickerView = activity.mShapeView;
        backToMenu = mainView.findViewById(R.id.back_to_main);
        rvShape = mainView.findViewById(R.id.rv_shape);

        rvShape.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvShape.setLayoutManager(layoutManager);

        // The adapter shares this list, so the select flags changed in the click handler show up
        // after notifyDataSetChanged.
        dataList = getStickerList();
        shapeAdapter = new ShapeAdapter(dataList);
        rvShape.setAdapter(shapeAdapter);

        backToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        confirm = mainView.findViewById(R.id.rl_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyShape();
            }
        });

        shapeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips clicks when the list is empty or the position is -1.
                if (dataList!=null && dataList.size()>0&& position>-1){
                    // The bean's mipmap id, not its selector drawable, is what gets loaded onto
                    // the sticker.
                    selectedStickerItem(dataList.get(position).getMipmapId());

                    // Keeps a single selection by clearing every flag before setting one, then
                    // redraws the whole list.
                    for (ShapeBean bean : dataList) {
                        bean.setSelect(false);
                    }
                    dataList.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Replaces the picker's listener; each color change goes straight to the sticker
        // background, and the touch callbacks do nothing.
        activity.colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                shapeStickerView.setBgColor(color);
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }
        });
    }

    //初始化形状信息列表
    private List<ShapeBean> getStickerList(){
        List<ShapeBean> list = new ArrayList<>();

        // List order sets click positions. Each bean takes two pixel sizes from dimension
        // resources: equal for star, oval, tree and flower, unequal for the rest, for example 40
        // and 34 for the heart.
        list.add(new ShapeBean(R.drawable.edit_selector_shape_star,R.mipmap.edit_shape_star,getResources().getDimensionPixelSize(R.dimen.px_35), getResources().getDimensionPixelSize(R.dimen.px_35)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_oval,R.mipmap.edit_shape_oval,getResources().getDimensionPixelSize(R.dimen.px_34), getResources().getDimensionPixelSize(R.dimen.px_34)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_heart,R.mipmap.edit_shape_heart,getResources().getDimensionPixelSize(R.dimen.px_40), getResources().getDimensionPixelSize(R.dimen.px_34)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_tree,R.mipmap.edit_shape_tree,getResources().getDimensionPixelSize(R.dimen.px_34), getResources().getDimensionPixelSize(R.dimen.px_34)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_flower,R.mipmap.edit_shape_flower,getResources().getDimensionPixelSize(R.dimen.px_34), getResources().getDimensionPixelSize(R.dimen.px_34)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_crown,R.mipmap.edit_shape_crown,getResources().getDimensionPixelSize(R.dimen.px_44), getResources().getDimensionPixelSize(R.dimen.px_34)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_petal,R.mipmap.edit_shape_petal,getResources().getDimensionPixelSize(R.dimen.px_35), getResources().getDimensionPixelSize(R.dimen.px_34)));
        list.add(new ShapeBean(R.drawable.edit_selector_shape_heart_gear,R.mipmap.edit_shape_heart_gear,getResources().getDimensionPixelSize(R.dimen.px_39), getResources().getDimensionPixelSize(R.dimen.px_34)));

        return list;
    }

    @Override
    public void onShow() {
        super.onShow();
        activity.mode = INDEX;
        activity.mShapeFragment.getShapeView().setVisibility(View.VISIBLE);
        activity.colorPickerView.setVisibility(View.VISIBLE);
        // Gives the sticker view the current image and its displayed rect, refreshed on every
        // show.
        shapeStickerView.setMainBitmap(activity.getMainBit(),activity.mainImage.getBitmapRect());
    }

    /**
     * 选择形状后将对应图片设置到形状视图
     */
    public void selectedStickerItem(int res) {
        // The cast throws ClassCastException if res resolves to a drawable that is not a
        // BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(res);
        shapeStickerView.setBitmap(bd.getBitmap());
    }

    public ShapeStickerView getShapeView(){
        return shapeStickerView;
    }

    @Override
    public void backToMain() {
        super.backToMain();
        activity.mode = 0;
        activity.bottomGallery.setCurrentItem(0);
        shapeStickerView.setVisibility(View.GONE);
        activity.colorPickerView.setVisibility(View.GONE);
        // Called on every exit, after cancel and after apply alike.
        shapeStickerView.reset();
    }

    public void applyShape(){
        // A view set to GONE is skipped when its parent draws, so this runs before the snapshot.
        activity.colorPickerView.setVisibility(View.GONE);
        FrameLayout view = activity.findViewById(R.id.fl_root);
        int w = view.getWidth();
        int h = view.getHeight();
        // Sized to the frame on screen, not to the source image: a 1080 by 1440 frame at 4 bytes
        // per pixel takes about 6.2 MB. A zero width or height, as before layout, makes
        // createBitmap throw.
        Bitmap finalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(finalBitmap);
        // Renders whatever is visible inside the frame, including the shape overlay, into the new
        // bitmap.
        view.draw(c);
        activity.changeMainBitmap(finalBitmap, true);
        // Leaving afterwards hides the overlay once its content is part of the main bitmap.
        backToMain();
    }

}

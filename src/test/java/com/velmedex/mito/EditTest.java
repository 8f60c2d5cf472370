/*
 * Robolectric tests of the photo editor's shape module. openShapes starts EditImageActivity from a
 * ResultActivity with a 200×200 blue photo, clicks the main menu's view to enter shape mode, and
 * waits for the shape view to be laid out. The tests then apply a shape with a picked colour, step
 * out with the back key, and save, checking the mode, the bitmap and the returned result.
 */
package com.velmedex.mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velmedex.edit.EditImageActivity;
import com.velmedex.edit.fragment.ShapeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /** Opens a blue photo in the editor, as ResultActivity does, and enters the shape module. */
    private EditImageActivity openShapes() throws Exception {
        Activity caller = Robolectric.setupActivity(ResultActivity.class);
        EditImageActivity.start(caller, TestSupport.photo(Color.BLUE, 200, 200), 1001);
        // start only asks the caller to launch the editor; the shadow records that intent, so it
        // can be built here as a real activity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> edit.mMainMenuFragment.getView() != null);
        edit.mMainMenuFragment.getView().performClick();
        assertEquals(ShapeFragment.INDEX, edit.mode);
        // The shape view needs a size before shapes are clicked; idleUntil fails after about 10 s
        // if it never gets one.
        TestSupport.idleUntil(() -> edit.mShapeView.getWidth() > 0);
        return edit;
    }

    @Test
    public void shapeShowsPhotoInsideAndPickedColourOutside() throws Exception {
        EditImageActivity edit = openShapes();
        RecyclerView shapes = edit.findViewById(R.id.rv_shape);
        TestSupport.idleUntil(() -> shapes.findViewHolderForAdapterPosition(1) != null);
        shapes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A press and release at (0, 5) on the colour picker; the asserts below expect that spot
        // to give red.
        edit.colorPickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        edit.colorPickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
        edit.findViewById(R.id.rl_confirm).performClick();

        Bitmap result = edit.getMainBit();
        // Pixel (1, 1) lies outside the shape and must be the picked red, while the centre of the
        // bitmap keeps the photo's blue.
        assertEquals(Color.RED, result.getPixel(1, 1));
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertEquals(0, edit.mode);
        assertEquals(View.GONE, edit.mShapeView.getVisibility());
    }

    @Test
    public void backLeavesShapePageThenEditor() throws Exception {
        EditImageActivity edit = openShapes();
        // The first back leaves the shape module for mode 0 and gallery page 0 without closing;
        // only the second back finishes the activity.
        edit.onBackPressed();
        assertEquals(0, edit.mode);
        assertEquals(0, edit.bottomGallery.getCurrentItem());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void saveReturnsResultPath() throws Exception {
        EditImageActivity edit = openShapes();
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String path = shadowOf(edit).getResultIntent().getStringExtra("result_path");
        // The saved path must be an existing file and must have been handed to the media scanner.
        assertTrue(new File(path).isFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }
}

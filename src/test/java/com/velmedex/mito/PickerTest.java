/*
 * Robolectric tests of the photo picker opened from ResultActivity. A fake media store provider
 * serves the image paths that a test sets. pick clicks an album button and builds the
 * PickerActivity it starts; part and click reach into the picker's views; deliver hands the
 * picker's result back to ResultActivity and returns the activity that follows. One test picks a
 * single photo for the editor, and the other fills the puzzle's limit of nine.
 */
package com.velmedex.mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velmedex.edit.EditImageActivity;
import com.velmedex.puzzle.PuzzleActivity;
import com.zhihu.matisse.PickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class PickerTest {

    /** The media store's images, as the picker asks for them. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the registered provider instance sees the list each test sets through pick;
         * the list stays set between tests.
         */
        static List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows are built as (id, path), so the picker's projection must have exactly two
            // columns in that order, since addRow throws on any other length. Ids start at 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Clicks a button of ResultActivity and opens the picker that it starts. */
    private PickerActivity pick(ResultActivity result, int button, String... paths) {
        Media.paths = Arrays.asList(paths);
        // Registers Media under the authority "media", the media store's own, so the picker's
        // queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        result.findViewById(button).performClick();
        // peek leaves the picker intent queued, so deliver can later take it as the request being
        // answered.
        Intent intent = shadowOf(result).peekNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    /** The picker's grid (0), strip (1) and confirm button (2). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T part(Activity picker, int index) {
        ViewGroup content = picker.findViewById(android.R.id.content);
        // Depends on the picker's layout order: the content view's first child holds the grid, the
        // strip and the confirm button as its children 0, 1 and 2.
        return (T) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private static void click(RecyclerView list, int position, int viewId) throws Exception {
        // Waits for the holder to exist and for any pending layout to finish before clicking; a
        // viewId of 0 clicks the whole item instead of a child view.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    /** Passes the picker's result back to ResultActivity; returns what that starts next. */
    private static Intent deliver(ResultActivity result, PickerActivity picker) {
        // The picker must have set its result and finished before that result is passed on.
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(result);
        // The first started intent is the picker request from pick; the one after the result is
        // what ResultActivity launches next.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void singleAlbumPicksOneForEditor() throws Exception {
        ResultActivity result = ResultTest.open(true);
        PickerActivity picker = pick(result, R.id.single_album, "/sdcard/a.jpg", "/sdcard/b.jpg");
        RecyclerView grid = part(picker, 0);
        // Two photos give three items, and position 2 yields b.jpg, so the photos come after one
        // leading item.
        assertEquals(3, grid.getAdapter().getItemCount());
        click(grid, 2, 0);
        Intent editor = deliver(result, picker);
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/b.jpg", editor.getStringExtra("file_path"));
    }

    @Test
    public void multiAlbumPicksUpToNineForPuzzle() throws Exception {
        ResultActivity result = ResultTest.open(true);
        String[] paths = new String[10];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = "/sdcard/p" + i + ".jpg";
        }
        PickerActivity picker = pick(result, R.id.multi_album, paths);
        RecyclerView grid = part(picker, 0);
        for (int i = 0; i < 10; i++) {
            click(grid, i, 0);
        }
        // Ten clicks on the grid show exactly one toast and leave nine items in the strip.
        assertEquals(1, ShadowToast.shownToastCount());
        RecyclerView strip = part(picker, 1);
        assertEquals(9, strip.getAdapter().getItemCount());
        // Deleting the strip's first item leaves eight; the puzzle must then get p1 to p8 in
        // order, so p0 was that first item.
        click(strip, 0, R.id.iv_del);
        assertEquals(8, strip.getAdapter().getItemCount());
        part(picker, 2).performClick();

        Intent puzzle = deliver(result, picker);
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(Arrays.asList(paths).subList(1, 9), puzzle.getStringArrayListExtra("path"));
    }
}

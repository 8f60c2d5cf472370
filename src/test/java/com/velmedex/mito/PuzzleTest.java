package com.velmedex.mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmedex.puzzle.PuzzleActivity;
import com.velmedex.puzzle.puzzle.PuzzleLayout;
import com.velmedex.puzzle.puzzle.PuzzleUtils;
import com.velmedex.puzzle.puzzle.PuzzleView;
import com.velmedex.puzzle.puzzle.template.slant.NumberSlantLayout;
import com.velmedex.puzzle.puzzle.template.straight.NumberStraightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * Gives each index its own colour; for example, i = 8 gives rgb(200, 55, 128), and for 0 to 9
     * no two are equal.
     */
    private static int color(int i) {
        return Color.rgb(25 * i, 255 - 25 * i, 128);
    }

    /** Opens the puzzle on these paths, as ResultActivity does. */
    private static PuzzleActivity start(ArrayList<String> paths) {
        Activity caller = Robolectric.setupActivity(ResultActivity.class);
        // 1002 is the request code whose result ResultActivity passes on as the puzzle's.
        PuzzleActivity.Companion.startPuzzle(caller, paths, 1002);
        return Robolectric.buildActivity(PuzzleActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Opens the puzzle with count photos, once they are loaded. */
    private PuzzleActivity open(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(TestSupport.photo(color(i), 80, 60));
        }
        PuzzleActivity puzzle = start(paths);
        RecyclerView freedoms = puzzle.findViewById(R.id.rv_puzzle_freedom);
        // The freedom list gets its adapter only once the photos are loaded.
        TestSupport.idleUntil(() -> freedoms.getAdapter() != null);
        return puzzle;
    }

    private static void click(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Saves, and reads back the PNG that the puzzle hands back. */
    private static Bitmap save(PuzzleActivity puzzle) throws Exception {
        puzzle.findViewById(R.id.rl_save).performClick();
        // Saving ends by finishing the activity, which can come after other work, so the test
        // waits for it.
        TestSupport.idleUntil(puzzle::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(puzzle).getResultCode());
        String path = shadowOf(puzzle).getResultIntent().getStringExtra("result_path");
        // The PNG is written under the public DCIM folder and handed to the media scanner.
        assertTrue(path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void templateTapSwitchesLayoutAndSaves() throws Exception {
        PuzzleActivity puzzle = open(4);
        puzzle.findViewById(R.id.rl_template).performClick();
        // Position 1 of the template list is theme 1, as the assert below checks.
        click(puzzle, R.id.rv_puzzle_template, 1);
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        assertEquals(1, ((NumberStraightLayout) view.getPuzzleLayout()).getTheme());

        Bitmap saved = save(puzzle);
        int w = saved.getWidth();
        int h = saved.getHeight();
        // The saved image is as high as the operate view.
        assertEquals(puzzle.findViewById(R.id.rl_operate_view).getHeight(), h);
        // Theme 1 of four: one piece on top, three below.
        assertEquals(color(0), saved.getPixel(w / 2, h / 4));
        // x = w/6 and x = 5w/6 are the centres of the left and right thirds of the bottom half.
        assertEquals(color(1), saved.getPixel(w / 6, h * 3 / 4));
        assertEquals(color(3), saved.getPixel(w * 5 / 6, h * 3 / 4));
    }

    @Test
    public void jointStacksPhotosUnderHeaderAndSaves() throws Exception {
        PuzzleActivity puzzle = open(2);
        puzzle.findViewById(R.id.rl_joint).performClick();
        LinearLayout root = puzzle.findViewById(R.id.ll_root);
        // Before a header is picked the root holds only the two photos, and picking one adds the
        // header as child 0.
        TestSupport.idleUntil(() -> root.getChildCount() == 2);
        click(puzzle, R.id.rv_puzzle_joint, 1);
        TestSupport.idleUntil(() -> root.getChildCount() == 3 && !root.isLayoutRequested()
                && ((ImageView) root.getChildAt(0)).getDrawable() != null);

        Bitmap saved = save(puzzle);
        assertEquals(root.getHeight(), saved.getHeight());
        int x = saved.getWidth() / 2;
        // The middle row of the header shows the colour picked at position 1.
        assertEquals(Color.rgb(244, 67, 54), saved.getPixel(x, root.getChildAt(0).getHeight() / 2));
        for (int i = 1; i < 3; i++) {
            View photo = root.getChildAt(i);
            // Each photo spans the full saved width, and its vertical middle shows that photo's
            // own colour.
            assertEquals(saved.getWidth(), photo.getWidth());
            assertEquals(color(i - 1), saved.getPixel(x, (photo.getTop() + photo.getBottom()) / 2));
        }
    }

    @Test
    public void freeStickersMoveOverBackgroundAndSave() throws Exception {
        PuzzleActivity puzzle = open(9);
        puzzle.findViewById(R.id.rl_freedom).performClick();
        // Position 1 sets the background that is read back below as this colour.
        click(puzzle, R.id.rv_puzzle_freedom, 1);
        View stickers = puzzle.findViewById(R.id.sticker_view);
        int w = stickers.getWidth();
        int h = stickers.getHeight();
        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Stickers load later; the ninth photo's colour near the bottom right shows it has been
        // drawn.
        TestSupport.idleUntil(() -> {
            stickers.draw(new Canvas(shown));
            return shown.getPixel(w * 5 / 6, h * 2 / 3 + 5) == color(8);
        });
        // Drags the first sticker from the top left cell down to the bottom edge.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 6f, 5, 0));
        // A single pointer goes down, moves and comes up, so this is a plain drag.
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 6f, h - 40, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 6f, h - 40, 0));

        Bitmap saved = save(puzzle);
        int background = Color.rgb(222, 133, 127);
        // y = h - 33 is 7 px below the drop point, inside the moved sticker.
        assertEquals(color(0), saved.getPixel(w / 6, h - 33));
        // The top of the cell the sticker left now shows the background.
        assertEquals(background, saved.getPixel(w / 6, 2));
        // The help line through the moved sticker is not saved.
        assertEquals(background, saved.getPixel(w / 6, h / 3 - 5));
    }

    @Test
    public void modesOpenedWhileDecodingFillOnceWithoutUnreadablePhoto() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(TestSupport.photo(color(0), 80, 60));
        // This path has no file, so only the two readable photos may appear.
        paths.add(Environment.getExternalStorageDirectory() + "/missing.jpg");
        paths.add(TestSupport.photo(color(1), 80, 60));
        // Glide hands its decodes over the main looper, so both modes open before any is done.
        PuzzleActivity puzzle = start(paths);
        puzzle.findViewById(R.id.rl_joint).performClick();
        puzzle.findViewById(R.id.rl_freedom).performClick();
        LinearLayout root = puzzle.findViewById(R.id.ll_root);
        // Joint fills once, with two photos and no slot for the missing one.
        TestSupport.idleUntil(() -> root.getChildCount() == 2);
        View stickers = puzzle.findViewById(R.id.sticker_view);
        Bitmap shown = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        TestSupport.idleUntil(() -> {
            stickers.draw(new Canvas(shown));
            // The top centre of the freedom view shows the last readable photo.
            return shown.getPixel(shown.getWidth() / 2, 5) == color(1);
        });

        // Two quick background taps: the first rebuild's photos must not come back.
        RecyclerView joints = puzzle.findViewById(R.id.rv_puzzle_joint);
        BaseQuickAdapter adapter = (BaseQuickAdapter) joints.getAdapter();
        // Calls the listener directly, twice in a row, so the second tap comes before the first
        // rebuild is done.
        adapter.getOnItemClickListener().onItemClick(adapter, joints, 2);
        adapter.getOnItemClickListener().onItemClick(adapter, joints, 1);
        // Idles for 400 ms of wall time, so any late rebuild from the first tap has landed.
        long end = System.currentTimeMillis() + 400;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        // The header plus two photos, added once; stale photos from the first tap would add more.
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void backFromModeReturnsToMainPanelThenLeaves() throws Exception {
        PuzzleActivity puzzle = open(2);
        puzzle.findViewById(R.id.rl_joint).performClick();
        // Back from a mode brings back the main panel, and a second back finishes the activity.
        puzzle.onBackPressed();
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.cl_operate).getVisibility());
        assertFalse(puzzle.isFinishing());
        puzzle.onBackPressed();
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void layoutAreasCoverBoundsWithoutOverlap() {
        // Counts 1 to 9, the range that both THEMES tables cover.
        for (int count = 1; count <= 9; count++) {
            List<PuzzleLayout> layouts = PuzzleUtils.getPuzzleLayouts(count);
            // Slant layouts come first for up to three pieces, straight ones for more.
            assertEquals(count <= 3 ? NumberSlantLayout.class : NumberStraightLayout.class, layouts.get(0).getClass());
            for (PuzzleLayout layout : layouts) {
                assertEquals(count, layout.getAreaCount());
                // Samples the unit square on a grid of 32 by 34 points, and every point must lie
                // in exactly one area.
                for (float x = 0.013f; x < 1; x += 0.031f) {
                    for (float y = 0.017f; y < 1; y += 0.029f) {
                        int holders = 0;
                        for (int i = 0; i < count; i++) {
                            holders += layout.contains(i, x, y) ? 1 : 0;
                        }
                        assertEquals(1, holders);
                    }
                }
            }
        }
        // A slant cut leans: left of the middle it runs lower.
        assertTrue(new NumberSlantLayout(2, 0).contains(0, 0.05f, 0.55f));
    }
}

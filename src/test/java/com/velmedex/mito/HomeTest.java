/*
 * Robolectric tests of MainActivity. Launching shows the shutter, and the shutter goes through a
 * camera capture and ResultActivity back to a preview. The settings screen lays out its back bar
 * and reacts to each of its entries. installCamera, also used by ResultTest, gives the device
 * external storage and a camera activity so that capture intents resolve.
 */
package com.velmedex.mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Makes the device have a camera app, and one storage for every test (FileProvider keeps its roots). */
    static void installCamera() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
        // A made-up component; only its intent filter matters, so that the capture intent has an
        // activity to resolve to.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents resolve only to filters that have the default category, so without it
        // the capture intent would find no activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void startShowsLauncher() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertTrue(main.findViewById(R.id.tv_shutter).isShown());
    }

    @Test
    public void shutterTakesPhotoAndShowsResult() throws Exception {
        installCamera();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.tv_shutter).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo's target is a content uri of the app's own FileProvider.
        assertEquals(MainActivity.FILE_PROVIDER, output.getAuthority());

        // The capture result carries no data; the photo is expected at the uri given in
        // EXTRA_OUTPUT.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent result = shadow.getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The path handed to ResultActivity must name the same file as the camera's output uri,
        // compared by the last segment.
        assertTrue(result.getStringExtra("path").endsWith(output.getLastPathSegment()));

        String edited = TestSupport.photo(Color.RED, 40, 30);
        // ResultActivity's reply: an edited 40×30 red photo under result_path.
        shadow.receiveResult(result, Activity.RESULT_OK, new Intent().putExtra("result_path", edited));
        ImageView preview = main.findViewById(R.id.iv_preview);
        // No assert follows, because idleUntil itself fails if the preview never gets a drawable.
        TestSupport.idleUntil(() -> preview.getDrawable() != null);
    }

    @Test
    public void settingsControls() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tv_setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        ShadowActivity shadow = shadowOf(setting);

        android.view.View back = setting.findViewById(R.id.rl_back);
        int statusBar = BarUtils.getStatusBarHeight();
        assertTrue(statusBar > 0);
        // The back bar sits below the status bar by padding its top by the status bar height.
        assertEquals(statusBar, back.getPaddingTop());
        // Its height is 48 dp plus the status bar: at density 2 with a 24 px status bar, 96 + 24 =
        // 120 px.
        assertEquals((int) (48 * setting.getResources().getDisplayMetrics().density) + statusBar, back.getLayoutParams().height);

        setting.findViewById(R.id.tv_high_opinion).performClick();
        assertEquals(Uri.parse("market://details?id=com.velmedex.mito"), shadow.getNextStartedActivity().getData());
        setting.findViewById(R.id.tv_feed_back).performClick();
        // Toast counts add up across the test: feedback shows the first toast and version update
        // the second.
        assertEquals(1, ShadowToast.shownToastCount());
        setting.findViewById(R.id.tv_version_update).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(setting.isFinishing());
        back.performClick();
        assertTrue(setting.isFinishing());
    }
}

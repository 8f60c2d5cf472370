/*
 * Robolectric tests of ResultActivity, which open starts on a 1000×500 blue photo, with or without
 * the storage and phone state permissions granted. The tests cover the fitted preview size, the
 * record button's path from camera to editor, and the two dialogs shown after denied permissions.
 * They also check that results from requests 1001 and 1002 close the activity while other requests
 * do not.
 */
package com.velmedex.mito;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;

import com.velmedex.edit.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    static ResultActivity open(boolean granted) throws Exception {
        if (granted) {
            // Tests that open with false depend on the record button asking for permissions
            // instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        }
        Intent intent = new Intent().putExtra("path", TestSupport.photo(Color.BLUE, 1000, 500));
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsPhotoFittedInBox() throws Exception {
        ViewGroup.LayoutParams params = open(false).findViewById(R.id.iv_result).getLayoutParams();
        // A 1000×500 photo keeps its 2:1 ratio, so a width of 320 gives a height of 160.
        assertEquals(320, params.width);
        assertEquals(160, params.height);
    }

    @Test
    public void recordTakesPhotoForEditor() throws Exception {
        // Gives the device storage and a camera app, so the capture intent resolves.
        HomeTest.installCamera();
        ResultActivity result = open(true);
        ShadowActivity shadow = shadowOf(result);
        result.findViewById(R.id.record).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor must receive the file the camera wrote, matched on the output uri's last
        // segment.
        assertTrue(editor.getStringExtra("file_path").endsWith(output.getLastPathSegment()));
    }

    /** Clicks record and denies every permission; returns the tip dialog. */
    private AlertDialog deny(ResultActivity result, boolean rationale) {
        // Whether the rationale should be shown for READ_PHONE_STATE decides which dialog appears
        // after the denial.
        shadowOf(result.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, rationale);
        result.findViewById(R.id.record).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(result).getLastRequestedPermission();
        // Answers the last request with PERMISSION_DENIED for each permission it asked for, in the
        // same order.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        result.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deniedWithRationaleAsksAgain() throws Exception {
        ResultActivity result = open(false);
        AlertDialog dialog = deny(result, true);
        assertEquals("需要授予部分权限", shadowOf(dialog).getMessage().toString());
        ShadowActivity.PermissionsRequest first = shadowOf(result).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click before checking for a new request.
        ShadowLooper.idleMainLooper();
        // A new request object shows that the permissions were asked for again.
        assertNotSame(first, shadowOf(result).getLastRequestedPermission());
    }

    @Test
    public void deniedForGoodOpensPermissionPage() throws Exception {
        ResultActivity result = open(false);
        AlertDialog dialog = deny(result, false);
        assertEquals("您禁止了权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(result).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The settings page opens for this app's own package.
        assertEquals("package:com.velmedex.mito", page.getDataString());
    }

    @Test
    public void editorAndPuzzleResultsArePassedOn() throws Exception {
        for (int request : new int[]{1001, 1002}) {
            ResultActivity result = open(false);
            // Requests 1001 and 1002 both pass result_path on unchanged, with RESULT_OK, and close
            // the activity.
            result.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("result_path", "/saved.png"));
            assertTrue(result.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
            assertEquals("/saved.png", shadowOf(result).getResultIntent().getStringExtra("result_path"));
        }
    }

    @Test
    public void cancelClosesOnlyAfterEditorOrPuzzle() throws Exception {
        ResultActivity result = open(false);
        // Cancelled results for 200 and 100 leave the activity open; only the cancelled 1002
        // closes it.
        result.onActivityResult(200, Activity.RESULT_CANCELED, null);
        result.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertFalse(result.isFinishing());
        result.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertTrue(result.isFinishing());
    }
}

/*
 * Runs GamePermissionActivity and PermissionUtil.applyPermission under Robolectric while playing
 * the system's part: answering the permission request, pressing dialog buttons and returning from
 * the settings page. A counting listener is set as the activity's static callback before each
 * test. Each test then checks how often the flow reported all permissions granted and whether the
 * activity finished. The cases are: starting only when a permission is missing, a plain grant, a
 * denial with rationale that asks again, and a denial for good that goes through settings.
 */
package com.bridetra.platform.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.bridetra.platform.util.PermissionUtil;
import com.ly.sdk.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamePermissionActivityTest {
    /**
     * The action and extra names that Activity.requestPermissions puts on its request intent, read
     * back here to answer it.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * JUnit makes a new instance for each test, so the count starts at zero in each.
     */
    private int calls;
    private final PermissionUtil.OnApplyPermissionListener listener = new PermissionUtil.OnApplyPermissionListener() {
        @Override
        public void onAfterApplyAllPermission() {
            calls++;
        }
    };

    @Before
    public void setUp() {
        // The callback is static; setting it before every test points it at this instance's
        // counter.
        GamePermissionActivity.setCallBack(listener);
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as the next request or
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity's pending permission request as the system does, the phone one as given. */
    private static void answer(Activity activity, int phone) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(REQUEST, request.getAction());
        // The results array lines up with the requested names in order, so only the first entry
        // varies and the other three are granted.
        int g = PackageManager.PERMISSION_GRANTED;
        Intent data = new Intent().putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{phone, g, g, g});
        // Hands the built answer back to the activity as the result of its pending request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void applyPermissionStartsTheActivityOnlyWithAPermissionMissing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only three of the permissions are granted, so the rest are still missing and
        // applyPermission must start the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMISSIONS[0],
                MainActivityTest.PERMISSIONS[1], MainActivityTest.PERMISSIONS[2]);
        // Clearing the static callback shows that applyPermission registers the listener it is
        // given, since that listener is called once below.
        GamePermissionActivity.setCallBack(null);
        assertTrue(PermissionUtil.applyPermission(host, listener));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GamePermissionActivity.class.getName(), started.getComponent().getClassName());

        MainActivityTest.grantAll();
        // With everything granted before it starts, the activity reports to the listener once.
        Robolectric.buildActivity(GamePermissionActivity.class, started).setup();
        assertEquals(1, calls);
        // Nothing missing: applyPermission returns false and starts nothing, the case in which
        // MainActivity completes the permission step itself.
        assertFalse(PermissionUtil.applyPermission(host, listener));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void allGrantedAfterTheRequestCallsTheListenerAndFinishes() {
        GamePermissionActivity activity = Robolectric.buildActivity(GamePermissionActivity.class).setup().get();
        // A fresh activity asks for all four permissions at once and has not reported yet.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(0, calls);

        MainActivityTest.grantAll();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denialWithRationaleShowsADialogThatRequestsAgain() {
        GamePermissionActivity activity = Robolectric.buildActivity(GamePermissionActivity.class).setup().get();
        // Rationale for the first permission picks the branch: with it a denial shows the
        // explanation dialog, without it, as in the next test, the settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MainActivityTest.PERMISSIONS[0], true);
        answer(activity, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(PermissionUtil.EXPLAIN_PHONE, shadowOf(dialog).getMessage().toString());
        // The positive button asks again; the second answer grants, and the listener fires once.
        click(dialog);
        MainActivityTest.grantAll();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, calls);
    }

    @Test
    public void denialForGoodOpensTheSettingsPageAndTheReturnRechecks() {
        GamePermissionActivity activity = Robolectric.buildActivity(GamePermissionActivity.class).setup().get();
        answer(activity, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("电话"));
        click(dialog);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page opens for this app's own package.
        assertEquals("package:com.ly.sdk", settings.intent.getDataString());

        // Back without granting: the request is made again; back after granting: done.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Returning from settings rechecks the grants, not the result code; still missing, so the
        // request is made again and nothing is reported.
        assertEquals(REQUEST, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(0, calls);
        MainActivityTest.grantAll();
        // The same cancelled result, now with all granted: the recheck reports once and the
        // activity finishes.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, calls);
        assertTrue(activity.isFinishing());
    }
}

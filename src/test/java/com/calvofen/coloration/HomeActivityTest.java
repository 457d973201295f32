/*
 * Checks the home screen started through its launch intent. It covers the buttons and announcement
 * toast on start, the permission requests, the info view and its way back, the store-page menu
 * items, export with and without a spreadsheet, and exit. startHome and assertStorePage are shared
 * with the other screen tests, which open their screens from here.
 */
package com.calvofen.coloration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The one store page that the update item, the pro item and the help path of export must all
     * open.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.colorimeter";

    /**
     * Built from the launcher intent, so the test fails if HomeActivity stops being the launch
     * target. The options menu is created by hand on a RoboMenu so that clickMenuItem can select
     * its items.
     */
    static HomeActivity startHome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(home));
        return home;
    }

    /**
     * Only the action and the data are compared, so extras or flags on the intent do not matter.
     */
    static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(STORE), intent.getData());
    }

    @Test
    public void startShowsHomeButtonsAnnouncementAndAsksPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(HomeActivity.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        HomeActivity home = startHome();
        // Each of the four home buttons must carry visible text.
        for (int id : new int[] {R.id.buttonT, R.id.buttonViu, R.id.button6, R.id.button5}) {
            assertTrue(((Button) home.findViewById(id)).getText().length() > 0);
        }
        assertTrue(ShadowToast.showedToast(home.getString(R.string.anoun)));
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Without the camera granted, request code 2 asks for the camera first.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // With the camera granted, only the wake lock is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A fresh HomeActivity is started because the request is made during startup.
        request = shadowOf(startHome()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WAKE_LOCK, request.requestedPermissions[0]);
    }

    @Test
    public void infoViewButtonBringsBackWorkingHome() {
        HomeActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.info);
        assertNotNull(home.findViewById(R.id.button4));
        // buttonT is gone, so the info view replaces the home layout rather than covering it.
        assertEquals(null, home.findViewById(R.id.buttonT));

        home.findViewById(R.id.button4).performClick();
        // Clicking a home button after the return proves its listeners were set again.
        home.findViewById(R.id.buttonViu).performClick();
        assertEquals(Listagem.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateAndProOpenStorePage() {
        HomeActivity home = startHome();
        // Items 2 and 4 are picked by their raw ids.
        shadowOf(home).clickMenuItem(2);
        assertStorePage(shadowOf(home).getNextStartedActivity());
        shadowOf(home).clickMenuItem(4);
        assertStorePage(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void exportShowsHelpWithoutFileAndChooserWithIt() throws Exception {
        HomeActivity home = startHome();
        // No Colorimeter.xls exists yet, so export shows the Help dialog and also opens the store
        // page.
        home.findViewById(R.id.button6).performClick();
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertStorePage(shadowOf(home).getNextStartedActivity());

        File file = new File(home.getExternalFilesDir("Excel Files"), "Colorimeter.xls");
        // createNewFile must succeed, which proves that no earlier step left the file behind.
        assertTrue(file.createNewFile());
        home.findViewById(R.id.button6).performClick();
        // The host hands back the latest first: the store page, then the chooser before it.
        assertStorePage(shadowOf(home).getNextStartedActivity());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream extra is a file URI built from the absolute path of the spreadsheet.
        assertEquals(Uri.parse("file://" + file.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void exitFinishes() {
        HomeActivity home = startHome();
        home.findViewById(R.id.button5).performClick();
        // isFinishing is true once button5 has asked the activity to end.
        assertTrue(home.isFinishing());
    }
}

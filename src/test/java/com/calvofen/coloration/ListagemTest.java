/*
 * Checks the list of stored measurements. Rows are stored through DatabaseHelper and the list is
 * opened from the home screen. The tests read rows from its adapter, use the delete menu with its
 * confirmation, export the spreadsheet and leave through up navigation. Every test starts from the
 * same two stored rows.
 */
package com.calvofen.coloration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.calvofen.coloration.Adapter.DatabaseHelper;
import com.calvofen.coloration.Adapter.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ListagemTest {

    /** Stores two rows, then opens the list from the home screen's buttonViu. */
    private Listagem openList() throws Exception {
        // Stored before the list opens, so its first load already sees both rows.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The L, a*, b* and chroma strings here differ from what convert computes for 179, 103,
        // 53. The list shows only what is stored.
        helper.addPersonData(new Person("Brick", "50.1", "40.2", "30.3", "50.7", "20", "179", "103", "53"));
        helper.addPersonData(new Person("Sky", "70.0", "-5.0", "-30.0", "30.41", "210", "100", "170", "230"));

        HomeActivity home = HomeActivityTest.startHome();
        home.findViewById(R.id.buttonViu).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Listagem.class.getName(), open.getComponent().getClassName());
        Listagem list = Robolectric.buildActivity(Listagem.class, open).setup().get();
        // The options menu is built by hand so that clickMenuItem can reach delete and export.
        list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(list));
        return list;
    }

    private static ListView listView(Listagem list) {
        return (ListView) list.findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOneRowPerStoredMeasurement() throws Exception {
        ListView listView = listView(openList());
        assertEquals(2, listView.getAdapter().getCount());
        // Position 1 is Sky because rows come back in ascending id order, which is the order they
        // were added.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Sky", text(row, R.id.tvSample));
        assertEquals("70.0", text(row, R.id.tvL));
        assertEquals("30.41", text(row, R.id.tvCroma));
        assertEquals("210", text(row, R.id.tvHue));
        // The swatch comes from the stored R, G and B strings 100, 170 and 230, which are 0x64,
        // 0xAA and 0xE6, made opaque.
        assertEquals(0xFF64AAE6, ((ColorDrawable) row.findViewById(R.id.tvCor).getBackground()).getColor());
    }

    @Test
    public void deleteAllAsksFirstAndCancelKeepsRows() throws Exception {
        Listagem list = openList();
        shadowOf(list).clickMenuItem(R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels: a toast with nFoi appears and both rows remain.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work posted to the main looper, so the toast and any list refresh have happened
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(list.getString(R.string.nFoi)));
        assertEquals(2, listView(list).getAdapter().getCount());

        shadowOf(list).clickMenuItem(R.id.delete);
        // Confirming clears the table and shows a second dialog whose message is the formated
        // string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(list.getString(R.string.formated),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, listView(list).getAdapter().getCount());
        // A new helper confirms that the rows are gone from the database, not only from the
        // adapter.
        assertEquals(0, new DatabaseHelper(list).GetDataPerson().size());
    }

    @Test
    public void exportShowsHelpWithoutFileAndChooserWithIt() throws Exception {
        Listagem list = openList();
        // Item 2 is export. With no spreadsheet yet, it shows the Help dialog.
        shadowOf(list).clickMenuItem(2);
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        File file = new File(list.getExternalFilesDir("Excel Files"), "Colorimeter.xls");
        assertTrue(file.createNewFile());
        // Once the file exists, the same item starts a chooser that wraps a send intent for it.
        shadowOf(list).clickMenuItem(2);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + file.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void upFinishes() throws Exception {
        Listagem list = openList();
        // android.R.id.home is the up item of the action bar, and selecting it finishes the list.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }
}

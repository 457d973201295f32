/*
 * Drives the conversion screen as a user would. The test opens it through the home screen's
 * buttonT, fills the fields and clicks converter. It then checks the shown text, the swatch, the
 * toast, the stored rows and the written spreadsheet. A second case feeds invalid entries and
 * checks that nothing is stored and no sheet file appears.
 */
package com.calvofen.coloration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.calvofen.coloration.Adapter.DatabaseHelper;
import com.calvofen.coloration.Adapter.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ConversoesTest {

    /**
     * Uses the intent that home started rather than building Conversoes directly, so the test also
     * proves buttonT leads here.
     */
    private static Conversoes openFromHome() {
        HomeActivity home = HomeActivityTest.startHome();
        home.findViewById(R.id.buttonT).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Conversoes.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(Conversoes.class, open).setup().get();
    }

    /**
     * setText on all four fields replaces any earlier entry before the click.
     */
    private static void enter(Conversoes screen, String sample, String r, String g, String b) {
        ((EditText) screen.findViewById(R.id.amostra)).setText(sample);
        ((EditText) screen.findViewById(R.id.red)).setText(r);
        ((EditText) screen.findViewById(R.id.green)).setText(g);
        ((EditText) screen.findViewById(R.id.blue)).setText(b);
        screen.findViewById(R.id.converter).performClick();
    }

    private static String result(Conversoes screen) {
        return ((TextView) screen.findViewById(R.id.resultado)).getText().toString();
    }

    @Test
    public void convertsShowsStoresAndRewritesSheet() throws Exception {
        Conversoes screen = openFromHome();
        // The same color as the HSV example in ColorActivity. The expected L*, a* and b* are the
        // one-decimal strings.
        enter(screen, "Ocean", "51", "102", "204");
        assertEquals(" H: 220 S: 75% V: 80%\n R: 51 G: 102 B: 204\nCIE L: 45.0 a*: 18.7 b*: -57.9", result(screen));

        enter(screen, "Brick", "179", "103", "53");
        assertEquals(" H: 24 S: 70% V: 70%\n R: 179 G: 103 B: 53\nCIE L: 51.3 a*: 26.2 b*: 40.5", result(screen));
        // The swatch keeps the full opaque value that Color.rgb built from 179, 103 and 53.
        assertEquals(0xFFB36735, ((ColorDrawable) screen.findViewById(R.id.cor).getBackground()).getColor());
        assertEquals("Color Saved!", ShadowToast.getTextOfLatestToast());

        // A new helper opens the same database file, so it sees both inserts made by the two
        // clicks.
        List<Person> rows = new DatabaseHelper(screen).GetDataPerson();
        assertEquals(2, rows.size());
        Person ocean = rows.get(0);
        // Chroma 60.81 comes from the unrounded a* and b*, not from the shown 18.7 and -57.9.
        assertEquals("Ocean|45.0|18.7|-57.9|60.81|220|51|102|204", String.join("|", ocean.getSample(), ocean.getCieL(),
                ocean.getCieA(), ocean.getCieB(), ocean.getCroma(), ocean.getHue(), ocean.getRi2(), ocean.getGi2(), ocean.getBi2()));

        // The sheet has its header row, then the stored rows from the second on.
        Workbook book = Workbook.getWorkbook(new File(screen.getExternalFilesDir("Excel Files"), "Colorimeter.xls"));
        Sheet sheet = book.getSheet(0);
        // Two sheet rows: the header and Brick, which is list index 1. Ocean, at index 0, gets no
        // sheet row.
        assertEquals(2, sheet.getRows());
        assertEquals("Sample", sheet.getCell(0, 0).getContents());
        String[] brick = {"Brick", "51.3", "26.2", "40.5", "48.26", "24", "179", "103", "53"};
        for (int column = 0; column < brick.length; column++) {
            assertEquals(brick[column], sheet.getCell(column, 1).getContents());
        }
        book.close();
    }

    @Test
    public void emptyOrBadFieldIsRefused() {
        Conversoes screen = openFromHome();
        // One entry each: an empty sample, an empty red that fails to parse, and a green of 256,
        // just above the range.
        String[][] entries = {{"", "10", "20", "30"}, {"Bad", "", "20", "30"}, {"Bad", "10", "256", "30"}};
        for (String[] entry : entries) {
            ShadowToast.reset();
            enter(screen, entry[0], entry[1], entry[2], entry[3]);
            // reset() before each entry means every check sees only the toast of that entry.
            assertTrue(ShadowToast.showedToast(screen.getString(R.string.campos)));
        }
        assertEquals(0, new DatabaseHelper(screen).GetDataPerson().size());
        // saveOnSheet never ran, so the spreadsheet file was never created.
        assertFalse(new File(screen.getExternalFilesDir("Excel Files"), "Colorimeter.xls").exists());
    }
}

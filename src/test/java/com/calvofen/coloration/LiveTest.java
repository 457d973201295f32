/*
 * Feeds synthetic NV21 frames through the Preview and the DrawOnTop overlay of the Live screen.
 * The first case checks the measured color end to end: text, swatch, toast, dialog, stored rows
 * and sheet. Other cases follow the wake lock across pause and resume and decode a small
 * hand-built frame. showFrame plays the host's surface calls, one preview frame and a draw, in the
 * order the overlay needs them.
 */
package com.calvofen.coloration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvofen.coloration.Adapter.DatabaseHelper;
import com.calvofen.coloration.Adapter.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** An NV21 frame of one color, given as Y, U and V. */
    static byte[] frame(int width, int height, int y, int u, int v) {
        // A Y plane of width * height bytes, then half as many chroma bytes, with one V and U pair
        // for each 2x2 block.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) y);
        for (int i = width * height; i < data.length; i += 2) {
            // V is written before U, which is the order decodeYUV420SP reads.
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    @Test
    public void frameCentreColorIsMeasuredShownStoredAndSaved() throws Exception {
        HomeActivity home = HomeActivityTest.startHome();
        // Menu item 3 opens Live.
        shadowOf(home).clickMenuItem(3);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Live.class.getName(), open.getComponent().getClassName());
        Live live = Robolectric.buildActivity(Live.class, open).setup().get();

        // The host creates the surface and sizes it; the camera then delivers frames.
        Preview preview = (Preview) ((ViewGroup) live.findViewById(android.R.id.content)).getChildAt(0);
        // Y 120, U 90 and V 170 decode to 179, 103, 53, the Brick color the conversion test types
        // in, so the expected text is the same.
        showFrame(preview, 120, 90, 170);

        for (int press = 1; press <= 3; press++) {
            // No dialog exists before any of the three presses, so the Hi! dialog appears only
            // after the third.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            live.findViewById(R.id.imgB).performClick();
        }
        assertEquals(" H: 24 S: 70% V: 70%\n R: 179 G: 103 B: 53\nCIE L: 51.3 a*: 26.2 b*: 40.5",
                ((TextView) live.findViewById(R.id.tx3)).getText().toString());
        assertEquals(0xFFB36735, ((ColorDrawable) live.findViewById(R.id.textView6).getBackground()).getColor());
        assertEquals("Color Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals("Hi!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Three presses stored three rows, and the last one is named LIVE SCAN.
        List<Person> rows = new DatabaseHelper(live).GetDataPerson();
        assertEquals(3, rows.size());
        assertEquals("LIVE SCAN", rows.get(2).getSample());
        assertEquals("48.26", rows.get(2).getCroma());
        Workbook book = Workbook.getWorkbook(new File(live.getExternalFilesDir("Excel Files"), "Colorimeter.xls"));
        // The header plus list entries 1 and 2, so the newest row lands on sheet row 2.
        assertEquals(3, book.getSheet(0).getRows());
        assertEquals("LIVE SCAN", book.getSheet(0).getCell(0, 2).getContents());
        book.close();
    }

    /** The host's surface calls, one frame of the given Y, U and V, and a draw of the overlay. */
    static void showFrame(Preview preview, int y, int u, int v) {
        // surfaceChanged is given 640 by 480, but the frame is built from the preview size the
        // camera reports, so the buffer always fits that size.
        preview.surfaceCreated(preview.getHolder());
        preview.surfaceChanged(preview.getHolder(), 0, 640, 480);
        Camera.Size size = preview.mCamera.getParameters().getPreviewSize();
        // The callback hands this buffer to the overlay, and the draw below decodes it.
        shadowOf(preview.mCamera).invokePreviewCallback(frame(size.width, size.height, y, u, v));
        preview.mDrawOnTop.draw(new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void backgroundReleasesTheScreenLockAndResumeScansAgain() {
        ActivityController<Live> controller = Robolectric.buildActivity(Live.class).setup();
        Preview preview = (Preview) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        showFrame(preview, 60, 128, 128);
        // U and V of 128 both become zero, so grey Y 60 decodes to 60, or 0x3C, on every channel.
        assertEquals(0xFF3C3C3C, DrawOnTop.getCenterColor());

        controller.pause();
        // Pausing must release the wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The surface is destroyed as the host does when the screen leaves, and a frame sent after
        // resume must still be decoded.
        preview.surfaceDestroyed(preview.getHolder());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        showFrame(preview, 200, 128, 128);
        assertEquals(0xFFC8C8C8, DrawOnTop.getCenterColor());
        controller.pause().stop().destroy();
    }

    @Test
    public void drawDecodesTheFrameAndKeepsItsCentreColor() {
        DrawOnTop overlay = new DrawOnTop(RuntimeEnvironment.getApplication());
        Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Before the first frame there is nothing to decode.
        overlay.draw(canvas);

        // Grey everywhere but the centre 2x2 block (pixels 10, 11, 14 and 15), whose V and U
        // bytes are at 22 and 23.
        byte[] data = frame(4, 4, 60, 128, 128);
        for (int i : new int[] {10, 11, 14, 15}) {
            data[i] = (byte) 200;
        }
        data[22] = (byte) 100;
        data[23] = (byte) 150;
        // The fields are set directly instead of through Preview. A non-null mBitmap is what lets
        // onDraw decode.
        overlay.mImageWidth = 4;
        overlay.mImageHeight = 4;
        overlay.mYUVData = data;
        overlay.mRGBData = new int[16];
        overlay.mBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        overlay.draw(canvas);

        // Index 9 is row 2, column 1, outside the bright block, so it stays grey.
        assertEquals(0xFF3C3C3C, overlay.mRGBData[0]);
        assertEquals(0xFF3C3C3C, overlay.mRGBData[9]);
        // Pixel 15 uses Y 200 with V 100 and U 150. Red is 200 + 1.402 * -28, which rounds to 161,
        // or 0xA1.
        assertEquals(0xFFA1D4EF, overlay.mRGBData[15]);
        // The centre of a 4 by 4 frame is index 10, which lies in the same block, so it matches
        // pixel 15.
        assertEquals(0xFFA1D4EF, DrawOnTop.getCenterColor());
    }
}

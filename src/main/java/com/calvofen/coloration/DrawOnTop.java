/*
 * On each draw, decodes the latest camera frame to ARGB and keeps the pixel at the frame centre in
 * a static field, read through getCenterColor. The buffer, size and bitmap fields are set from
 * outside, and no draw decodes until mBitmap is non-null. A white square outlines the middle of
 * the view itself, not of the frame.
 */
package com.calvofen.coloration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay above the camera preview. Preview copies each NV21 (YUV420SP) frame into mYUVData and
 * invalidates this view; each draw decodes the frame into mRGBData, keeps the color at the centre
 * of the frame for Live.measure and marks the centre on screen.
 */
class DrawOnTop extends View {
	Bitmap mBitmap;
	byte[] mYUVData;
	int[] mRGBData;
	int mImageWidth, mImageHeight;
	Paint mPaintMarker;

	// The centre color of the last decoded frame, as an opaque ARGB value.
	private static int centerColor;

	public DrawOnTop(Context context) {
		super(context);
		mPaintMarker = new Paint();
		mPaintMarker.setStyle(Paint.Style.STROKE);
		mPaintMarker.setStrokeWidth(3);
		mPaintMarker.setColor(Color.WHITE);
	}

	public static int getCenterColor() {
		return centerColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Preview sizes mBitmap and the buffers on the first frame; before it there is nothing to
		// decode.
		if (mBitmap != null) {
			decodeYUV420SP(mRGBData, mYUVData, mImageWidth, mImageHeight);
			// Row height/2, column width/2 of the decoded frame. For a 4 by 4 frame that is index
			// 2 * 4 + 2 = 10.
			centerColor = mRGBData[(mImageHeight / 2) * mImageWidth + mImageWidth / 2];

			float x = getWidth() / 2f;
			float y = getHeight() / 2f;
			canvas.drawRect(x - 12, y - 12, x + 12, y + 12, mPaintMarker);
		}
		super.onDraw(canvas);
	}

	/**
	 * NV21 holds the width * height luma bytes, then one V and one U byte for each 2x2 block.
	 * They are turned into RGB with the full-range BT.601 (JPEG) formulas.
	 */
	static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height) {
		int frameSize = width * height;
		for (int j = 0; j < height; j++) {
			// Each chroma row serves two luma rows, so in a 4 by 4 frame rows 2 and 3 both read
			// from frameSize + 4.
			int uvp = frameSize + (j >> 1) * width;
			for (int i = 0; i < width; i++) {
				int y = yuv420sp[j * width + i] & 0xff;
				// i & ~1 picks the even column of the pair. In a 4 by 4 frame, pixel 15 reads V at
				// byte 22 and U at byte 23.
				int v = (yuv420sp[uvp + (i & ~1)] & 0xff) - 128;
				int u = (yuv420sp[uvp + (i & ~1) + 1] & 0xff) - 128;

				// Example: Y 200, V 100 and U 150 give 161, 212 and 239, packed as 0xFFA1D4EF.
				int r = clamp(Math.round(y + 1.402f * v));
				int g = clamp(Math.round(y - 0.344136f * u - 0.714136f * v));
				int b = clamp(Math.round(y + 1.772f * u));
				rgb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}
}

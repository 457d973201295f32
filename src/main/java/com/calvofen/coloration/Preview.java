/*
 * Shows the camera preview on a surface and forwards preview frames into the overlay view. The
 * surface callbacks drive the camera's life: surfaceCreated opens it and installs the frame
 * callback, surfaceChanged picks the widest supported preview size and a focus mode and starts the
 * preview, and surfaceDestroyed stops and releases it. On the first frame, the callback sizes the
 * overlay's bitmap and buffers to the preview. After that, each frame's raw bytes are copied into
 * the overlay and a redraw is requested. The mFinished flag stops frames that arrive during
 * teardown.
 */
package com.calvofen.coloration;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

class Preview extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder mHolder;
	Camera mCamera;
	DrawOnTop mDrawOnTop;
	/**
	 * True from surfaceDestroyed until the camera is reopened; the frame callback returns early
	 * while it is set.
	 */
	boolean mFinished;

	Preview(Context context, DrawOnTop drawOnTop) {
		super(context);
		mDrawOnTop = drawOnTop;
		mFinished = false;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Push buffers are needed for camera preview on older platform versions; newer ones set
		// the type themselves.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void releaseCameraAndPreview() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the camera only if none is held, so a second create without a destroy keeps
			// the existing camera.
			if (mCamera == null) {
				mFinished = false;
				releaseCameraAndPreview();
				mCamera = Camera.open();                            
				mCamera.setPreviewDisplay(holder);
			}

			mCamera.setPreviewCallback(new PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// mFinished is set during teardown, so frames arriving late never touch the
					// overlay; reopening the camera clears it.
					if ((mDrawOnTop == null) || mFinished)
						return;

					// A null bitmap marks the overlay as not yet set up, so this block runs once,
					// on the first frame.
					if (mDrawOnTop.mBitmap == null) {
						// Initialize the draw-on-top companion
						final Camera.Parameters params = camera.getParameters(); 
						List<Size> sizes = params.getSupportedPreviewSizes();                           
						if(sizes.size() != 0){
							Size cs=sizes.get(0);
							int highestValue=0;
							// Keeps the widest size, and the strict comparison means the first of
							// several equal widths wins. Example: widths 640, 1280, 1280, 320 pick
							// the first 1280.
							for(int i=0; i!=sizes.size(); i++){
								if(sizes.get(i).width > highestValue){
									highestValue=sizes.get(i).width;
									cs = sizes.get(i);
								}
							}
							params.setPreviewSize(cs.width,cs.height);
						}
						mDrawOnTop.mImageWidth = params.getPreviewSize().width;
						mDrawOnTop.mImageHeight = params.getPreviewSize().height;
						mDrawOnTop.mBitmap = Bitmap.createBitmap(mDrawOnTop.mImageWidth,
								mDrawOnTop.mImageHeight,
								Bitmap.Config.RGB_565);
						mDrawOnTop.mRGBData = new int[mDrawOnTop.mImageWidth
						                              * mDrawOnTop.mImageHeight];
						// Sized from the first frame's byte count, which depends on the preview
						// size and format in force when that frame arrived.
						mDrawOnTop.mYUVData = new byte[data.length];
						// Applying the parameters and restarting the preview makes the chosen size
						// take effect for the frames that follow.
						camera.setParameters(params);
						try {
							camera.setPreviewDisplay(mHolder);
						} catch (IOException e) {
							e.printStackTrace();
						}
						camera.startPreview();
					}         
					
					// Pass YUV data to draw-on-top companion
					System.arraycopy(data, 0, mDrawOnTop.mYUVData, 0, data.length);
					// Asks the overlay to redraw so it can use the frame just copied.
					mDrawOnTop.invalidate();
				}
			});
		} catch (IOException e) {
			// If the preview surface cannot be attached, the camera is given back and the field is
			// left null.
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// Set before the callback is cleared, so a frame already in flight returns without
			// touching the overlay. If mCamera is null here, the resulting exception is caught and
			// printed.
			mFinished = true;
			mCamera.setPreviewCallback(null);		
			mCamera.stopPreview();		    
			mCamera.release();
			mCamera = null;
		} catch (Exception err) 
		{
			err.printStackTrace();				
		} 
			    
			    
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Now that the size is known, set up the camera parameters and begin
		// the preview.
		try {
			// Repeats the widest-size choice from the frame callback, so the preview starts at
			// that size before any frame arrives.
			final Camera.Parameters params = mCamera.getParameters();
			List<Size> sizes = params.getSupportedPreviewSizes();                           
			if(sizes.size() != 0){
				Size cs=sizes.get(0);
				int highestValue=0;
				for(int i=0; i!=sizes.size(); i++){
					if(sizes.get(i).width > highestValue){
						highestValue=sizes.get(i).width;
						cs = sizes.get(i);
					}
				}
				params.setPreviewSize(cs.width,cs.height);
			}
			// Continuous focus modes are tried only from API level 14, where continuous-picture
			// focus first exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				setFocusMode(params);
			}
			mCamera.setParameters(params);
			mCamera.startPreview();
		} catch (Exception err) 
		{
			err.printStackTrace();				
		} 

	}


	/**
	 * Takes the first supported mode in this order: continuous picture, continuous video, extended
	 * depth of field, macro, auto, fixed. If none of them is listed, the focus mode is left as it
	 * was.
	 */
	private void setFocusMode(Camera.Parameters params)
	{

		List<String> supportedFocusModes = params.getSupportedFocusModes();
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
		{
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		} 
		else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
		{
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		else if( supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
		}
		else if( supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
		}
		else if( supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		else if( supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
		}

	}
}

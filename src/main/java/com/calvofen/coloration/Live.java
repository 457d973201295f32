/*
 * Runs a full-screen live color scan, with a camera preview under a drawing overlay and a control
 * layer on top of both. Pressing the control button reads the color at the overlay's center and
 * hands it to convert. A screen-dim wake lock keeps the display on: it is taken in onCreate,
 * dropped in onPause and taken again in onResume. Every third successful reading shows a dialog
 * inviting the user to upgrade.
 */
package com.calvofen.coloration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Live extends ColorActivity{
	private DrawOnTop mDrawOnTop;
	private Preview mPreview;
	protected PowerManager.WakeLock mWakeLock;
	 private LayoutInflater controlInflater = null; 
	 /**
	  * Counts readings since the last upgrade prompt; measure resets it to 0 when it reaches 3.
	  */
	 int ad_purchase_pro = 0;


		@SuppressLint("InvalidWakeLockTag")
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// Hide the window title.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The window feature must be requested before any content is set, or the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main);

			// The overlay is built first because the preview keeps a reference to it and feeds
			// camera frames into it.
			mDrawOnTop = new DrawOnTop(this);
			mPreview = new Preview(this, mDrawOnTop);
			// This replaces the layout set just above, so the preview becomes the bottom layer.
			// Each addContentView call then stacks a full-screen layer over it, which puts the
			// overlay above the camera image and the controls above both.
			setContentView(mPreview);
			addContentView(mDrawOnTop,new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));

			controlInflater = LayoutInflater.from(getBaseContext());
			View viewControl = controlInflater.inflate(R.layout.controles, null);
			LayoutParams layoutParamsControl = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addContentView(viewControl, layoutParamsControl);			
			
			
			// Looked up only after the control layout is added, since the button lives in that
			// inflated layer.
			ImageButton imgb = (ImageButton) findViewById(R.id.imgB);
			
			tx1 = (TextView) findViewById(R.id.tx3);
			tx2 = (TextView) findViewById(R.id.textView6);
			
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// Keeps the screen on while scanning. onPause releases it and onResume takes it again,
			// so it is held only while the screen is in front.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			mWakeLock.acquire();			
				
			Toast.makeText(getApplicationContext(), "Welcome to LIVE SCAN, to save colors press camera button.", Toast.LENGTH_LONG).show();
			
			imgb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				

					measure();
					
				}
			});
			
			
		}
		
	    @Override
	    public void onResume() {
	        super.onResume();
	        if (!mWakeLock.isHeld()) mWakeLock.acquire();
	    }

	    @Override
	    public void onPause() {
	        mWakeLock.release();
	        super.onPause();
	    }

	    @Override
	    public void onDestroy() {
	        // The isHeld check matters because onPause normally releases the lock before destroy,
	        // and releasing a lock that is not held throws.
	        if (mWakeLock.isHeld()) mWakeLock.release();
	        super.onDestroy();
	    }
	    

		public void measure() {
			  			    
			       try{ 
			    	
			        // Reads the color at the overlay center and passes it to convert, tagged with
			        // the source label.
			        convert(DrawOnTop.getCenterColor(), "LIVE SCAN");
				
				// This is counted only after convert returns; if the color read or convert throws,
				// the catch skips the count. Example: the first and second readings leave 1 and 2,
				// and the third reaches 3, resets to 0 and shows the dialog.
				ad_purchase_pro++;
				if (ad_purchase_pro >=3) {
					ad_purchase_pro=0;
					mensagemCaixa("Hi!",
							"If you enjoy this app please support us, get our PRO version for more features, such as color names, visible spectrum graph (400-700nm) and more!");		
					
				}
				
			} catch (Exception e1)
		    	{
		            e1.printStackTrace();
		        }		 
		
	}

			/*
			 * Alert de mensagem simples com 1 botão
			 */
			public void mensagemCaixa(String titulo, String frase) {

				// Builds a one-button dialog; the neutral button has no listener, so pressing it
				// only dismisses the dialog.
				AlertDialog.Builder mensagem = new AlertDialog.Builder(Live.this);
				mensagem.setTitle(titulo);
				mensagem.setMessage(frase);
				mensagem.setNeutralButton("Ok", null);
				mensagem.show();

			}
			

	    public void update() {
	    	try {
	    	    // Opens the store page through any app that can view a browsable link; any
	    	    // failure, such as there being no app to handle it, is dropped without notice.
	    	    Intent intent = new Intent();
	    	    intent.setAction(Intent.ACTION_VIEW);
	    	    intent.addCategory(Intent.CATEGORY_BROWSABLE);
	    	    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.colorimeter"));
	    	    startActivity(intent);
	    	} catch(Exception e) {}
	    	
	    	
	    }			


}

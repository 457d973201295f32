/*
 * Serves as the home screen: it inflates the home layout, asks for runtime permissions on API 23
 * and later, and wires four buttons. The buttons open the conversion screen, open the saved-list
 * screen, share the exported spreadsheet, or close the activity. The options menu adds entries
 * that open a store page, a live screen or an info layout. chamaInfo, setDataToAdapter and
 * chamaHome each swap the content view in place, so a return to the home layout must rebind every
 * button, which chamaHome does.
 */
package com.calvofen.coloration;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calvofen.coloration.Adapter.DatabaseHelper;
import com.calvofen.coloration.Adapter.NameAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.List;

public class HomeActivity extends SherlockFragmentActivity {

	/**
	 * helper, listView and adapter are only assigned by setDataToAdapter, when the list layout is
	 * shown inside this activity.
	 */
	DatabaseHelper helper; 
	ListView listView; 
	Button viu;
	Button btnVo, btnSair, btn6, btnV;
	NameAdapter adapter = null;
	/**
	 * Holds the export target resolved by send.
	 */
	File file=null;

	/**
	 * Recreated by onCreate, chamaHome and the conversion button; deleteMenu uses whichever
	 * instance is current at that moment.
	 */
	DatabaseHelper dbhelper = null;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set up the activity to use a custom layout file
            setContentView(R.layout.activity_home);
            try {
				// Runtime permission calls exist only from API 23, so older devices skip both
				// blocks. Request codes 1 and 2 tag the two separate requests.
				if (Build.VERSION.SDK_INT >= 23) {
				 if (checkSelfPermission(Manifest.permission.WAKE_LOCK)
				   != PackageManager.PERMISSION_GRANTED) {
				  requestPermissions(new String[]{Manifest.permission.WAKE_LOCK},1);
				 }
				}
				
				if (Build.VERSION.SDK_INT >= 23) {
				 if (checkSelfPermission(Manifest.permission.CAMERA)
				   != PackageManager.PERMISSION_GRANTED) {
				  requestPermissions(new String[]{Manifest.permission.CAMERA},2);
				 }
				}
			} catch (Exception e) {
				// A failure during the permission requests is only printed, so onCreate still goes
				// on to set up the buttons.
				e.printStackTrace();
			}
            
            // chamaHome sets the layout and binds the buttons. The listeners set below then
            // replace those on the same views, since a view keeps only one click listener.
            chamaHome();
            // Replaces the helper that chamaHome has just created.
            dbhelper = new DatabaseHelper(getApplicationContext());
            
    		getSupportActionBar();
            
            // Shown each time onCreate runs.
            Toast toast = Toast.makeText(getApplicationContext(), R.string.anoun , Toast.LENGTH_LONG);
			toast.show();

            // Get a reference to the Button view via its resource ID
             btnVo = (Button) findViewById(R.id.buttonT);

            // Tell Android we want to receive callbacks for when the button
            // is clicked
            btnVo.setOnClickListener(new View.OnClickListener() {


				// this method will get called when the button is clicked
                public void onClick(View v) {
                	// Unlike the listener set in chamaHome, this one builds a fresh helper before
                	// opening the conversion screen.
                	dbhelper = new DatabaseHelper(getApplicationContext());
                	Cie();
                }
            });
            // Get a reference to the Button view via its resource ID
            btnSair = (Button) findViewById(R.id.button5);
            btnSair.setOnClickListener(new View.OnClickListener() {


				// this method will get called when the button is clicked
                public void onClick(View v) {
                	
					finish();
                	

                }
            });
          //Enviar
            btn6 = (Button) findViewById(R.id.button6);
            btn6.setOnClickListener(new View.OnClickListener() {

            	
               // this method will get called when the button is clicked
               public void onClick(View v) {
            	   send();

               }
           });

            // Listar
            viu = (Button) findViewById(R.id.buttonViu);
          viu.setOnClickListener(new View.OnClickListener() {

              // this method will get called when the button is clicked
              public void onClick(View v) {
            		try {
            			// If the list screen cannot be started, the exception is swallowed and the
            			// click does nothing.
            			Intent act1 = new Intent(getApplicationContext(), Listagem.class);
            			startActivity(act1);
            		} catch (Exception e) {
            		}
            }
         });

        }
	
	@Override
	public void onDestroy() {
	    super.onDestroy();

	    Debug.stopMethodTracing();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getSupportMenuInflater().inflate(R.menu.menu_main, menu);
		super.onCreateOptionsMenu(menu);
	    // Ids 2, 3 and 4 are matched in onMenuItemSelected, where both 2 and 4 lead to update().
	    // The third argument sets ordering within group 0.
	    MenuItem m3 = menu.add(0, 2, 0, R.string.update);
	    m3.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	    MenuItem m4 = menu.add(0, 3, 1, "Live");
	    m4.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    MenuItem m5 = menu.add(0, 4, 0, "PRO");
	    m5.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}
	
	 @Override
	  public void onStop() {
	    super.onStop();

	    EasyTracker.getInstance(this).activityStop(this);
	  }


	@Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        // Every branch, and the fall-through for ids not listed, returns true, so the
	        // selection is always reported as handled.
	        switch (item.getItemId()) {
	        case 2:
	        	try {
	        		update();
	        	} catch (Exception e) {}
	        	return true;
	        case 3:
	        	try {
	        	Intent live = new Intent(getApplicationContext(), Live.class);
				startActivity(live);
	        	}catch (Exception e) {}
	        	return true;
	        case 4:
	        	try {
	        		update();
	        	} catch (Exception e) {}
	        	return true;
	        // Shows the info layout inside this same activity instead of starting a new one.
	        case R.id.info:
	        	///info
	            try {
	                
            		chamaInfo();
            	
            	} catch (Exception e) {}
	            	
	            	return true;
	        }
	        return true;
	    }
	
	
	/**
	 * Re-inflating discards the old views, so each button reference and listener must be looked up
	 * and set again. The info screen's back button and the delete dialog's cancel button rely on
	 * this to restore a working home screen.
	 */
	public void chamaHome() {
		///chama botões
		setContentView(R.layout.activity_home);
		dbhelper = new DatabaseHelper(getApplicationContext());
		btnVo = (Button) findViewById(R.id.buttonT);
		
		btnVo.setOnClickListener(new View.OnClickListener() {


		// this method will get called when the button is clicked
		    public void onClick(View v) {
		    	Cie();
		    }
		});
		// Get a reference to the Button view via its resource ID
		btnSair = (Button) findViewById(R.id.button5);
		btnSair.setOnClickListener(new View.OnClickListener() {
		
		
		// this method will get called when the button is clicked
		    public void onClick(View v) {
		    	finish();
		    }
		});
		
		//Enviar
		btn6 = (Button) findViewById(R.id.button6);
		btn6.setOnClickListener(new View.OnClickListener() {
		
		
		// this method will get called when the button is clicked
		    public void onClick(View v) {
		    	send();
		    }
		});
		// Listar
		viu = (Button) findViewById(R.id.buttonViu);
		viu.setOnClickListener(new View.OnClickListener() {
		
		    // this method will get called when the button is clicked
		    public void onClick(View v) {
		    		try {
		    			Intent act1 = new Intent(getApplicationContext(), Listagem.class);
		    			startActivity(act1);
		    			
		    		} catch (Exception e) {
		    		}
		    }
		});
	}
	
	
	/**
	 * Opens the store page through any app that handles a browsable ACTION_VIEW. If no app can
	 * handle it, the exception is swallowed.
	 */
	public void update() {
		///atualiza
		try {
			Intent intent = new Intent();
			 intent.setAction(Intent.ACTION_VIEW );
			 intent.addCategory(Intent.CATEGORY_BROWSABLE);
			 intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.colorimeter"));
			 startActivity(intent);

		} catch (Exception e) {
   
		}
	}
	
	/**
	 * Starts the conversion screen; a failed launch is ignored.
	 */
	public void Cie() {
		try {
			///conversao
			Intent act1 = new Intent(getApplicationContext(), Conversoes.class);
			startActivity(act1);
			
		} catch (Exception e) {
   
		}
	}
	
	/**
	 * button4 belongs to the info layout, so it can only be found after setContentView has
	 * replaced the home views.
	 */
	public void chamaInfo() {
		///informação
		this.setContentView(R.layout.info);
		btnV = (Button) findViewById(R.id.button4);
		btnV.setOnClickListener(new View.OnClickListener() {
			
			
			// this method will get called when the button is clicked
		    public void onClick(View v) {
		    	
				chamaHome();
		    }
		});
		
		
	}
	
	
	
	
	public void send() {
		try {
			 // Looks for the spreadsheet in the app-specific external directory named Excel Files.
			 file =  new File(getExternalFilesDir("Excel Files"), "Colorimeter.xls");
			 
			 if(file.exists())
			 {
				 
			 
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        emailIntent.setType("text/html");
	        // Each put under EXTRA_STREAM replaces the previous value, so the URI that is finally
	        // sent is the one built from getAbsolutePath().
	        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file));
	        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));
	        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
	        // The chooser lets the user pick any app that accepts an ACTION_SEND of this type.
	        startActivity(Intent.createChooser(emailIntent, "Export"));
	       
			 }
			 else if(!file.exists())
			 {
				 // When the file does not exist, a help dialog is shown instead of the share
				 // chooser.
				 mensagemCaixa2("Help", "Your file [Colorimeter.xls] Is empty.\nTo attach properly, first hold at least two conversions.\n" +
				 		"If you already did this and can not attach or open your file.\n" +
				 		"Please send an e-mail to:\n\nhelp@app-support.example\n\n" +
				 		"Inform to us your mobile model and if you have SDCARD.\n\nAlso, you can try to find manually on path(Android/data/com.calvofen.coloration/files/excel_files/colorimeter.xls)");
			 }
			 
			 // Runs after either branch, so the store page is also opened after the chooser or the
			 // help dialog.
			 update();
		} catch (Exception e) {
			// Any exception while resolving the file or starting the chooser ends here with the
			// nExport toast.
			Toast.makeText(getApplicationContext(), R.string.nExport, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks for confirmation before clearing every stored record.
	 */
	public void deleteMenu() {
		try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setMessage(R.string.deleti)
				       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	  
				        	   try {
				        	   // Uses the current dbhelper field. If the delete throws, a toast is
				        	   // shown and the method returns, so the list is not redrawn.
				        	   dbhelper.deleteAllPerson();
				        	   mensagemCaixa("Warning!", R.string.formated);
			        	   } catch (Exception e) {
								Toast toast = Toast.makeText(getApplicationContext(), R.string.nPode , Toast.LENGTH_LONG);
								toast.show();
								return;
						}
				        	   
				        	   try {
				        		   // Switches this activity's content to the list layout to show
				        		   // the data after the delete.
				        		   setDataToAdapter();
							} catch (Exception e) {}
				        	   
				           }
				       })
				       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   
				        	   Toast toast = Toast.makeText(getApplicationContext(), R.string.nFoi , Toast.LENGTH_LONG);
								toast.show();
								
								// Cancelling restores the home layout together with its button
								// bindings.
								chamaHome();
								
				           }
				       });
				// Create the AlertDialog object and show it
				builder.create();
				builder.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The null listener on the neutral button means pressing Ok only dismisses the dialog. The
	 * message is given as a string resource id.
	 */
	public void mensagemCaixa(String titulo, int frase)
	{
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(frase);
		mensagem.setNeutralButton("Ok", null);
    	mensagem.show();
	}
	
/**
 * Replaces the current content with the list layout and fills it from the database. Any failure is
 * swallowed and leaves whatever view state had been reached.
 */
public void setDataToAdapter(){////////////////////////CHAMA LISTA
		
		try {
			
			setContentView(R.layout.listview);
			helper = new DatabaseHelper(getApplicationContext());

			listView = (ListView) findViewById(R.id.listView);
			
			// The raw list from the helper goes straight to NameAdapter, which renders each entry
			// with the row layout.
			List list = helper.GetDataPerson();

			adapter = new NameAdapter(this, R.layout.row, list);

			listView.setAdapter(adapter);
			
		} catch (Exception e) {}
	
	}

/**
 * Same dialog as mensagemCaixa, but takes the message as literal text.
 */
public void mensagemCaixa2(String titulo, String frase)
{
	AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
	mensagem.setTitle(titulo);
	mensagem.setMessage(frase);
	mensagem.setNeutralButton("Ok", null);
	mensagem.show();
}

}

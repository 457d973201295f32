/*
 * Shows the stored records in a list and offers a menu to delete them all, share the exported
 * spreadsheet or go back. listar inflates the list layout, loads rows through the database helper
 * and binds them with NameAdapter. After a confirmed delete, deleteMenu calls listar again so the
 * cleared list is redrawn. Analytics tracking runs from onStart to onStop.
 */
package com.calvofen.coloration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class Listagem extends SherlockFragmentActivity {
	
	/**
	 * Reassigned on every listar call.
	 */
	DatabaseHelper helper; ListView listView; NameAdapter adapter = null;
	Button back,cloud;
	public Listagem() {
		
	}
	/**
	 * dbhelper stays null until a delete is confirmed; file is set by send.
	 */
	DatabaseHelper dbhelper = null; File file=null;
	
	@Override
		 protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        
		        // This activity sets its content view only inside listar.
		        listar();

		        // Shows the Up arrow; a press on it arrives as android.R.id.home in
		        // onMenuItemSelected.
		        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		    }
			
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				
				
				getSupportMenuInflater().inflate(R.menu.menu_lista, menu);
				super.onCreateOptionsMenu(menu);
				// Id 2 is the export entry, which onMenuItemSelected routes to send().
				MenuItem m3 = menu.add(0, 2, 0, "Export");
			    m3.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			    m3.setIcon(R.drawable.cloud);
			   
			    
				
				return true;
			}
			
			@Override
			public void onStart() {
				super.onStart();

				// Starts analytics tracking while the activity is visible; onStop ends it.
				EasyTracker.getInstance(this).activityStart(this);
			}
			
			 @Override
			  public void onStop() {
			    super.onStop();

			    EasyTracker.getInstance(this).activityStop(this);
			  }

				
				@Override
				public boolean onMenuItemSelected(int featureId, MenuItem item) {
					 
					 // Each handled case returns true, and so does the fall-through for any other
					 // id.
					 switch (item.getItemId()) {
						 
					   case R.id.delete:
						   try {
						   		deleteMenu();
							} catch (Exception e) {}
					   
					   		return true;
 
					  case android.R.id.home:
				            // This is called when the Home (Up) button is pressed
				            // in the action bar.
						  try {
							// Closes this screen and returns to whichever activity started it.
							finish();
						} catch (Exception e) {}
				        		
				            return true;
				            
				            case 2:
				            	try {
									send();
								} catch (Exception e) {}
				            	
				            	return true;
				        
					 }
					return true;
					
				}
				
				/**
				 * Errors anywhere during loading are swallowed, so a failure simply leaves the
				 * list unfilled.
				 */
				public void listar(){
					try {
					setContentView(R.layout.listview);
					helper = new DatabaseHelper(getApplicationContext());
			        listView = (ListView) findViewById(R.id.listView);
					List list = helper.GetDataPerson();
					adapter = new NameAdapter(this, R.layout.row, list);
			        listView.setAdapter(adapter);
					} catch (Exception e) {}
				}
				
		
				
				/**
				 * Shows the promotion dialog and then launches the store page. A failed launch is
				 * ignored.
				 */
				public void update() {
					try {
						mensagemCaixaDgs("Hi!","If you enjoy this app please support us, get our PRO version for more features, such as color names, " +
								"visible spectrum graph (400-700nm) and more!");
						
						 Intent intent = new Intent();
						 intent.setAction(Intent.ACTION_VIEW );
						 intent.addCategory(Intent.CATEGORY_BROWSABLE);
						 intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.colorimeter"));
						 startActivity(intent);

					} catch (Exception e) {
		       
					}
				}
				
				public void mensagemCaixaDgs(String titulo, String frase)
				{
					AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
					mensagem.setTitle(titulo);
					mensagem.setMessage(frase);
					mensagem.setNeutralButton("Ok", null);
					mensagem.show();
				}
				
				
				/**
				 * Unlike the home screen's version, no store page is opened after the share or
				 * help dialog.
				 */
				public void send() {
					try {
						 file =  new File(getExternalFilesDir("Excel Files"), "Colorimeter.xls");
						 
						 if(file.exists())
						 {
							 
						 
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				        emailIntent.setType("text/html");
				        // Each put under EXTRA_STREAM replaces the previous one, so the attached
				        // URI is the one from getAbsolutePath().
				        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file));
				        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));
				        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
				        startActivity(Intent.createChooser(emailIntent, "Export"));
				       
						 }
						 else if(!file.exists())
						 {
							 // Shown when the spreadsheet is not found in the Excel Files
							 // directory.
							 mensagemCaixa2("Help", "Your file [Colorimeter.xls] Is empty.\nTo attach properly, first hold at least two conversions.\n" +
							 		"If you already did this and can not attach or open your file.\n" +
							 		"Please send an e-mail to:\n\nhelp@app-support.example\n\n" +
							 		"Inform to us your mobile model and if you have SDCARD.\n\nAlso, you can try to find manually on path(Android/data/com.calvofen.coloration/files/excel_files/colorimeter.xls)");
						 }
						 
					} catch (Exception e) {
						// Any exception while resolving the file or starting the chooser shows the
						// nExport toast.
						Toast.makeText(getApplicationContext(), R.string.nExport, Toast.LENGTH_LONG).show();
					}
				}
				public void deleteMenu() {
					try {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							
							builder.setMessage(R.string.deleti)
							       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							        	  
							        	   try {
							        		   // A new helper is built here because dbhelper is
							        		   // otherwise never set in this activity.
							        		   dbhelper = new DatabaseHelper(getApplicationContext());
							        		   dbhelper.deleteAllPerson();
							        	   mensagemCaixa("Warning!", R.string.formated);
						        	   } catch (Exception e) {
												Toast toast = Toast.makeText(getApplicationContext(), R.string.nPode , Toast.LENGTH_LONG);
												toast.show();
												// Returning here skips the list refresh below
												// whenever the delete fails.
												return;
										}
							        	   
							        	   try {
													// Reloads the layout and adapter so the emptied data
													// is shown.
													listar();
												} catch (Exception e) {}
							        	
							           }
							       })
							       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							        	   
							        	   // Cancelling only shows a toast, and the list stays as
							        	   // it was.
							        	   Toast toast = Toast.makeText(getApplicationContext(), R.string.nFoi , Toast.LENGTH_LONG);
											toast.show();
											
							           }
							       });
							// Create the AlertDialog object and show it
							builder.create();
							builder.show();
					} catch (Exception e) {
					}
				}
				
				/**
				 * The null listener on the neutral button means Ok just dismisses the dialog. The
				 * message is a string resource id.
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
				 * Same as mensagemCaixa, but the message is given as literal text.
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

/*
 * Turns one packed color into display text, a stored row and a spreadsheet for the screens that
 * extend this class. convert splits the color into R, G and B and derives HSV. It then goes
 * through linear sRGB and D65 XYZ to CIE L*a*b* with chroma, writes the result to tx1 and the
 * swatch to tx2, adds a Person row and calls saveOnSheet. saveOnSheet reads dbhelper, which only
 * convert assigns, so it must run after convert. Subclasses must bind tx1 and tx2 before convert
 * is called.
 */
package com.calvofen.coloration;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.calvofen.coloration.Adapter.DatabaseHelper;
import com.calvofen.coloration.Adapter.Person;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * The conversion that Live and Conversoes share: a color goes to HSV and CIE L*a*b*, is shown in
 * tx1 with its swatch in tx2, is stored, and the spreadsheet is rewritten.
 */
public abstract class ColorActivity extends Activity{
	 /**
	  * Bound by the subclass. convert puts the text in tx1 and the color on tx2's background.
	  */
	 TextView tx1, tx2;	
	 /**
	  * Scratch values for one conversion. convert overwrites them in order, so they only mean
	  * something inside a call.
	  */
	 double var_R, var_G, var_B, X, Y, Z, var_X, var_Y, var_Z;	 
	 /**
	  * The one-decimal L*, a* and b* strings of the last conversion, shown and stored exactly as
	  * formatted.
	  */
	 String eli, aa, bb;
	 /**
	  * Replaced with a new helper on every convert and then read by saveOnSheet.
	  */
	 DatabaseHelper dbhelper = null;
	 WritableWorkbook wb = null;
	 File file = null;

		/**
		 * Shows the color, stores it under the given sample name and rewrites the sheet. A
		 * failure is thrown to the caller.
		 */
		public void convert(int colorValue, String sample) throws SQLException {
				int red, green, blue;
				float h1, s1, v1;
					// Only the low 24 bits are read, and alpha is dropped. Example: 0xFF3366CC
					// gives red 51, green 102, blue 204.
					red = (colorValue >> 16) & 0xFF;
					green = (colorValue >> 8) & 0xFF;
					blue = colorValue & 0xFF;
			    	    	 
					
			   				float hsv[] = new float[3];									
			   		        // Hue comes back as 0 to 360, and saturation and value as 0 to 1. S
			   		        // and V are scaled to percent below. For 51, 102, 204 this gives H
			   		        // 220, S 75%, V 80%.
			   		        Color.RGBToHSV(red, green, blue, hsv);
			   		        h1 = hsv[0];
			   		        s1 = hsv[1];
			   		        v1 = hsv[2];
			    		
			    	
			         
			      
			    					    	

			                // No decimals, with thousands grouping. DecimalFormat rounds half-even
			                // by default, so 24.5 would show as 24.
			                DecimalFormat df8 = new DecimalFormat("#,##0");
			                
			                
			                // The whole-number format rounds. The R, G and B strings are parsed
			                // back below, which works because 0 to 255 never takes a grouping
			                // separator.
			                String H = df8.format(h1);			                			                
			                String S = df8.format(s1 * 100);
			                String V = df8.format(v1 * 100);
			                String Rk = df8.format(red);
			                String Gk = df8.format(green);
			                String Bk = df8.format(blue);
			    					  

		        // sRGB linearization. At or below 0.04045 the linear segment applies, and above it
		        // gamma 2.4. Example: 204/255 = 0.8 becomes about 0.6038.
		        var_R = ( Double.parseDouble(Rk) / 255 );        
		        var_G = ( Double.parseDouble(Gk) / 255 );        
		        var_B = ( Double.parseDouble(Bk) / 255 );        

		        // Each channel takes its branch on its own. For example, 51/255 = 0.2 is above the
		        // threshold and becomes about 0.0331.
		        if ( var_R > 0.04045 ) var_R = Math.pow( ( var_R + 0.055 ) / 1.055, 2.4 );
		        else                   var_R = var_R / 12.92;
		        if ( var_G > 0.04045 ) var_G = Math.pow( ( var_G + 0.055 ) / 1.055, 2.4 );
		        else                   var_G = var_G / 12.92;
		        if ( var_B > 0.04045 ) var_B = Math.pow( ( var_B + 0.055 ) / 1.055, 2.4 );
		        else                   var_B = var_B / 12.92;

		        // Scaled to 0 to 100, so white gives Y = 100, matching ref_Y below.
		        var_R = var_R * 100;
		        var_G = var_G * 100;
		        var_B = var_B * 100;

		        //Observer. = 2° | Illuminant = D65   
		        X = var_R * 0.4124 + var_G * 0.3576 + var_B * 0.1805;
		        // Y is luminance. Its coefficients sum to 1, so white with all channels at 100
		        // gives Y = 100.
		        Y = var_R * 0.2126 + var_G * 0.7152 + var_B * 0.0722;
		        Z = var_R * 0.0193 + var_G * 0.1192 + var_B * 0.9505;                                                                                                                                                     
		        
		        // These equal the X and Z matrix row sums times 100 (about 95.05 and 108.90), so
		        // white lands near 1 after the division below.
		        double ref_X = 95.047;
		        double ref_Y = 100.0;
		        double ref_Z = 108.883;

		        // Dividing by the reference white maps white to 1 on every axis.
		        var_X = X / ref_X;          //ref_X =  95.047     Observer= 2°, D65
		        var_Y = Y / ref_Y;          //ref_Y = 100.000     Observer= 2°, D65
		        var_Z = Z / ref_Z;          //ref_Z = 108.883     Observer= 2°, D65

		        // The 0.008856 threshold selects between the cube-root branch and the linear
		        // branch.
		        if ( var_X > 0.008856 ) var_X = Math.pow( var_X, 0.33334 );
		        else                    var_X = ( 7.787 * var_X ) + ( 0 / 116 );
		        if ( var_Y > 0.008856 ) var_Y = Math.pow( var_Y, 0.33334 );
		        else                    var_Y = ( 7.787 * var_Y ) + ( 0 / 116 );
		        if ( var_Z > 0.008856 ) var_Z = Math.pow( var_Z, 0.33334 );
		        else                    var_Z = ( 7.787 * var_Z ) + ( 0 / 116 );

		        // Only var_Y feeds L*, so lightness depends on luminance alone. The color 51, 102,
		        // 204 gives 45.0.
		        double CIEL =  ( 116 * var_Y ) - 16;
		        // Clamped so near-black never reports negative lightness. White gives var_Y = 1,
		        // so L = 100.
		        if (CIEL < 0) CIEL = 0;
		        // a* compares the X and Y roots, and b* compares the Y and Z roots. A neutral grey
		        // has nearly equal ratios, so both come out near 0.
		        double CIEa = 500 * ( var_X - var_Y );
		        double CIEb = 200 * ( var_Y - var_Z );
		        
		        // These strings, not the doubles, are what the text and the stored row carry.
		        DecimalFormat df3 = new DecimalFormat("#,##0.0");
		        eli = df3.format(CIEL);
		        aa = df3.format(CIEa);
		        bb = df3.format(CIEb);
		        
		        // Chroma is the distance from the neutral axis. For example, a* = 3 and b* = 4
		        // give 5.
		        double cr =  Math.sqrt( Math.pow(CIEa, 2.0) + Math.pow(CIEb, 2.0));		           		      
		        
		        
		        DecimalFormat df5 = new DecimalFormat("#,##0.00");
		        // Taken from the unrounded a* and b*. For 51, 102, 204 it stores 60.81, whereas
		        // the shown 18.7 and -57.9 would give about 60.85.
		        String crom = df5.format(cr);
		        
		        String lab = "CIE L: " + eli + " a*: " + aa + " b*: " + bb;
		        
			    tx2.setBackgroundColor(colorValue);			    			    
			    // Three lines: HSV with percent signs, the rounded R, G and B, then the Lab
			    // string. For 179, 103, 53 the first reads H 24, S 70%, V 70%.
			    tx1.setText(" H: " + H + " S: " + S + "% V: " + V + "%\n R: " + Rk + " G: " + Gk + " B: " + Bk + "\n" + lab);
			    
			    
				// The argument order follows the spreadsheet columns: sample, L, a*, b*, chroma,
				// hue, R, G, B.
				Person data = new Person(sample, eli, aa, bb, crom, H, Rk, Gk, Bk);									

				// Store the measurement
				dbhelper = new DatabaseHelper(getApplicationContext());
				// An SQLException here leaves convert before saveOnSheet, so the sheet is not
				// rewritten and no toast appears.
				dbhelper.addPersonData(data);	
				
				// Runs after the insert, so the new row is in the list that the sheet is built
				// from.
				saveOnSheet();
	}

			/**
			 * Rewrites the entire Colorimeter.xls from all stored rows on every call, replacing
			 * the previous file. Row 0 holds headers, and list entry i goes to sheet row i.
			 */
			public void saveOnSheet() {
					        

		 		    // Recreated on every call in the app's external "Excel Files" folder. The
		 		    // export tests look for this same path.
		 		    file = new File(getExternalFilesDir("Excel Files"), "Colorimeter.xls");
		 		   List listdata = dbhelper.GetDataPerson(); 

					try {
						wb = Workbook.createWorkbook(file);
					} catch (IOException e) {

						e.printStackTrace();
					}


			 		
				    // The single sheet is added at index 0 and fetched back by that index for
				    // writing.
				    wb.createSheet("Lab Tools App", 0);
				    WritableSheet plan = wb.getSheet(0);
				    
				    
				    try {
				    	// The nine headers use the same column order as the Person arguments in
				    	// convert.
				    	Label l = new Label(0,0,"Sample");
				    	plan.addCell(l);
				    	
				    	Label l1 = new Label(1,0,"L");
				    	plan.addCell(l1);
				    	
				    	Label l2 = new Label(2,0,"a*");
				    	plan.addCell(l2);
				    	
				    	Label l3 = new Label(3,0,"b*");
				    	plan.addCell(l3);
				    	
				    	Label l4 = new Label(4,0,"Croma");
				    	plan.addCell(l4);
				    	
				    	Label l5 = new Label(5,0,"HUE");
				    	plan.addCell(l5);
				    		    		
				    	Label l6 = new Label(6,0,"R");
				    	plan.addCell(l6);
				    	
				    	Label l7 = new Label(7,0,"G");
				    	plan.addCell(l7);
				    	
				    	Label l8 = new Label(8,0,"B");
				    	plan.addCell(l8);
				    	

				 	   // Each column is filled by its own pass over the list. Index i goes to
				 	   // sheet row i under the header, starting from 1. With one stored row or
				 	   // none, only the header is written.
				 	   if (listdata.size() > 1) {					 
				 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
				 	    	
							Person data2 = (Person) listdata.get(i);	
								// Label cells hold text, so every value, numbers included, goes in
								// as a string rather than a numeric cell.
								Label l9 = new Label(0, i, data2.getSample());
							plan.addCell(l9);
				 	    }
				 	    }	
				 	   
				 	   if (listdata.size() > 1) {					 
					 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
					 	    	
								Person data2 = (Person) listdata.get(i);	
									Label l10 = new Label(1, i, data2.getCieL());
								plan.addCell(l10);
					 	    }
					 	    }	
				 	   
				 	  if (listdata.size() > 1) {					 
					 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
					 	    	
								Person data2 = (Person) listdata.get(i);	
									Label l11 = new Label(2, i, data2.getCieA());
								plan.addCell(l11);
					 	    }
					 	    }
				 	  
				 	 if (listdata.size() > 1) {					 
				 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
				 	    	
							Person data2 = (Person) listdata.get(i);	
								Label l12 = new Label(3, i, data2.getCieB());
							plan.addCell(l12);
				 	    }
				 	    }
				 	 
				 	if (listdata.size() > 1) {					 
			 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
			 	    	
						Person data2 = (Person) listdata.get(i);	
							Label l13 = new Label(4, i, data2.getCroma());
						plan.addCell(l13);
			 	    }
			 	    }
				 	if (listdata.size() > 1) {					 
			 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
			 	    	
						Person data2 = (Person) listdata.get(i);	
							Label l14 = new Label(5, i, data2.getHue());
						plan.addCell(l14);
			 	    }
			 	    }
				 	if (listdata.size() > 1) {					 
			 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
			 	    	
						Person data2 = (Person) listdata.get(i);	
							Label l15 = new Label(6, i, data2.getRi2());
						plan.addCell(l15);
			 	    }
			 	    }
				 	if (listdata.size() > 1) {					 
			 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
			 	    	
						Person data2 = (Person) listdata.get(i);	
							Label l16 = new Label(7, i, data2.getGi2());
						plan.addCell(l16);
			 	    }
			 	    }
				 	if (listdata.size() > 1) {					 
			 	    for (int i = 1; i < listdata.size(); i++) {						 	    	
			 	    	
						Person data2 = (Person) listdata.get(i);	
							Label l17 = new Label(8, i, data2.getBi2());
						plan.addCell(l17);
			 	    }
			 	    }


				    
				    
				    	    					    
				} catch (RowsExceededException e1) {
					// Cell errors are only printed, and the sheet filled so far is still written
					// below.
					e1.printStackTrace();
				} catch (WriteException e1) {
					e1.printStackTrace();
				}
				    
				    
				    // close() finishes the file after write(). Errors here are ignored, and the
				    // toast is shown either way.
				    try {			    
				    wb.write();			    
				    wb.close();			     
				    } catch (Exception e1) {} 
				    
				    Toast.makeText(getApplicationContext(), "Color Saved!", Toast.LENGTH_SHORT).show();		
				    
				}								

}

/*
 * Reads a sample name and three whole-number components from text fields when the converter button
 * is clicked. It checks them and hands the packed color to the shared convert, which shows, stores
 * and saves it.
 */
package com.calvofen.coloration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Conversion screen: the typed R, G and B of a sample are converted as Live converts the camera
 * color, shown, stored under the sample name and saved on the sheet.
 */
public class Conversoes extends ColorActivity {

	EditText amostra, red, green, blue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversoes);

		amostra = (EditText) findViewById(R.id.amostra);
		red = (EditText) findViewById(R.id.red);
		green = (EditText) findViewById(R.id.green);
		blue = (EditText) findViewById(R.id.blue);
		tx1 = (TextView) findViewById(R.id.resultado);
		tx2 = (TextView) findViewById(R.id.cor);

		Button converter = (Button) findViewById(R.id.converter);
		converter.setOnClickListener(new View.OnClickListener() {

			// this method will get called when the button is clicked
			public void onClick(View v) {
				converter();
			}
		});
	}

	/**
	 * An empty sample, or a component that is not a whole number from 0 to 255, is refused with
	 * a toast and nothing is stored.
	 */
	public void converter() {
		// Trimmed, so a name made only of spaces counts as empty.
		String sample = amostra.getText().toString().trim();
		int r, g, b;
		try {
			r = Integer.parseInt(red.getText().toString().trim());
			g = Integer.parseInt(green.getText().toString().trim());
			b = Integer.parseInt(blue.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Any field that fails to parse marks all three as -1, so the range check below
			// refuses the whole entry.
			r = g = b = -1;
		}
		if (sample.length() == 0 || r < 0 || r > 255 || g < 0 || g > 255 || b < 0 || b > 255) {
			Toast.makeText(getApplicationContext(), R.string.campos, Toast.LENGTH_LONG).show();
			return;
		}

		try {
			// Color.rgb packs an opaque value, so 179, 103, 53 becomes 0xFFB36735. Errors from
			// storing or saving are only printed.
			convert(Color.rgb(r, g, b), sample);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

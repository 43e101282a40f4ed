/*
 * Shows a single full-screen text field that is configured from static fields, keeps the soft
 * keyboard on screen, and waits for the submit key. The caller sets initialText, numericMode,
 * maxLength and maxLines before it starts the activity. When the submit key is released, the text
 * goes back to the caller under the extra EDITTEXT_DATA with RESULT_OK, and the activity finishes.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardActivity extends Activity {
	public EditText textField;
	
	/**
	 * These statics are read only in onCreate, so they must be set before launch; changing them
	 * later does not affect a field that is already shown.
	 */
	public static String initialText;
	public static int numericMode; // 1 selects numeric input.
	public static int maxLength;
	public static int maxLines; // 1 is single line.

	static {
		// Runs once when the class loads, which is always before any onCreate reads
		// AppConstants.submitKeyCode.
		AppConstants.initialize();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.textField = new EditText(this);
		this.textField.setMaxLines(maxLines);
		this.textField.setText(initialText, TextView.BufferType.NORMAL);
		
		// Numeric mode takes priority over maxLines when choosing the input type, but setMaxLines
		// above still limits the visible lines in either mode.
		if(numericMode == 1) {			
			this.textField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			if(maxLines == 1) {
				this.textField.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				this.textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			}
		}
				
		// The length filter is installed after setText, so it limits later edits but does not cut
		// an initialText that is longer than maxLength.
		InputFilter[] fs = { new InputFilter.LengthFilter(maxLength) };
		this.textField.setFilters(fs);
		this.textField.setOnKeyListener(new View.OnKeyListener() {
			private final KeyboardActivity activity = KeyboardActivity.this;
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_UP of the submit key submits, so the key-down does not fire as well;
				// every other key returns false and keeps the field's normal editing.
				if(event.getAction() == KeyEvent.ACTION_UP && keyCode == AppConstants.submitKeyCode) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("EDITTEXT_DATA", activity.textField.getText().toString());
					intent.putExtras(bundle);
					activity.setResult(Activity.RESULT_OK, intent);
					finish();
					return true;
				}
				return false;
			}			
		});
		
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		setContentView(textField);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

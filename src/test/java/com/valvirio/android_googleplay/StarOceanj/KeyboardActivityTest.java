/*
 * Drives KeyboardActivity under Robolectric by writing its static inputs, launching it, and then
 * reading back its text field, its key handling and the result it finishes with. Every test goes
 * through start, so the statics are always set before the activity is built. resetStatics runs
 * after each test and clears them, so one test's text or limits never reach the next launch.
 */
package com.valvirio.android_googleplay.StarOceanj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {
	/**
	 * The statics must be written before buildActivity: the first test finds initialText already
	 * in the field as soon as setup has run create, start and resume.
	 */
	private KeyboardActivity start(String text, int numeric, int length, int lines) {
		KeyboardActivity.initialText = text;
		KeyboardActivity.numericMode = numeric;
		KeyboardActivity.maxLength = length;
		KeyboardActivity.maxLines = lines;
		return Robolectric.buildActivity(KeyboardActivity.class).setup().get();
	}

	/** Types as the soft keyboard does, through the field's input connection. */
	private static void type(EditText field, String text) {
		// Committing through the input connection, as the soft keyboard would, sends the text
		// through the field's input filters; the length test depends on that. newCursorPosition 1
		// leaves the cursor after the inserted text.
		field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
	}

	@After
	public void resetStatics() {
		KeyboardActivity.initialText = null;
		// The chained assignment sets all three ints to 0.
		KeyboardActivity.numericMode = KeyboardActivity.maxLength = KeyboardActivity.maxLines = 0;
	}

	@Test
	public void enterKeyUpReturnsTheTypedText() {
		KeyboardActivity activity = start("Hi", 0, 20, 1);
		assertEquals("Hi", activity.textField.getText().toString());
		type(activity.textField, " there");
		// Only the release of the enter key should finish. The result extra holds the initial text
		// plus what was typed: "Hi" + " there" gives "Hi there".
		activity.textField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Hi there", shadowOf(activity).getResultIntent().getStringExtra("EDITTEXT_DATA"));
	}

	@Test
	public void otherKeysDoNotFinish() {
		KeyboardActivity activity = start("", 0, 20, 1);
		// Enter pressed without a release must not finish. The A down and up pair types a single
		// lowercase "a" into the empty field.
		activity.textField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.textField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.textField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertFalse(activity.isFinishing());
		assertEquals("a", activity.textField.getText().toString());
	}

	@Test
	public void inputTypeFollowsNumericModeAndMaxLines() {
		// numericMode 1 gives exactly the number class even with maxLines 3, so numeric mode wins
		// over multi-line. For maxLines 1 only the class bits are compared; for 3 the whole type
		// must be the text class plus the multi-line flag.
		assertEquals(InputType.TYPE_CLASS_NUMBER, start("1", 1, 5, 3).textField.getInputType());
		EditText single = start("", 0, 5, 1).textField;
		assertEquals(InputType.TYPE_CLASS_TEXT, single.getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(1, single.getMaxLines());
		EditText multi = start("", 0, 5, 3).textField;
		assertEquals(3, multi.getMaxLines());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, multi.getInputType());
	}

	@Test
	public void lengthFilterStopsTypingPastMaxLength() {
		// maxLength 5 with "abc" leaves room for two characters, so typing "defgh" keeps "de" and
		// drops "fgh".
		KeyboardActivity activity = start("abc", 0, 5, 1);
		type(activity.textField, "defgh");
		assertEquals("abcde", activity.textField.getText().toString());
	}
}

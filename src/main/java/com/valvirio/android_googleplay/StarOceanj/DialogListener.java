/*
 * Callbacks that an AlertDialogFragment makes to its owner on cancel, on each button, on dismiss
 * and on key presses.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.EventListener;

public interface DialogListener extends EventListener
{
	void onCancelExec();

	void doPositiveClick();

	void doNegativeClick();

	void onDismissExec();

	boolean onKeyExec(DialogInterface dialog, int keyCode, KeyEvent event);
}

/*
 * Shows a non-cancelable two-button message dialog and forwards its clicks, key presses, cancel
 * and dismiss to an optional DialogListener. newInstance stores the message and both button labels
 * in the fragment arguments, and onCreateDialog reads them back under the same keys when it builds
 * the dialog. Every callback checks the listener for null, so the dialog also works with no
 * listener set.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * The listener is not kept in the arguments, so after the fragment is recreated it stays null
	 * until setDialogListener is called again.
	 */
	DialogListener listener = null;

	public static AlertDialogFragment newInstance(
		final String dialogMessage,
		final String dialogBtnMsgPositive,
		final String dialogBtnMsgNegative)
	{
		Logger.i("MovieTest", "AlertDialogFragment newInstance()");

		AlertDialogFragment frg = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("MainMsg", dialogMessage);
		args.putString("BtnMsgPositive", dialogBtnMsgPositive);
		args.putString("BtnMsgNegative", dialogBtnMsgNegative);
		frg.setArguments(args);
		return frg;
	}

	public void onCancel(DialogInterface dialog)
	{
		Logger.i("MovieTest", "AlertDialogFragment onCancel()");
		super.onCancel(dialog);

		if (listener != null) {
			listener.onCancelExec();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String message = getArguments().getString("MainMsg");
		String messagePositive = getArguments().getString("BtnMsgPositive");
		String messageNegative = getArguments().getString("BtnMsgNegative");

		Logger.i("MovieTest", "AlertDialogFragment onCreateDialog()");
		AlertDialog.Builder alertDialogBuilder =
			new AlertDialog.Builder(getActivity()).setMessage(message)
					.setPositiveButton(messagePositive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (listener != null) {
								listener.doPositiveClick();
							}
							// Each button calls the listener first and then dismisses, which leads
							// on to onDismiss and onDismissExec.
							dismiss();
						}
					})
					.setNegativeButton(messageNegative, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (listener != null) {
								listener.doNegativeClick();
							}
							dismiss();
						}
					});

		// Back presses and outside touches do not cancel the dialog; the key listener below is the
		// way the listener can still close it on a key.
		setCancelable(false);
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Returning true consumes the key after dismissing; false lets the dialog handle
				// the key as usual.
				if (listener != null && listener.onKeyExec(dialog, keyCode, event)) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		return dialog;
	}

	public void onDismiss(DialogInterface dialog)
	{
		Logger.i("MovieTest", "AlertDialogFragment onDismiss()");
		super.onDismiss(dialog);

		if (listener != null) {
			listener.onDismissExec();
		}
	}

	public void removeDialogListener()
	{
		Logger.i("MovieTest", "AlertDialogFragment removeDialogListener()");
		listener = null;
	}

	public void setDialogListener(DialogListener l)
	{
		Logger.i("MovieTest", "AlertDialogFragment setDialogListener()");
		listener = l;
	}
}

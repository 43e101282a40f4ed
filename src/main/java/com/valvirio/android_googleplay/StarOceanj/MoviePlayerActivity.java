package com.valvirio.android_googleplay.StarOceanj;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Full-screen movie player. The caller sets the static fields before launch. It closes with
 * RESULT_OK when the movie ends or the positive button is chosen.
 */
public class MoviePlayerActivity extends Activity implements DialogListener
{
	public static boolean fromFile;
	public static String filePath;
	public static float volume;
	public static String dialogMessage = "";
	public static String positiveLabel = "";
	public static String negativeLabel = "";
	public static boolean dialogShown;
	/**
	 * -1 means play from the start. Any other value makes the next prepared player seek there and
	 * wait behind the dialog.
	 */
	public static int seekMilliSec = -1;
	public static LinearLayout rootLayout;

	public MoviePlayerActivity$MovieView movieView = null;

	static {
		MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
	}

	public void doNegativeClick()
	{
		if (!(this.movieView == null || this.movieView.mediaPlayer == null)) {
			this.movieView.PlayerResume();
		}
	}

	public void doPositiveClick()
	{
		if (this.movieView != null) {
			this.movieView.stop();
		}
	}

	public void onCancelExec()
	{
		Logger.i("MovieTest", "onCancelExec() ");
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.i("MovieTest", "MoviePlayerActivity onCreate");
		Logger.i("MovieTest", "mFilePath = " + filePath);
		Logger.i("MovieTest", "mVolume = " + String.valueOf(volume));

		// Window flag 128 keeps the screen on while the movie plays.
		getWindow().addFlags(128);

		LinearLayout llm = new LinearLayout(this);
		llm.setBackgroundColor(Color.argb(255, 0, 0, 0));
		// Reset here so a fresh launch starts from the beginning. onUserLeaveHint sets it again.
		seekMilliSec = -1;
		llm.setGravity(17);
		MoviePlayerActivity$MovieView mv = new MoviePlayerActivity$MovieView(this, filePath, volume, fromFile, this);
		llm.addView(mv, new LinearLayout.LayoutParams(-1, -1));
		this.movieView = mv;
		setContentView(llm);
		return;
	}

	public void onDestroy()
	{
		Logger.i("MovieTest", "MoviePlayerActivity onDestroy");

		if (this.movieView.mediaPlayer != null)
			this.movieView.PlayerRelease();
		super.onDestroy();
	}

	public void onDismissExec()
	{
		Logger.i("MovieTest", "onDismissExec() ");
	}

	public boolean onKeyExec(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Only a back-key release while the pause dialog shows resumes playback. Returning true
		// dismisses the dialog.
		if (keyCode == 4) {
			int action = event.getAction();
			if (action == 1) {
				if (this.movieView != null) {
					if ((this.movieView.dialogShowing) && this.movieView.mediaPlayer != null) {
						this.movieView.mediaPlayer.start();
						this.movieView.dialogShowing = false;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Back is consumed whenever the view exists, so default handling never finishes the activity.
	 * The view decides whether to pause.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		if (keyCode == 4) {
			if (this.movieView != null) {
				this.movieView.onKeyUp(keyCode, event);
				ret = true;
			}
		}

		return ret;
	}

	protected void onPause()
	{
		if (!(this.movieView == null || this.movieView.mediaPlayer == null)) {
			this.movieView.PlayerPause(true);
		}
		super.onPause();
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Masking drops the pointer index. Only a down action is forwarded.
		if ((event.getAction() & 0xFF) == 0) {
			if (this.movieView != null) {
				this.movieView.onTouchEvent(event);
				return true;
			}
		}
		return false;
	}

	public void onUserLeaveHint()
	{
		Logger.i("MovieTest", "MoviePlayerActivity onUserLeaveHint()");

		if (!(this.movieView == null || this.movieView.mediaPlayer == null)) {
			seekMilliSec = this.movieView.mediaPlayer.getCurrentPosition();
			Logger.i("MovieTest", "MoviePlayerActivity mPlayerSeekMilliSec = " + String.valueOf(seekMilliSec));
		}
	}

	/**
	 * Guarded twice, by dialogShowing and by the fragment tag, so at most one dialog is shown.
	 */
	public void showDialog()
	{
		Logger.i("MovieTest", "MoviePlayerActivity showDialog()");
		if (this.movieView != null) {
			if (this.movieView.dialogShowing)
				return;
			this.movieView.dialogShowing = true;
		}

		if (getFragmentManager().findFragmentByTag("dialog") != null)
			return;
		AlertDialogFragment frg = AlertDialogFragment.newInstance(dialogMessage, positiveLabel, negativeLabel);
		frg.setDialogListener(this);
		frg.show(getFragmentManager(), "dialog");
	}
}

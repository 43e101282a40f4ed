/*
 * Plays one video full screen, from a file path or an app asset, and pauses it behind a confirm
 * dialog. The activity reads its settings from public static fields, places a MovieView in a black
 * centered layout, and acts as the dialog's listener. MovieView creates its MediaPlayer when its
 * surface is created and releases it when the surface goes. Once prepared, it fits the video to
 * its size, and on Back, a touch or a pause it pauses playback and asks the activity for the
 * dialog. The positive button or the end of the video stops playback and finishes with RESULT_OK;
 * the negative button resumes.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;

public class MoviePlayerActivity extends Activity implements DialogListener
{
	/**
	 * onCreate reads fromFile, filePath and volume, so they must be set before the activity
	 * starts.
	 */
	public static boolean fromFile;
	public static String filePath;
	public static float volume;
	/**
	 * Text and button labels handed to the dialog each time showDialog creates it.
	 */
	public static String dialogMessage = "";
	public static String positiveLabel = "";
	public static String negativeLabel = "";
	public static boolean dialogShown;
	/**
	 * Playback position in milliseconds to restore, or -1 to start from the beginning;
	 * onUserLeaveHint saves it and onPrepared uses it.
	 */
	public static int seekMilliSec = -1;
	public static LinearLayout rootLayout;

	public MovieView movieView = null;

	static {
		MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
	}

	public void doNegativeClick()
	{
		if (!(this.movieView == null || this.movieView.mediaPlayer == null)) {
			this.movieView.PlayerResume();
		}
	}

	/**
	 * Positive button: stop ends the activity with RESULT_OK.
	 */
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

		// Keeps the screen on while the movie plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		// Reset so that a fresh activity starts at the beginning; a saved position applies only
		// when the surface is recreated within this same activity.
		seekMilliSec = -1;
		layout.setGravity(Gravity.CENTER);
		MovieView mv = new MovieView(this, filePath, volume, fromFile, this);
		layout.addView(mv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.movieView = mv;
		setContentView(layout);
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
		// Releasing Back while the pause dialog is up resumes playback; returning true makes the
		// fragment dismiss the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int action = event.getAction();
			if (action == KeyEvent.ACTION_UP) {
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

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back is always reported as handled while a view exists, so the default handling never
		// runs; the view pauses and shows the dialog only if the video is playing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
			// Pausing here also shows the dialog, so the user comes back to the dialog rather than
			// to playing video.
			this.movieView.PlayerPause(true);
		}
		super.onPause();
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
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
			// Saved so that the next player can seek back to this point.
			seekMilliSec = this.movieView.mediaPlayer.getCurrentPosition();
			Logger.i("MovieTest", "MoviePlayerActivity mPlayerSeekMilliSec = " + String.valueOf(seekMilliSec));
		}
	}

	public void showDialog()
	{
		Logger.i("MovieTest", "MoviePlayerActivity showDialog()");
		if (this.movieView != null) {
			// dialogShowing is set before the tag check, so a second call while the fragment
			// exists returns at the first test.
			if (this.movieView.dialogShowing)
				return;
			this.movieView.dialogShowing = true;
		}

		// A fragment already shown under this tag is not shown a second time.
		if (getFragmentManager().findFragmentByTag("dialog") != null)
			return;
		AlertDialogFragment frg = AlertDialogFragment.newInstance(dialogMessage, positiveLabel, negativeLabel);
		frg.setDialogListener(this);
		frg.show(getFragmentManager(), "dialog");
	}

	/**
	 * mediaPlayer is null until surfaceCreated and again after PlayerRelease, which is why callers
	 * test it before use.
	 */
	static class MovieView extends SurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
	{
		private String mediaPath = null;

		private SurfaceHolder surfaceHolder = null;

		private float volume = 0.5F;

		protected boolean dialogShowing = false;

		private boolean fromFile = false;

		public MediaPlayer mediaPlayer = null;

		private int orientation = 0;

		final MoviePlayerActivity owner;

		public MovieView(MoviePlayerActivity activity, String filePath, float vol, boolean file, Context context)
		{
			super(context);
			this.owner = activity;

			Logger.i("MovieTest", "MovieView start");
			this.mediaPath = filePath;
			this.volume = vol;
			this.fromFile = file;
			// Clamps volume to the range 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.0.
			if (this.volume < 0.0F) {
				this.volume = 0.0F;
			} else if (this.volume > 1.0F) {
				this.volume = 1.0F;
			}
			Logger.i("MovieTest", "MovieView fVolume = " + String.valueOf(this.volume));

			SurfaceHolder holder = getHolder();
			// Registering this callback is what later creates the player, in surfaceCreated.
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		public void PlayerPause(boolean showDialog)
		{
			if (this.mediaPlayer != null) {
				this.mediaPlayer.pause();
				if (showDialog) {
					this.owner.showDialog();
				}
			}
		}

		public void PlayerRelease()
		{
			if (this.mediaPlayer != null) {
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
		}

		public void PlayerResume()
		{
			if (this.mediaPlayer != null) {
				this.mediaPlayer.start();
				this.dialogShowing = false;
			}
		}

		public void onCompletion(MediaPlayer mp)
		{
			Logger.i("MovieTest", "@@@ MovieView onCompletion");
			stop();
		}

		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
			boolean ret = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (this.mediaPlayer.isPlaying()) {
					PlayerPause(true);
					ret = true;
				}
			}
			return ret;
		}

		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			this.orientation = getResources().getConfiguration().orientation;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		public void onPrepared(MediaPlayer mp)
		{
			int width = mp.getVideoWidth();
			int height = mp.getVideoHeight();

			int widthParent = getMeasuredWidth();
			int heightParent = getMeasuredHeight();
			ViewGroup.LayoutParams params = getLayoutParams();
			// Fits the video inside the view and keeps its aspect ratio, scaling by width first
			// and by height if the result is too tall. A 640x480 video in 1920x1080 scales by 3 to
			// 1920x1440, which is too tall, so it scales by 2.25 to 1440x1080 instead.
			float scale = widthParent / (float) width;
			params.width = (int) (width * scale);
			params.height = (int) (height * scale);

			if (params.height > heightParent) {
				scale = heightParent / (float) height;
				params.width = (int) (width * scale);
				params.height = (int) (height * scale);
			}

			setLayoutParams(params);

			Logger.i("MovieTest", "mPlayerSeekMilliSec = " + String.valueOf(MoviePlayerActivity.seekMilliSec));

			if (MoviePlayerActivity.seekMilliSec == -1) {
				mp.start();
			}
			else {
				int duration = mp.getDuration();
				int position = MoviePlayerActivity.seekMilliSec;
				// A saved position past the end is clamped to the duration: 95000 with a 90000 ms
				// video seeks to 90000.
				if (duration <= position) {
					position = duration;
				}
				mp.seekTo(position);
				// After seeking, playback waits paused behind the dialog, and the negative button
				// starts it.
				this.owner.showDialog();
			}
		}

		public boolean onTouchEvent(MotionEvent event)
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Only a press while the video is playing pauses it; presses on a paused video and
				// all other actions do nothing, and the touch is always reported as handled.
				if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
					PlayerPause(true);
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:
				Logger.i("MovieTest", "TOUCH EVENT OUTSIDE");
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
			}
			return true;
		}

		public void stop()
		{
			Logger.i("MovieTest", "MovieView stop");
			// Only a playing player is stopped, but the player is released in either case.
			if (this.mediaPlayer != null) {
				if (this.mediaPlayer.isPlaying()) {
					this.mediaPlayer.stop();
				}
				PlayerRelease();
			}
			this.owner.getWindow().clearFlags(MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.V);
			Intent result = new Intent();
			this.owner.setResult(Activity.RESULT_OK, result);
			this.owner.finish();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
		}

		public void surfaceCreated(SurfaceHolder holder)
		{
			Logger.i("MovieTest", "MovieView surfaceCreated");

			this.mediaPlayer = new MediaPlayer();
			this.surfaceHolder = holder;

			try {
				// A file path is opened as a read-only descriptor; an asset uses an offset and a
				// length because it occupies a region within a larger file.
				if (this.fromFile) {
					ParcelFileDescriptor afd = ParcelFileDescriptor.open(new File(this.mediaPath), ParcelFileDescriptor.MODE_READ_ONLY);
					this.mediaPlayer.setDataSource(afd.getFileDescriptor());
					afd.close();
				} else {
					AssetFileDescriptor afd = this.owner.getAssets().openFd(this.mediaPath);
					this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				}

				this.mediaPlayer.setVolume(this.volume, this.volume);
				this.mediaPlayer.setDisplay(this.surfaceHolder);
				this.mediaPlayer.prepare();
				this.mediaPlayer.setOnPreparedListener(this);
				this.mediaPlayer.setOnCompletionListener(this);
			}
			catch (Exception e) {
				// Nothing can play, so the activity finishes without RESULT_OK; onDestroy releases the
				// player.
				Logger.i("MovieTest", "surfaceCreated error " + e.getMessage());
				this.owner.finish();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder)
		{
			Logger.i("MovieTest", "surfaceDestroyed");

			// The player lives only while the surface exists; the next surfaceCreated builds a new
			// one.
			PlayerRelease();
		}
	}
}

/*
 * Exercises MoviePlayerActivity under Robolectric with a shadow media player. setUp writes the
 * activity's static inputs (file path, volume, dialog strings, no saved position), registers a
 * 10000 ms movie under the temp file's path, and builds the activity. Playback starts only when a
 * test fires surfaceCreated on the view's fake holder and idles the main looper. A touch, the back
 * key, pause or userLeaving pauses the player and opens the dialog fragment, and its buttons
 * either resume or stop. The tests check player state, the keep-screen-on flag, the finishing
 * result, and the position kept in seekMilliSec.
 */
package com.valvirio.android_googleplay.StarOceanj;

import static android.os.Looper.getMainLooper;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {
	/**
	 * Movie length in milliseconds reported by the shadow; completion fires once the looper's
	 * clock passes it.
	 */
	private static final int DURATION = 10000;
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<MoviePlayerActivity> controller;
	private MoviePlayerActivity activity;

	@Before
	public void setUp() throws Exception {
		// The file stays empty: only its path matters, as the key for the media info registered
		// below.
		String path = tmp.newFile("movie.mp4").getAbsolutePath();
		MoviePlayerActivity.fromFile = true;
		MoviePlayerActivity.filePath = path;
		// 1.5f is above 1. The first test expects a left volume of 1f, so the activity has to cap
		// it.
		MoviePlayerActivity.volume = 1.5f;
		MoviePlayerActivity.dialogMessage = "Skip the movie?";
		MoviePlayerActivity.positiveLabel = "Skip";
		MoviePlayerActivity.negativeLabel = "Watch";
		// -1 means no saved position, so the first surface plays from the start at once. A saved
		// 3000, as in the seek test, makes it seek there and wait behind the dialog.
		MoviePlayerActivity.seekMilliSec = -1;
		// The player gets a FileDescriptor the test never sees; key it by the file's path instead.
		DataSource.setFileDescriptorTransform((fd, offset) -> path);
		// A preparation delay of 0 lets a single idle of the main looper deliver prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(DURATION, 0));
		controller = Robolectric.buildActivity(MoviePlayerActivity.class).setup();
		activity = controller.get();
	}

	/** The host creates the surface; the device then delivers prepared on the main looper. */
	private MediaPlayer createSurface() {
		FakeSurfaceHolder holder = shadowOf(activity.movieView).getFakeSurfaceHolder();
		// Every registered callback is called, the view's own included, as the system would call
		// them when the surface appears.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		shadowOf(getMainLooper()).idle();
		return activity.movieView.mediaPlayer;
	}

	private void destroySurface() {
		FakeSurfaceHolder holder = shadowOf(activity.movieView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
	}

	private AlertDialog dialog() {
		shadowOf(getMainLooper()).idle();
		// Idling first lets pending fragment transactions run. null means no fragment tagged
		// "dialog" is attached, which is how the tests check that a button dismissed it.
		DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
		return f == null ? null : (AlertDialog) f.getDialog();
	}

	private void click(int which) {
		// Idling after the click lets the handler's posted work and the fragment removal finish
		// before the asserts run.
		dialog().getButton(which).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** A finger down on the movie, below the action bar. */
	private void touch() {
		// A down event at x 100, y 300, time 0; y 300 keeps it off the action bar.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
	}

	private boolean keepsScreenOn() {
		// Reads the window's flag bits directly: the flag should be set while the movie plays and
		// cleared once it stops.
		return (activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void playsPausesOnTouchAndStopsFromTheDialog() {
		MediaPlayer player = createSurface();
		assertTrue(player.isPlaying());
		// leftVolume is a private field of the shadow, read through reflection; 1f shows that the
		// 1.5f from setUp was capped.
		assertEquals(1f, (float) ReflectionHelpers.getField(shadowOf(player), "leftVolume"), 0f);
		assertTrue(keepsScreenOn());

		touch();
		assertFalse(player.isPlaying());
		AlertDialog d = dialog();
		assertTrue(d.isShowing());
		assertEquals("Skip the movie?", shadowOf(d).getMessage().toString());
		assertEquals("Skip", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Watch", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// "Watch" resumes play and removes the dialog. The later "Skip" releases the player,
		// clears keep-screen-on and finishes with RESULT_OK.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(player.isPlaying());
		assertNull(dialog());

		touch();
		click(DialogInterface.BUTTON_POSITIVE);
		assertNull(activity.movieView.mediaPlayer);
		assertFalse(keepsScreenOn());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void completionFinishesWithOk() {
		createSurface();
		// Idling 1 ms past DURATION lets the shadow reach the end and fire completion.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DURATION + 1));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void backPausesAndBackReleaseOnTheDialogResumes() {
		MediaPlayer player = createSurface();
		// A full back press on the activity pauses and shows the dialog without finishing.
		// Releasing back on the dialog then resumes play, as "Watch" does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(player.isPlaying());
		assertFalse(activity.isFinishing());
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isPlaying());
		assertNull(dialog());
	}

	@Test
	public void newSurfaceSeeksToTheSavedPositionBehindTheDialog() {
		createSurface();
		// After 3000 ms of play, userLeaving should store the position in seekMilliSec: 3000.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		controller.userLeaving();
		assertEquals(3000, MoviePlayerActivity.seekMilliSec);
		destroySurface();
		// The new surface, with seekMilliSec at 3000, should seek there and stay paused behind the
		// dialog until "Watch" is pressed.
		MediaPlayer player = createSurface();
		assertFalse(player.isPlaying());
		assertEquals(3000, player.getCurrentPosition());
		assertTrue(dialog().isShowing());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(player.isPlaying());
	}

	@Test
	public void seekPastTheEndStopsAtTheDurationAndShowsOneDialog() {
		createSurface();
		// pause already opens the dialog, so the surface created afterwards must not add a second
		// one; the count of shown dialogs stays 1.
		controller.pause();
		assertNotNull(dialog());
		// 15000 is 5000 past the end. The pending seek is expected at 10000, so the activity must
		// clamp before it seeks.
		MoviePlayerActivity.seekMilliSec = DURATION + 5000;
		// Keeps the seek pending: the shadow would clamp it itself on completing it.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setSeekDelay(-1));
		destroySurface();
		MediaPlayer player = createSurface();
		assertEquals(DURATION, shadowOf(player).getPendingSeek());
		assertFalse(player.isPlaying());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}

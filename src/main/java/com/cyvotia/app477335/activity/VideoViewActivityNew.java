/*
 * Full-screen landscape video player. onCreate wires listener objects to the VideoView, seek bar
 * and buttons, then sets the URI from the "url" extra while a cancelable loading dialog shows. The
 * controls and navigation views fade out after 5000 ms through a task on a daemon Timer.
 * showControls and scheduleHideTask bring them back and re-arm that timer, and control
 * interactions reset it. Fields are package-private so that the listener and task classes in this
 * package read and change them directly.
 */
package com.cyvotia.app477335.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.media.audio.AudioController;
import com.cyvotia.app477335.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity
{
	/**
	 * Daemon timer for the hide task; it is cancelled in onDestroy, after which it can no longer
	 * schedule tasks.
	 */
	private final Timer timer = new Timer(true);
	/**
	 * Whole-number format for the buffering percentage shown in the loading dialog.
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");
	VideoView videoView;
	/**
	 * Starts true because the layout shows the controls; hideControls and showControls only fade
	 * when this differs from the requested state.
	 */
	boolean controlsVisible = true;
	VideoProgressThread progressThread;
	/**
	 * The single pending hide task, replaced every time scheduleHideTask runs.
	 */
	private ProgressTimerTask hideTask;
	private final int hideDelayMs = 5000;
	boolean playerStarted = false;
	/**
	 * Read from the video.buffer.percent setting in onCreate.
	 */
	float bufferPercent = 0;
	ImageButton playButton = null;
	AudioController audioPlayer;

	final void startPlayer()
	{
		playerStarted = true;
	}

	final void hideControls()
	{
		if (controlsVisible)
		{
			final View controls = findViewById(R.id.video_controls);
			final View nav = findViewById(R.id.video_navigation);
			fadeOut(controls);
			fadeOut(nav);
			controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Make sure volume control is for audio.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Set up the base view.
		setContentView(R.layout.videoview);

		// Instantiate the audio player now.
		audioPlayer = new AudioController();
		// Connects with null URL and title arguments, passing only the VideoAudioCallback.
		audioPlayer.connect(this, null, null, null, null, new VideoAudioCallback(this));

		bufferPercent = SystemManager.getInstance().getConfig().getSettingsStore().getFloat("video.buffer.percent");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Set up media playback.
		final SeekBar seeker = (SeekBar) findViewById(R.id.video_progress);

		// Grab controls for later event handling.
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		Button backButton = (Button) findViewById(R.id.btn_video_back);

		// Extract the video URL from the incoming parameters.
		Uri uri = Uri.parse(getIntent().getExtras().getString("url"));

		// Setup the normal buffer spinner.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);
		// The dialog is cancelable, and cancelling it goes to VideoCancelListener.
		dialog.setOnCancelListener(new VideoCancelListener(this));
		videoView = (VideoView) findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));

		// Wire up default button actions.
		playButton.setOnClickListener(new VideoPlayPauseListener(this));
		backButton.setOnClickListener(new VideoBackClickListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this, seeker, dialog));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		// The URI is set last, after the prepared, error and completion listeners are attached, so
		// they are in place when loading starts.
		videoView.setVideoURI(uri);
		seeker.setOnSeekBarChangeListener(new VideoSeekListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Progress updates and the timer are stopped before playback stops, and each step is
		// guarded for fields that onCreate may not have set.
		if (progressThread != null) progressThread.requestStop();
		timer.cancel();
		if (videoView != null) videoView.stopPlayback();
		if (audioPlayer != null) audioPlayer.detach();
		playerStarted = false;
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (videoView != null)
		{
			videoView.pause();
			// Pausing also resets the button to the play icon, so it matches the paused state on
			// return.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Returning to the screen always shows the controls and restarts the 5000 ms hide
		// countdown.
		showControls();
		scheduleHideTask();
		super.onResume();
	}

	// //////////////////////////////////////////////////////////////////////////
	// INTERNAL METHODS
	// //////////////////////////////////////////////////////////////////////////
	final void cancelHideTask()
	{
		if (hideTask != null)
		{
			hideTask.cancel();
		}
	}

	final void scheduleHideTask()
	{
		// Cancelling first keeps at most one hide task pending.
		cancelHideTask();
		hideTask = new ProgressTimerTask(this);
		timer.schedule(hideTask, hideDelayMs);
	}

	final void showControls()
	{
		if (!controlsVisible)
		{
			final View controls = findViewById(R.id.video_controls);
			final View nav = findViewById(R.id.video_navigation);
			fadeIn(controls);
			fadeIn(nav);
			controlsVisible = true;
		}
	}

	private final void fadeIn(View controls)
	{
		ViewParent parent = controls.getParent();
		// Brought to the front of its parent so the fading-in view draws above its siblings.
		parent.bringChildToFront(controls);
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeIn.reset();
		// setFillAfter keeps the ending alpha after the animation, and ViewShowListener makes the
		// view visible as the fade begins.
		fadeIn.setAnimationListener(new ViewShowListener(this, controls));
		fadeIn.setFillAfter(true);
		controls.startAnimation(fadeIn);
	}

	final void fadeOut(final View controls)
	{
		Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOut.reset();
		// Fill-after holds the faded-out state once the animation ends.
		fadeOut.setAnimationListener(new ViewHideListener(this, controls));
		fadeOut.setFillAfter(true);
		controls.startAnimation(fadeOut);
	}
}

/*
 * Handles an audio link from the web page. It shows the audio bar and, unless the entry's audio is
 * already playing, resets the bar and prepares the player. The url argument is not read; the
 * source compared is always the entry's playable audio URL.
 */
package com.cyvotia.app477335.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.web.UrlCallback;

final class AudioStartListener implements UrlCallback {
	private WebViewActivity activity;

	AudioStartListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void invoke(String url) {
    	activity.showAudioBar();
        boolean playing = activity.audioPlayer.isPlaying();
        String currentUrl = activity.audioPlayer.getUrl();
        boolean newSource = false;
        
        // A null current URL counts as a new source, as does any URL that differs from the
        // entry's.
        if (currentUrl == null || !activity.entry.getPlayableAudioUrl().equals(currentUrl)) {
        	newSource = true;
        }
        
        // Only a playing player is paused before the new source is prepared.
        if (newSource && playing) {
        	activity.audioPlayer.pause();
        }
        
    	// Same source already playing does nothing more. Same source paused, or any new source,
    	// shows only the spinner, zeroes both seek bar progresses and prepares.
    	if (!playing || newSource) {
    		View audioPlayer = activity.findViewById(R.id.audio_player);
    		ImageView playButton = (ImageView) audioPlayer.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView) audioPlayer.findViewById(R.id.audiobar_pause);
            ProgressBar progressBar = (ProgressBar) audioPlayer.findViewById(R.id.audiobar_spinner);

            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
    		
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.prepare();
    	}
	}
}

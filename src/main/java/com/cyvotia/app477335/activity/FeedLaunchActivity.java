/*
 * Acts as a launch step: it shows a loading screen, makes sure the components and the database
 * component are started, and builds an intent for WebViewActivity that carries all of this
 * activity's extras. The feed at the url extra is then loaded, and the FeedLaunchListener receives
 * that prepared intent. Any exception in this setup is reported, and the audio service is then
 * stopped.
 */
package com.cyvotia.app477335.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.error.ErrorReporter;
import com.cyvotia.app477335.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                setContentView(R.layout.loading_screen);
                // Zero turns off window animations, so the loading screen appears without a
                // transition.
                getWindow().setWindowAnimations(0);
                SystemManager.getInstance().start(this);
                // The database component is started again directly after SystemManager.start.
                SystemManager.getInstance().getDatabase().start(this);

                Intent nextIntent = new Intent(this,WebViewActivity.class);
                Bundle extras = getIntent().getExtras();
                // Needs extras on the launching intent; the extras are copied whole into the next
                // intent.
                nextIntent.putExtras(extras);
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                String entry_url = getIntent().getExtras().getString("id");
                // An id extra is used as entry_url only when entry_url itself is missing and id is
                // present.
                if (getIntent().getExtras().getString("entry_url") == null && entry_url != null) {
                    // getExtras() returns a copy, so the extra is put on the intent itself
                    nextIntent.putExtra("entry_url", entry_url);
                }

                String url = getIntent().getExtras().getString("url");
                // The listener keeps nextIntent for use after the feed load.
                SystemManager.getInstance().getFeeds().getFeedService().load(url, new FeedLaunchListener(
                        this,nextIntent));

            } catch (Exception e) {
                ErrorReporter.report(e);
                // On failure, a new AudioController is connected, released and stopped, which stops
                // the audio service. Its own errors are reported separately so the first report
                // still goes out.
                AudioController audioController = null;
                try {

                        audioController = new AudioController();
                        audioController.connect(this, null, null, null, null, null);
                        audioController.release();
                        audioController.stopAudio();
                } catch (Exception e1) {
                    ErrorReporter.report(e1);
                }
            }
        }

}

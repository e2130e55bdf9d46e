/*
 * Shows one album image full screen with its caption. onCreate makes sure the components are
 * running, builds the layout through ActionBarLauncher, hands the flipper, image view and caption
 * view to an ImageFlipLoader, and asks the image cache to load the url with an ActivityCallback.
 * Messages arriving with what 10002 are passed to that loader, and its bitmap is released in
 * onDestroy.
 */
package com.cyvotia.app477335.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.socialui.ActionBarLauncher;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.album.callback.ActivityCallback;
import com.cyvotia.app477335.album.image.ImageFlipLoader;

public class AlbumImageActivity extends BaseActivity {

    private ImageFlipLoader imageViewer;
    private ActivityCallback imageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts the components (config, image cache) when created without MainActivity running.
        SystemManager.getInstance().start(this);
        // The launching intent must carry extras; if getExtras() returned null, this line would
        // throw NullPointerException.
        String url = getIntent().getExtras().getString("url");
        String feed_url = getIntent().getExtras().getString("feed_url");
        String caption = getIntent().getExtras().getString("caption");

        ActionBarLauncher actionBarLauncher = new ActionBarLauncher();
        View view = actionBarLauncher.showActionBar(this, R.layout.album_image_view, feed_url, url, caption);
        setContentView(view);

        ViewFlipper flipper=(ViewFlipper)findViewById(R.id.album_content_flipper);
        ImageView imageView=(ImageView)findViewById(R.id.album_image);
        TextView captionView=(TextView)findViewById(R.id.album_caption);
        // Resets the flipper to its first child before the load starts.
        flipper.setDisplayedChild(0);
        if (imageViewer !=null){
            SettingsComponent.getLogger().info("Disposing image");
            imageViewer.releaseBitmap();
        }
        imageViewer = new ImageFlipLoader(flipper, imageView, captionView, url,caption);
        imageCallback = new ActivityCallback(this);
        SystemManager.getInstance().getImages().getImageCache().load(url, imageCallback);
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case 10002:
                imageViewer.handleMessage(this,msg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmap before super.onDestroy runs.
        if (imageViewer !=null){
            SettingsComponent.getLogger().info("Disposing image");
            imageViewer.releaseBitmap();
        }
        super.onDestroy();
    }
}

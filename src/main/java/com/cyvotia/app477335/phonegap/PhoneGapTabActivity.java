/*
 * Screen that wraps the web content in a single-tab TabActivity. It sets the section title from
 * the launching intent and adds one tab running PhoneGapActivityGroup with the same extras. When
 * ads are enabled it shows an ad in the marker layout. It binds the section list so that picking a
 * section finishes this screen with a result. The ad view is shared with LayoutAttacher and
 * FinishOnResultHandler and torn down in onDestroy.
 */
package com.cyvotia.app477335.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
	
    /**
     * Package-private so LayoutAttacher can add it to the layout once loaded; it stays null when
     * ads are disabled.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);

        // Requires the launching intent to carry extras; the section title itself is optional.
        String titleText = getIntent().getExtras().getString("section");
        if(titleText != null) {
            TextView title = (TextView)findViewById(R.id.slider_text);
            title.setText(titleText);
        }
        
        TabHost tabHost=getTabHost();

        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                .setContent(intent));

        tabHost.setCurrentTab(0);

        
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_marker);
        if (SystemManager.getInstance().getAds().isAdsEnabled()) {
    		adView = SystemManager.getInstance().getAds().createView(this, layout); 
    		SystemManager.getInstance().getAds().show(adView, new LayoutAttacher(this, layout));
        }
        
        // adView is null here when ads are disabled.
        SectionListBinder.bind(this, new FinishOnResultHandler(this, adView));
    }
    
    @Override
    protected void onDestroy() {
        if ( adView != null ) {
            // The parent is null when the ad never loaded.
            if ( adView.getParent() != null ) ((ViewGroup) adView.getParent()).removeView(adView);
            if ( adView instanceof WebView ) ((WebView) adView).destroy();
            adView = null;
        }
        
        super.onDestroy();
    }
    
	@Override
	public void onBackPressed() {
        // Finishes without an exit animation, matching the zero window animations set in onCreate.
        finish();
        overridePendingTransition(0, 0);
	}
	

}

/*
 * Hosts PhoneGapActivity as an embedded child activity. It starts the child through the local
 * activity manager with this group's own intent extras and shows the child's window as this
 * group's content.
 */
package com.cyvotia.app477335.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent childIntent = new Intent(this, PhoneGapActivity.class);
		childIntent.putExtras(this.getIntent().getExtras());
		Window window = getLocalActivityManager().startActivity("PhoneGapActivity", childIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        setContentView(window.getDecorView());
	}

}

/*
 * Shows the fortestsonly layout in an untitled BaseActivity window and does nothing else.
 */
package com.cyvotia.app477335.activity;

import android.os.Bundle;

import com.cyvotia.app477335.R;

/**
 * Used for testing
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);

    }

}

package com.zenvirix.youchuangbeike.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** tmp dev placeholder */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.widget.FrameLayout f = new android.widget.FrameLayout(this);
		f.setId(android.R.id.content + 1);
		setContentView(f);
		com.zenvirix.youchuangbeike.base.AlbetiaApplication.connectRongIM(this);
	}
}

package com.zenvirix.youchuangbeike.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** tmp dev placeholder */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.widget.FrameLayout f = new android.widget.FrameLayout(this);
		f.setId(0x7f7f0001);
		setContentView(f);
		getSupportFragmentManager().beginTransaction().add(0x7f7f0001, new com.zenvirix.youchuangbeike.fragment.MainHealthyFragment()).commitNow();
		com.zenvirix.youchuangbeike.base.AlbetiaApplication.connectRongIM(this);
	}
}

/*
 * Starts VideoPlayActivity from the intent that AppUtils.startVideoPlay builds, then plays out the
 * video's life by hand through ShadowVideoView: the URI being set, the prepared callback and a
 * pause.
 */
package com.zenvirix.youchuangbeike.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * A video (as an advert's detail opens it through AppUtils.startVideoPlay): the cover shows until
 * the video is prepared, then it plays; leaving pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	@Test
	public void theVideoPlaysOnceReady() {
		// The page that opens it: an advert's detail
		Activity host = Robolectric.setupActivity(Activity.class);
		AppUtils.startVideoPlay(host, "http://127.0.0.1/files/advert.mp4", "http://127.0.0.1/img/e53935.png");
		Intent intent = shadowOf(host).getNextStartedActivity();
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		VideoView video = activity.findViewById(R.id.vv_video_play);
		View cover = activity.findViewById(R.id.img_video_play_cover);
		// The first URL given to startVideoPlay is what the VideoView receives.
		assertEquals("http://127.0.0.1/files/advert.mp4", shadowOf(video).getVideoURIString());
		assertEquals(View.VISIBLE, cover.getVisibility());

		// The shadow does not prepare media on its own, so the test calls the listener the
		// activity registered and passes a null player, which that listener therefore must not
		// touch.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, cover.getVisibility());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// Calling onPause directly runs only the activity's own pause code, and that code has to
		// pause the video.
		activity.onPause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
	}
}

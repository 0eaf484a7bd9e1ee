/*
 * Plays the video from the url extra in a VideoView with standard media controls and shows the
 * cover from the img extra until the player is prepared.
 */
package com.zenvirix.youchuangbeike.base;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * 视频播放界面<br/>
 * Intent中"url"为视频地址，"img"为视频封面，封面显示到视频开始播放
 */
public class VideoPlayActivity extends HHBaseActivity implements MediaPlayer.OnPreparedListener {

	private VideoView videoView;
	private ImageView coverImageView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_video_play, null);
		videoView = getViewByID(view, R.id.vv_video_play);
		coverImageView = getViewByID(view, R.id.img_video_play_cover);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.video_play);
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img, getIntent().getStringExtra("img"),
				coverImageView);
		videoView.setMediaController(new MediaController(getPageContext()));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
	}

	@Override
	public void initListeners() {
		// Playback starts only in onPrepared, so the cover stays visible while the video loads.
		videoView.setOnPreparedListener(this);
	}

	/**
	 * 视频准备好后隐藏封面并开始播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		coverImageView.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback while the screen is not in the foreground; this class has no matching
		// resume.
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		// Stops the player before the base class tears the screen down.
		videoView.stopPlayback();
		super.onDestroy();
	}
}

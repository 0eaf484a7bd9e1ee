package com.zenvirix.youchuangbeike.base;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.albetia.hhbaseutils.TipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

/**
 * 播放视频<br/>
 * 视频地址为"url"，封面图片为"img"；封面显示到视频可以播放为止
 */
public class VideoPlayActivity extends HHBaseActivity {

	private VideoView videoView;
	private ImageView coverImage;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_video_play, null);
		videoView = getViewByID(view, R.id.vv_video_play);
		coverImage = getViewByID(view, R.id.img_video_play_cover);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.video_play);
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img, getIntent().getStringExtra("img"),
				coverImage);
		videoView.setMediaController(new MediaController(getPageContext()));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
	}

	@Override
	public void initListeners() {
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				coverImage.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				coverImage.setVisibility(View.VISIBLE);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				coverImage.setVisibility(View.VISIBLE);
				TipUtils.getInstance().showToast(getPageContext(), R.string.video_play_failed);
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}
}

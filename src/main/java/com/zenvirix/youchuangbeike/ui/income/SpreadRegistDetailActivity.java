/*
 * Shows a promotion-registration poster and its QR code, taken straight from the img and codeUrl
 * intent extras without any request. The page is marked loaded at creation, and onPageLoad does
 * nothing. The top bar's more button is relabelled as share. Tapping it builds a share model from
 * the title and url extras, an empty description and the app logo as thumbnail, then opens the
 * share window.
 */
package com.zenvirix.youchuangbeike.ui.income;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.manager.DefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 推荐注册详情
 *
 */
public class SpreadRegistDetailActivity extends HHShareActivity {

	private ImageView posterImage, qrCodeImage;

	@Override
	public boolean initOnCreate() {
		// Nothing is fetched, so the page is put into the success state at once.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_spread_regist_detail, null);
		posterImage = (ImageView) getViewByID(view,
				R.id.img_spread_regist_detail);
		qrCodeImage = (ImageView) getViewByID(view,
				R.id.img_spread_regist_detail_code);
		DefaultTopViewManager topBar = getTopManager().getAvailableManager();
		TextView rightText = topBar.getMoreTextView();
		rightText.setText(R.string.share);
		rightText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
		topBar.getMoreLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HHShareModel shareModel = new HHShareModel();
				shareModel
						.setTitle(getIntent().getStringExtra("title"));
				shareModel.setDescription("");
				// decodeResource can return null, so the thumbnail is set only when decoding
				// produced a bitmap.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.share_logo);
				if (bitmap != null) {
					shareModel.setThumpBitmap(bitmap);
				}
				shareModel.setLinkUrl(getIntent().getStringExtra(
						"url"));
				showShareWindow(shareModel);
			}
		});
		return view;
	}

	@Override
	public void initValues() {
		String detailTitle =getIntent().getStringExtra("title");
		String img = getIntent().getStringExtra("img");
		String codeUrl = getIntent().getStringExtra("codeUrl");
		// An empty title falls back to the default string. Titles over 16 characters are cut to
		// their first 15 plus "...", so a 20-character title shows as 18 characters. A title of
		// exactly 16 characters is shown whole.
		if (TextUtils.isEmpty(detailTitle)) {
			setPageTitle(R.string.spread_regist);
		} else if (detailTitle.length()>16) {
			detailTitle = detailTitle.substring(0 , 15);
			setPageTitle(detailTitle+"...");
		}else {
			setPageTitle(detailTitle);
		}
		// Both images show default_img as their placeholder when loaded from the extra URLs.
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img, img,
				posterImage);
		ImageLoader.getInstance().loadImage(getPageContext(), R.drawable.default_img, codeUrl,
				qrCodeImage);
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void onShareFinishListener(int platform, int stCode) {
		
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> pathList) {
		
	}
}

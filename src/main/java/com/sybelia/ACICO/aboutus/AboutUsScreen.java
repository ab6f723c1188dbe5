/*
 * Shows an about-us page filled from a network response. onCreate inflates the layout, and
 * initView looks up the views, hides the content container and starts a NetworkRequest with this
 * activity as its listener. When onSuccess gets an "AboutUs" response holding an AboutUsPojo, it
 * reveals the container and fills the three texts and two images. Any other result for that type
 * keeps the container hidden and shows the result as a toast. The slider button hands off to
 * Util.callSlider, and the other listener callbacks do nothing.
 */
package com.sybelia.ACICO.aboutus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.imageloader.ImageLoaderSupport;
import com.sybelia.ACICO.networkrequest.INetworkListener;
import com.sybelia.ACICO.networkrequest.NetworkRequest;
import com.sybelia.ACICO.pojo.AboutUsPojo;
import com.sybelia.ACICO.pojo.DataParser;
import com.sybelia.ACICO.util.Util;

public class AboutUsScreen extends Activity implements View.OnClickListener, INetworkListener{

	private TextView mTitleTv = null;
	private TextView mSubTitleTv = null;
	private TextView mDescriptionTv = null;
	private ImageView mLogoIv = null;
	private ImageView mImageIv = null;
	private LinearLayout mContentLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_screen);
		initView();
	}

	private void initView() {

		mContentLayout = (LinearLayout)findViewById(R.id.contentLL);
		// Kept invisible until a response arrives so empty texts and placeholder images are not
		// shown; only the AboutUsPojo branch of onSuccess makes it visible again.
		mContentLayout.setVisibility(View.INVISIBLE);

		mTitleTv = (TextView)findViewById(R.id.title_tv);
		mSubTitleTv = (TextView)findViewById(R.id.subtitle_tv);
		mDescriptionTv = (TextView)findViewById(R.id.description_tv);
		mLogoIv = (ImageView)findViewById(R.id.logo_iv);
		mImageIv = (ImageView)findViewById(R.id.image_iv);

		ImageView sliderIv = (ImageView)findViewById(R.id.slider_button);
		sliderIv.setOnClickListener(this);

		// The request is started only after every view field is assigned, because onSuccess writes
		// to those fields.
		NetworkRequest networkRequest = new NetworkRequest(
				AboutUsScreen.this, "https://api.example/apps/demo/index.php/api/super_admin/Superadmin_group/AboutUs_Content", "", this, "AboutUs", false, null,true, null);
		networkRequest.execute();
	}

	@Override
	public void onProcessStart() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.slider_button:
			Util.callSlider(AboutUsScreen.this, "aboutus");
			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(DataParser message, String type) {

		// Only responses whose type equals "AboutUs", ignoring case, are handled; this is the same
		// string given to the request in initView.
		if( type.equalsIgnoreCase("AboutUs"))
		{
			if (message.getObject() instanceof AboutUsPojo) {

				mContentLayout.setVisibility(View.VISIBLE);

				AboutUsPojo aboutUsPojo = (AboutUsPojo) message.getObject();
				mTitleTv.setText(aboutUsPojo.getTitle());
				mSubTitleTv.setText(aboutUsPojo.getSubTitle());
				mDescriptionTv.setText(aboutUsPojo.getDescription());

				ImageLoaderSupport imageLoader = new ImageLoaderSupport(AboutUsScreen.this);
				// The view's tag is set to the same URL that is passed to displayImage, and
				// R.drawable.logo is given as the fallback drawable.
				mLogoIv.setTag(aboutUsPojo.getLogoUrl());
				imageLoader.displayImage(aboutUsPojo.getLogoUrl(), AboutUsScreen.this, mLogoIv, R.drawable.logo);

				// The second image gets its own ImageLoaderSupport instance rather than reusing the
				// first.
				ImageLoaderSupport secondImageLoader = new ImageLoaderSupport(AboutUsScreen.this);
				mImageIv.setTag(aboutUsPojo.getImageUrl());
				secondImageLoader.displayImage(aboutUsPojo.getImageUrl(), AboutUsScreen.this, mImageIv, R.drawable.logo);

			} else {

				mContentLayout.setVisibility(View.INVISIBLE);
				// In this branch the result object is cast to String, so any non-AboutUsPojo
				// result for this type has to be a message string.
				Util.showToast(AboutUsScreen.this, (String) message.getObject());
			}
		}
	}

	@Override
	public void onSuccess(String message, String type) {

	}

	@Override
	public void onFailure(String errorMessage, String type) {

	}

	@Override
	public void onSucess(Bitmap image, String type) {

	}


}

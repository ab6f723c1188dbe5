/* Stand-in for the slide-out menu library (com.telveto.android.slideout), written from the app's calls only. */
package com.telveto.android.slideout;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Runs the menu activity: its layout holds the menu in slideout_placeholder and, over it, the picture kept by
 * SlideoutActivity.prepare, moved right so that only its kept width shows. Tapping that picture closes the menu.
 */
public class SlideoutHelper {

	/**
	 * activate must run before open, because it sets mCover and mOffset (screen width minus
	 * SlideoutActivity.sWidth), and open's slide starts from that offset.
	 */
	private static final int DURATION = 300;

	private final Activity mActivity;
	private ImageView mCover;
	private int mOffset;

	public SlideoutHelper(Activity activity) {
		mActivity = activity;
	}

	public void activate() {
		mActivity.setContentView(R.layout.slideout);
		mCover = (ImageView) mActivity.findViewById(R.id.slidedout_cover);
		mOffset = mActivity.getResources().getDisplayMetrics().widthPixels - SlideoutActivity.sWidth;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCover.getLayoutParams();
		params.leftMargin = mOffset;
		mCover.setLayoutParams(params);
		mCover.setImageBitmap(SlideoutActivity.sCover);
		mCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/** Slides the picture from where the screen was to its place beside the menu. */
	public void open() {
		TranslateAnimation slide = new TranslateAnimation(-mOffset, 0, 0, 0);
		slide.setDuration(DURATION);
		mCover.startAnimation(slide);
	}

	/** Ends the menu activity with no animation, so the screen it was opened from shows again. */
	public void close() {
		mActivity.finish();
		mActivity.overridePendingTransition(0, 0);
	}
}

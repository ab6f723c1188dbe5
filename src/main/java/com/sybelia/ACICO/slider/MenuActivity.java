/*
 * Activates the slide-out helper, adds MenuFragment to its placeholder once, then opens the menu.
 * Back closes the menu through the same helper, which code holding this activity reaches through
 * getSlideoutHelper.
 */
package com.sybelia.ACICO.slider;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telveto.android.slideout.SlideoutHelper;

/**
 * Hosts the slide-out MenuFragment over a picture of the screen that opened it (see Util.callSlider).
 * Back closes the menu and shows that screen again.
 */
public class MenuActivity extends FragmentActivity {

	private SlideoutHelper mSlideoutHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideoutHelper = new SlideoutHelper(this);
		mSlideoutHelper.activate();
		// After recreation the fragment manager restores MenuFragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(com.telveto.android.slideout.R.id.slideout_placeholder, new MenuFragment()).commit();
		}
		mSlideoutHelper.open();
	}

	@Override
	public void onBackPressed() {
		mSlideoutHelper.close();
	}

	public SlideoutHelper getSlideoutHelper() {
		return mSlideoutHelper;
	}
}

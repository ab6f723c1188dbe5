/* Stand-in for the slide-out menu library (com.telveto.android.slideout), written from the app's calls only. */
package com.telveto.android.slideout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Keeps a picture of the screen that opens the menu, for SlideoutHelper to show beside the menu. */
public class SlideoutActivity {

	static Bitmap sCover;
	static int sWidth;

	/**
	 * Takes a picture of the view with the given id and keeps it with width, the part of that picture (in px) that
	 * stays in sight at the right while the menu is open. A view that is not laid out yet gives no picture.
	 */
	public static void prepare(Activity activity, int id, int width) {
		View view = activity.findViewById(id);
		sCover = null;
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			sCover = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(sCover));
		}
		sWidth = width;
	}
}

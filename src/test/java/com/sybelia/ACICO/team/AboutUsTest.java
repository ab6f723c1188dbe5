/*
 * Tests the About Us screen: one run loads the stub server's content and waits until both of its
 * pictures are shown, the other hands the screen a failed reply through onSuccess and checks that
 * the content is hidden and the server's message is shown as a toast.
 */
package com.sybelia.ACICO.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sybelia.ACICO.aboutus.AboutUsScreen;
import com.sybelia.ACICO.xmlparser.AboutUsDataParser;

import org.junit.Test;

public class AboutUsTest extends TeamTest {

	@Test
	public void aboutUsShowsTheServersContentAndPictures() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "aboutus_ll");
		app.current(AboutUsScreen.class);
		assertEquals(View.VISIBLE, app.view("contentLL").getVisibility());
		assertEquals("Projects and tasks for teams", app.text("title_tv"));
		assertEquals("Plan, assign and track work together", app.text("subtitle_tv"));
		assertTrue(app.text("description_tv").startsWith("Create projects, split them into tasks"));
		// The server's pictures are plain squares: a blue logo and a green image.
		app.waitFor("the server's pictures", () -> centre("logo_iv") == 0xFF1E88E5 && centre("image_iv") == 0xFF43A047);
	}

	@Test
	public void aboutUsWithNoContentShowsTheServersMessage() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "aboutus_ll");
		AboutUsScreen screen = app.current(AboutUsScreen.class);
		AboutUsDataParser reply = new AboutUsDataParser();
		// A "false" status with a msg is parsed first, then passed to the same onSuccess callback
		// the screen uses for replies.
		reply.parserResponse("{\"status\":\"false\",\"msg\":\"No content yet.\"}");
		screen.onSuccess(reply, "AboutUs");
		assertEquals("No content yet.", app.toast());
		assertEquals(View.INVISIBLE, app.view("contentLL").getVisibility());
	}

	private int centre(String imageId) {
		Drawable shown = ((ImageView) app.view(imageId)).getDrawable();
		// Reads pixel (32, 32) of the bitmap; any drawable that is not a BitmapDrawable, or none
		// at all, yields 0.
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(32, 32) : 0;
	}
}

/*
 * Checks the user's own profile screen and the screen for another user's profile. Editing saves
 * the contact, department, notification box and a gallery picture, and the picture is sent turned
 * upright. A changed email asks first and logs out on yes. Each field is checked on save with its
 * own alert. A member's picture on a project screen opens that member's profile, or the user's
 * own.
 */
package com.sybelia.ACICO.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;

import com.sybelia.ACICO.LoginScreen;
import com.sybelia.ACICO.StubBackend;
import com.sybelia.ACICO.profile.OtherUserProfileScreen;
import com.sybelia.ACICO.profile.ProfileActivity;
import com.sybelia.ACICO.projectdetail.ProjectDetailActivity;
import com.sybelia.ACICO.xmlparser.UserProfileDataParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ProfileTest extends TeamTest {

	@Test
	public void myProfileIsEditedWithAPictureFromTheGallery() throws IOException {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "profile_image");
		ProfileActivity profile = app.current(ProfileActivity.class);
		// These are the values signUp leaves. The name field stays disabled until edit_iv is
		// tapped, and again after saving.
		assertEquals("Ann Lee", app.text("user_name_edt"));
		assertEquals("ann.lee@company.example", app.text("emailaddress"));
		assertEquals("Dev", app.text("department"));
		assertFalse(app.view("user_name_edt").isEnabled());

		app.click("edit_iv");
		app.type("contact_edt", "5550123");
		app.type("department", "Operations");
		// The box starts checked, so this tap turns notifications off, as the check after
		// reopening shows.
		app.click("notification_chk");
		app.click("profile_iv");
		app.click("gallary_btn");
		// The gallery button starts a chooser outside the app, so the test plays its result back
		// by hand further down.
		Intent picker = app.outsideIntents.get(app.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		// The picked picture is one the media store knows: its entry, then its file under the external storage.
		ContentValues entry = new ContentValues();
		entry.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
		entry.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri picked = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
		BufferedImage image = new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB);
		Graphics paint = image.getGraphics();
		paint.setColor(Color.ORANGE);
		paint.fillRect(0, 0, 300, 240);
		File file;
		try (Cursor stored = profile.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null)) {
			stored.moveToFirst();
			file = new File(stored.getString(0));
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		// Orientation 6 is the EXIF value for a picture to be turned 90 degrees clockwise. After
		// turning, the 300 by 240 picture must be 240 wide and 300 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		// Delivers the picked Uri as the chooser's result; settle lets the app finish handling it
		// before save is tapped.
		shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
		app.settle();

		app.click("savebutton");
		assertEquals("Profile updated successfully.", app.toast());
		assertFalse(app.view("user_name_edt").isEnabled());

		// Reopened through the menu, so the checks below read what was saved, not what was typed.
		menu("iv_menu", "profile_image");
		assertEquals("5550123", app.text("contact_edt"));
		assertEquals("Operations", app.text("department"));
		assertFalse(((CheckBox) app.view("notification_chk")).isChecked());
		// The picture's tag is the address the test later reads it back from. Using the tag as the
		// message shows it when the check fails.
		assertTrue(String.valueOf(app.view("profile_iv").getTag()), String.valueOf(app.view("profile_iv").getTag())
				.contains("avatar_"));
		// the picture is sent turned upright, as its orientation tag asks and as the screen shows it
		BufferedImage sent = ImageIO.read(new URL(String.valueOf(app.view("profile_iv").getTag())));
		assertEquals(240, sent.getWidth());
		assertEquals(300, sent.getHeight());
	}

	@Test
	public void changingTheEmailLogsOut() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "profile_image");
		app.click("edit_iv");
		app.type("emailaddress", "ann.new@company.example");
		app.click("savebutton");
		// Yes to the confirmation logs out. Logging in with the new address then shows the change
		// was stored.
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.current(LoginScreen.class);

		logIn("ann.new@company.example");
	}

	@Test
	public void otherUsersProfileOpensFromTheProjectsPeople() {
		String ann = signUp("Ann Lee");
		String bobId = idOf(signUp("Bob Stone"));
		// Bob makes the project with Ann and himself as its people, then sets his own profile on
		// the backend.
		project(bobId, "Bridge", idOf(ann), bobId);
		StubBackend.post("user/User_info/user_profile_update", "{\"user_id\":\"" + bobId + "\",\"full_name\":\"Bob Stone\","
				+ "\"email_id\":\"bob.stone@company.example\",\"contact\":\"5559876\",\"business_title\":\"Foreman\","
				+ "\"department\":\"Site\",\"notification\":\"1\",\"img\":\"\"}");

		logIn(ann);
		app.clickItem("project_list", 0);
		closeHelp();
		app.current(ProjectDetailActivity.class);
		// The order of the people row is not fixed, so Bob's row is found by his first name, and
		// Ann's is the other one.
		int bob = app.rowText("user_gallary", 0).equals("Bob") ? 0 : 1;
		assertEquals("Bob", app.rowText("user_gallary", bob));
		app.clickInRow("user_gallary", bob, "user_iv");
		app.current(OtherUserProfileScreen.class);
		assertEquals("Bob Stone", app.text("user_name_edt"));
		assertEquals("bob.stone@company.example", app.text("emailaddress"));
		assertEquals("5559876", app.text("contact_edt"));
		assertEquals("Foreman", app.text("businesstitle"));
		assertEquals("Site", app.text("department"));
		app.click("backbutton");
		app.current(ProjectDetailActivity.class);

		// Ann's own picture opens her own profile screen. Coming from the project, its iv_menu tap
		// leads back to the project screen.
		app.clickInRow("user_gallary", 1 - bob, "user_iv");
		app.current(ProfileActivity.class);
		assertEquals("Ann Lee", app.text("user_name_edt"));
		app.click("iv_menu");
		app.current(ProjectDetailActivity.class);

		// The server's failure reply has no img_path; its error text is the result.
		UserProfileDataParser failed = new UserProfileDataParser();
		failed.parserResponse("{\"status\":\"false\",\"error\":\"Invalid user id\"}");
		assertEquals("Invalid user id", failed.getObject());
	}

	@Test
	public void profileSaveChecksEachField() {
		logIn(signUp("Ann Lee"));
		menu("menubutton", "profile_image");
		app.click("edit_iv");
		saveShows("user_name_edt", "", "Please enter full name.", "Ann Lee");
		saveShows("emailaddress", "ann.lee", "Enter valid email address.", "ann.lee@company.example");
		saveShows("emailaddress", "ann@other.example",
				"Please enter a valid email address ending with @company.example eg: yourname@company.example",
				"ann.lee@company.example");
		// Putting the contact back to empty lets the later saves pass, so an empty contact is
		// accepted even though three digits are not.
		saveShows("contact_edt", "123", "Please enter valid contact no. in between 4-15  digits.", "");
		// A single space counts as no business title.
		saveShows("businesstitle", " ", "Please enter business title.", "Lead");
		saveShows("department", "", "Please enter department.", "Dev");

		// A changed address asks first; No puts the old one back.
		app.type("emailaddress", "ann.new@company.example");
		app.click("savebutton");
		app.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("ann.lee@company.example", app.text("emailaddress"));
		app.current(ProfileActivity.class);
	}

	/**
	 * Types a bad value, saves, checks the alert, closes it with its neutral button and types a
	 * good value back. The next save then fails only on the next field tried.
	 */
	private void saveShows(String field, String value, String alert, String restore) {
		app.type(field, value);
		app.click("savebutton");
		assertEquals(alert, app.alertMessage());
		app.answer(AlertDialog.BUTTON_NEUTRAL);
		app.type(field, restore);
	}
}

/*
 * Shows a full-screen help image chosen by the "screenName" intent extra, and closes with a
 * fade-out when the image is touched or the back key is pressed. initView must run after
 * setContentView so the layout's views can be found.
 */
package com.sybelia.ACICO.coachmark;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelia.ACICO.R;

/**
 * 
 * {@link CoachmarkActivity} is activity class which use for show coach mark
 * screen about app view screen.
 * 
 * 
 */
public class CoachmarkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coachmark_screen);
		initView();
	}

	private void initView() {
		LinearLayout coachMarkLL = (LinearLayout) findViewById(R.id.coachmark_ll);
		String screenName = getIntent().getStringExtra("screenName");

		// Stays 0 when no name matches, and a resource id of 0 clears the background instead of
		// setting an image.
		int backgroundImageRcsID = 0;

		// Names are matched ignoring case, so "dashboardcoachmark" also selects the dashboard
		// image; the extra must be present.
		if (screenName
				.equalsIgnoreCase("DashboardCoachMark")) {
			backgroundImageRcsID = R.drawable.dashboard_help;

		} else if (screenName
				.equalsIgnoreCase("AttachmentCoachMark")) {
			backgroundImageRcsID = R.drawable.attachment_help;

		} else if (screenName
				.equalsIgnoreCase("TaskAttachmentCoachMark")) {
			// Several screen names share one image, e.g. this one reuses the attachment help.
			backgroundImageRcsID = R.drawable.attachment_help;

		} else if (screenName
				.equalsIgnoreCase("TaskListCoachMark")) {
			backgroundImageRcsID = R.drawable.task_list_help;

		} else if (screenName
				.equalsIgnoreCase("ProjectDetailCoachMark")) {
			backgroundImageRcsID = R.drawable.project_detail_help;

		} else if (screenName
				.equalsIgnoreCase("ProjectGroupCoachMark")) {
			backgroundImageRcsID = R.drawable.project_group_help;

		} else if (screenName
				.equalsIgnoreCase("UserGroupCoachMark")) {
			backgroundImageRcsID = R.drawable.user_group_help;

		} else if (screenName
				.equalsIgnoreCase("AllTaskAttachmentCoachMark")) {
			backgroundImageRcsID = R.drawable.task_list_help;

		}

		// apply the help image of the given screen
		coachMarkLL.setBackgroundResource(backgroundImageRcsID);

		coachMarkLL.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				finish();
				// Enter animation 0 leaves the screen underneath unanimated while this one fades
				// out; it must follow finish().
				overridePendingTransition(0, R.anim.fade_out);
				return false;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes with the same fade as a touch.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			finish();
			overridePendingTransition(0, R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}

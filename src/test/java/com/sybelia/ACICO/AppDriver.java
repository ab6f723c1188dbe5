/*
 * Keeps its own stack of Screen records, each an ActivityController with the intent and request
 * code that opened it, and moves them through the lifecycle as Android would. followScreens picks
 * up the app's activity and service starts from Robolectric's shadows. settle calls it in a loop,
 * alongside idling the main looper and scanning other threads. Every user action ends in settle,
 * so the screen a caller inspects next is the one the app has arrived at. View lookups try the
 * popup, then the dialog, then the top screen, and describe prints all three for people and for
 * failure messages.
 */
package com.sybelia.ACICO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way Android would join its screens: it starts the activities the app asks
 * for, keeps them on a back stack, hands results back when one finishes, and lets the main looper and the
 * app's own network threads run. Tests and the app console (AppConsole) both drive the app through it.
 */
public class AppDriver {

	/** Intents the app sent out of itself (home screen, viewers, mail chooser). */
	public final List<Intent> outsideIntents = new ArrayList<Intent>();

	/**
	 * The head of the deque is the screen in front. push and peek work on the head, so iteration
	 * runs from top to bottom.
	 */
	private final Deque<Screen> stack = new ArrayDeque<Screen>();

	/** The screen opened last, even once it has gone. */
	private Activity lastOpened;

	/**
	 * requestCode is -1 for a screen started without asking for a result, and followScreens hands
	 * such a screen's result to nobody.
	 */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
	}

	/** Starts the app as the launcher does, on a phone whose storage is mounted. */
	public Activity launch() {
		// This is set before the first screen starts, so any storage check the app makes at start
		// already sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return start(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
	}

	/**
	 * Opens the screen as a fresh start with no request code, then lets it, and whatever it
	 * starts, run until quiet. The screen returned is the one on top at that point, which need not
	 * be the one asked for, for example when a splash screen has moved on.
	 */
	public Activity start(Intent intent) {
		open(intent, -1);
		settle();
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/**
	 * Casts the top screen to the expected class. If it is another class or there is no screen, it
	 * fails with the full screen description.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type) {
		Activity activity = current();
		if (!type.isInstance(activity)) {
			throw new AssertionError("Expected " + type.getSimpleName() + " but the screen is " + name(activity) + "\n" + describe());
		}
		return (T) activity;
	}

	/** Lets the app work (main looper, its threads, screens it starts or finishes) until it is quiet. */
	public void settle() {
		// The loop returns once nothing has happened for 150 ms of wall time. After 20 s in all it
		// stops anyway, without failing, even if the app never went quiet.
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() < end) {
			// Idleness is checked before idling, since idleFor empties the queue. The 50 ms idle
			// also runs delayed messages that come due within it.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Starting screens or services can post new work, and a background request will post
			// its result later, so either counts as busy and resets the quiet clock.
			busy |= followScreens() || appThreadWorking();
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 150) {
				return;
			}
			pause(15);
		}
	}

	/** True while another thread runs the app's code (a request in flight: AsyncTask, the communicator's thread). */
	private static boolean appThreadWorking() {
		// Looks at every thread but this one. A RUNNABLE thread with any frame from the app's
		// package counts as working, except frames of StubBackend, so the stub server's own
		// threads are not taken for app work.
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.sybelia.ACICO.")
							&& !frame.getClassName().startsWith(StubBackend.class.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Settles until the condition holds; fails with the screen's description after the timeout. */
	public void waitFor(String what, BooleanSupplier condition) {
		// Each round is a full settle, so the condition is only checked at quiet points. The time
		// limit is checked after the condition, so a condition that comes true in the last round
		// still passes.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			settle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what + "\n" + describe());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private boolean followScreens() {
		boolean changed = false;
		for (Iterator<Screen> it = stack.iterator(); it.hasNext();) {
			Screen screen = it.next();
			// The top screen is skipped here because it goes through the handover below, which
			// delivers its result. Finished screens lower down are destroyed with no result handed
			// back.
			if (screen.controller.get().isFinishing() && screen != stack.peek()) {
				screen.controller.pause().stop().destroy();
				it.remove();
				changed = true;
			}
		}
		if (!stack.isEmpty() && current().isFinishing()) {
			Screen done = stack.pop();
			ShadowActivity shadow = shadowOf(done.controller.get());
			// The result code and data are read before the screen is destroyed. The screen below
			// is then restarted, given the result and resumed, in that order, so its
			// onActivityResult runs before its onResume.
			int resultCode = shadow.getResultCode();
			Intent data = shadow.getResultIntent();
			done.controller.pause();
			if (!stack.isEmpty()) {
				Screen back = stack.peek();
				back.controller.restart();
				// Only a screen opened with a request code gets a result. receiveResult matches
				// the request by the intent the finished screen was opened with.
				if (done.requestCode >= 0) {
					shadowOf(back.controller.get()).receiveResult(done.intent, resultCode, data);
				}
				back.controller.resume();
			}
			done.controller.stop().destroy();
			changed = true;
		}
		ShadowActivity.IntentForResult next;
		// Each start that is found is opened at once, and opening can run code that starts more
		// screens, so the loop keeps reading until no start is left.
		while ((next = nextStarted()) != null) {
			open(next.intent, next.requestCode);
			changed = true;
		}
		Intent service;
		// A started service is created and given one start command with start id 1. The built
		// service is not kept, so it is never stopped or destroyed here.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService((Class<? extends Service>) type(service), service).create().startCommand(0, 1);
			changed = true;
		}
		return changed;
	}

	private ShadowActivity.IntentForResult nextStarted() {
		// Robolectric keeps the app's starts in two lists, whichever screen made them (any screen's shadow reads
		// them): take each start from both, or it is started again
		ShadowActivity.IntentForResult next = lastOpened == null ? null : shadowOf(lastOpened).getNextStartedActivityForResult();
		if (next != null) {
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	private static Class<?> type(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		// An intent with no component, or with another package's component, is not started. It is
		// recorded in outsideIntents instead, where tests and the console can read it.
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			outsideIntents.add(intent);
			return;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) type(intent);
		// With FLAG_ACTIVITY_CLEAR_TASK every screen is destroyed first. Otherwise the top screen
		// is only paused until the new one is set up.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				Screen old = stack.pop();
				old.controller.pause().stop().destroy();
			}
		} else if (!stack.isEmpty()) {
			stack.peek().controller.pause();
		}
		Screen screen = new Screen();
		screen.intent = intent;
		screen.requestCode = requestCode;
		// buildActivity only creates the activity. It is pushed and recorded as lastOpened before
		// setup, so current() already returns it while its onCreate and onResume run.
		screen.controller = Robolectric.buildActivity(type, intent);
		stack.push(screen);
		lastOpened = screen.controller.get();
		screen.controller.setup();
		// The screen just below the new one is stopped only after the new one has resumed, as
		// Android does when one screen covers another.
		Iterator<Screen> below = stack.iterator();
		below.next();
		if (below.hasNext()) {
			below.next().controller.stop();
		}
	}

	// ---- what the user sees ----

	/** The dialog on top of the screen, if one shows: the last shown of the screen's dialogs that still shows. */
	public Dialog dialog() {
		// Scans from the newest shown dialog down. A dialog that still shows but belongs to a
		// screen below the top is skipped.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && activity(shown.get(i).getContext()) == current()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/**
	 * Unwraps context wrappers, such as a dialog's themed context, down to the activity. It
	 * returns null when no layer is an activity.
	 */
	private static Activity activity(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	public AlertDialog alert() {
		Dialog dialog = dialog();
		if (!(dialog instanceof AlertDialog)) {
			throw new AssertionError("No alert shows\n" + describe());
		}
		return (AlertDialog) dialog;
	}

	/** The message of the alert on top. */
	public String alertMessage() {
		TextView message = (TextView) alert().findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** Clicks an alert button: AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
	public void answer(int which) {
		View button = alert().getButton(which);
		// A missing or hidden button fails instead of being clicked. An alert whose button was
		// given no text can still return that button view, but hidden.
		if (button == null || !button.isShown()) {
			throw new AssertionError("The alert has no such button");
		}
		button.performClick();
		settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public PopupWindow popup() {
		// Only the latest popup is checked, so once it is dismissed no popup counts as showing,
		// even if an older one still shows.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The view with this id name, looked up in the popup, the dialog or the screen on top. */
	public View view(String idName) {
		int id = id(idName);
		View found = null;
		if (popup() != null) {
			found = popup().getContentView().findViewById(id);
		}
		Dialog top = dialog();
		if (found == null && top != null) {
			found = top.findViewById(id);
		}
		if (found == null && current() != null) {
			found = current().findViewById(id);
		}
		if (found == null) {
			throw new AssertionError("No view @id/" + idName + "\n" + describe());
		}
		return found;
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	/** Touches a field and types into it, as a finger and keyboard can: not into a hidden, disabled or unfocusable one. */
	public void type(String idName, String text) {
		// The touch first gives the field focus, as a finger would. Typing is then refused on a
		// field that cannot take focus, even though setText alone would accept the text.
		View field = view(idName);
		if (field.isShown() && field.isEnabled()) {
			touch(field, 1, 1);
		}
		if (!field.isShown() || !field.isEnabled() || !field.isFocusable()) {
			throw new AssertionError("@id/" + idName + " takes no typing");
		}
		((EditText) field).setText(text);
		settle();
	}

	/** Presses the keyboard's action key on a field: the field gets the action its imeOptions declare. */
	public void pressAction(String idName) {
		TextView field = (TextView) shown(view(idName));
		EditorInfo keyboard = new EditorInfo();
		// A fresh EditorInfo filled by onCreateInputConnection carries the field's imeOptions.
		// Masking keeps only the action part, such as IME_ACTION_DONE, which performEditorAction
		// passes on to the field.
		field.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
		settle();
	}

	/** Clicks a view as a finger would: its click listener, else a touch. */
	public void click(String idName) {
		tap(view(idName));
	}

	public void tap(View view) {
		if (!shown(view).isEnabled()) {
			// a finger's tap does nothing on a disabled view
		} else if (view.hasOnClickListeners() || view instanceof CompoundButton) {
			view.performClick();
		} else {
			touch(view, 1, 1);
		}
		settle();
	}

	/** Touches a view at a point of its own (in pixels from its top left corner), as a finger would. */
	public void touch(View view, float x, float y) {
		shown(view);
		long now = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap. Both go straight to the view, so
		// a parent's touch interception is never consulted.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** The view, if it shows on the screen and no dialog covers it: a finger reaches no other. */
	private View shown(View view) {
		if (!view.isShown()) {
			throw new AssertionError("@id/" + idName(view) + " is not shown");
		}
		Dialog top = dialog();
		if (top != null && view.getRootView() != top.getWindow().getDecorView()) {
			throw new AssertionError("@id/" + idName(view) + " is under the dialog: close it first");
		}
		return view;
	}

	/** Presses the back key: the dialog on top takes it, else the screen (its onKeyDown, then onBackPressed). */
	public void back() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		Dialog top = dialog();
		if (top != null) {
			top.dispatchKeyEvent(down);
			top.dispatchKeyEvent(up);
		} else if (current() != null) {
			current().dispatchKeyEvent(down);
			current().dispatchKeyEvent(up);
		}
		settle();
	}

	/** The list (any AdapterView) with this id, or the one inside it (sticky headers). */
	public AdapterView<?> list(String idName) {
		View view = view(idName);
		AdapterView<?> list = findAdapterView(view);
		if (list == null) {
			throw new AssertionError("@id/" + idName + " holds no list");
		}
		return list;
	}

	private static AdapterView<?> findAdapterView(View view) {
		if (view instanceof AdapterView) {
			return (AdapterView<?>) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> inner = findAdapterView(((ViewGroup) view).getChildAt(i));
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/** The row view at this adapter position, as the list shows it. */
	public View row(String listId, int position) {
		AdapterView<?> list = list(listId);
		int first = list.getFirstVisiblePosition();
		// getChildAt takes a position among the laid-out children, so the adapter position is
		// shifted by the first visible one: position 7 with first 5 is child 2. A row that is not
		// laid out gets a new view from the adapter, one that is not attached to the list.
		View child = list.getChildAt(position - first);
		if (child == null || position < first) {
			child = list.getAdapter().getView(position, null, list);
		}
		return child;
	}

	public int count(String listId) {
		AdapterView<?> list = list(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Texts of one row of a list, joined by " | ". */
	public String rowText(String listId, int position) {
		StringBuilder out = new StringBuilder();
		texts(row(listId, position), out, " | ");
		return out.toString();
	}

	/** The row at this adapter position, the list scrolled to it first if it does not show, as a finger would. */
	private View shownRow(String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) shown(list(listId));
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			scrollTo(listId, position);
		}
		return row(listId, position);
	}

	public void clickItem(String listId, int position) {
		AdapterView<?> list = list(listId);
		// performItemClick calls the list's item click listener with the row, its position and the
		// adapter's id for it. A list with no listener does nothing.
		list.performItemClick(shownRow(listId, position), position, list.getAdapter().getItemId(position));
		settle();
	}

	public void longClickItem(String listId, int position) {
		AdapterView<?> list = list(listId);
		View row = shownRow(listId, position);
		if (list.getOnItemLongClickListener() != null) {
			// a list with no long-press of its own does nothing
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getAdapter().getItemId(position));
		}
		settle();
	}

	/** The view with this id inside one row of a list. */
	public View inRow(String listId, int position, String idName) {
		return row(listId, position).findViewById(id(idName));
	}

	/** Clicks the view with this id inside one row of a list. */
	public void clickInRow(String listId, int position, String idName) {
		tap(shownRow(listId, position).findViewById(id(idName)));
	}

	/** Long-presses the view with this id inside one row of a list. */
	public void longClickInRow(String listId, int position, String idName) {
		shown(shownRow(listId, position).findViewById(id(idName))).performLongClick();
		settle();
	}

	/** Scrolls a list until this row shows, as a finger's swipe would. */
	public void scrollTo(String listId, int position) {
		((AdapterView<?>) shown(list(listId))).setSelection(position);
		settle();
	}

	private static int id(String idName) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	// ---- what GCM and the notification shade do ----

	/** Delivers a push message as GCM does: a broadcast to the app's package, which its GCM receiver takes. */
	public void push(String userId, String message) {
		// GCM delivers with this action and names the app's package as the category. "message" and
		// "id" are the only payload sent.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra("message", message);
		intent.putExtra("id", userId);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		settle();
	}

	/** The notifications the app has posted and that show in the shade. */
	public StatusBarNotification[] notifications() {
		return notificationManager().getActiveNotifications();
	}

	/** Taps a notification in the shade: its intent is sent, and an auto-cancel one goes away. */
	public void tapNotification(int index) {
		StatusBarNotification shown = notifications()[index];
		try {
			// Sending the content intent does what the shade does on a tap. An activity it starts
			// is picked up by the settle below.
			shown.getNotification().contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		// Only auto-cancel notifications are removed, using the same tag and id they were posted
		// with.
		if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			notificationManager().cancel(shown.getTag(), shown.getId());
		}
		settle();
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// ---- describing the screen ----

	public String describe() {
		// Prints the screen, then the popup, then the dialog, then one line per notification title
		// and the last toast.
		StringBuilder out = new StringBuilder();
		Activity activity = current();
		out.append("== ").append(name(activity)).append(" ==\n");
		if (activity != null) {
			describe(activity.getWindow().getDecorView(), out, "");
		}
		if (popup() != null) {
			out.append("-- popup --\n");
			describe(popup().getContentView(), out, "");
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("-- dialog --\n");
			describe(dialog.getWindow().getDecorView(), out, "");
		}
		for (StatusBarNotification shown : notifications()) {
			out.append("(notification: ").append(shown.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))
					.append(")\n");
		}
		String toast = toast();
		if (toast != null) {
			out.append("(last toast: ").append(toast).append(")\n");
		}
		return out.toString();
	}

	private void describe(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(view);
		// A list prints as its row count and one line per row currently laid out, numbered by
		// adapter position. Its children are not walked any further.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			if (id == null && view.getParent() instanceof View) {
				// a list inside a view that carries the id (sticky headers) is answered under that id
				id = idName((View) view.getParent());
			}
			out.append(indent).append("list ").append(id).append(": ").append(list.getAdapter().getCount()).append(" rows\n");
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(list.getChildAt(i), row, " | ");
				checks(list.getChildAt(i), row);
				out.append(indent).append("  ").append(list.getFirstVisiblePosition() + i).append(": ").append(row).append('\n');
			}
			return;
		}
		if (view instanceof WebView) {
			out.append(indent).append("web page ").append(id).append(": ").append(((WebView) view).getUrl()).append('\n');
		} else if (view instanceof LineChart) {
			out.append(indent).append("chart ").append(id).append(": ").append(view.getWidth()).append(" x ")
					.append(view.getHeight()).append(" px\n");
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String kind = view instanceof EditText ? "field" : view instanceof CompoundButton ? "check"
					: view.isClickable() ? "button" : "text";
			String text = textView.getText().toString();
			if (text.isEmpty() && textView.getHint() != null && textView.getHint().length() > 0 && view instanceof EditText) {
				text = "(" + textView.getHint() + ")";
			}
			if (view instanceof CompoundButton) {
				text += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
			}
			// an alert's buttons print the command that presses them
			String press = view.getId() == android.R.id.button1 ? " (ok)" : view.getId() == android.R.id.button2 ? " (cancel)"
					: view.getId() == android.R.id.button3 ? " (neutral)" : "";
			// A text view with neither text nor an id name would print an empty line that no
			// command can reach, so it is left out.
			if (!text.isEmpty() || id != null) {
				out.append(indent).append(kind).append(press).append(id == null ? "" : " " + id).append(": ").append(text).append('\n');
			}
		} else if (view instanceof ImageView && id != null && (view.hasOnClickListeners() || view.isClickable())) {
			out.append(indent).append("icon ").append(id).append('\n');
		} else if (id != null && view.hasOnClickListeners()) {
			out.append(indent).append("tap ").append(id).append('\n');
		} else if (id != null && shadowOf(view).getOnTouchListener() != null) {
			out.append(indent).append("touch ").append(id).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out, indent);
			}
		}
	}

	private static void texts(View view, StringBuilder out, String separator) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts are gathered depth first, and the separator goes only between two texts: "a" then
		// "b" gives "a | b".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			if (out.length() > 0) {
				out.append(separator);
			}
			out.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out, separator);
			}
		}
	}

	/** Appends the state of each check box in a row, for a person reading the screen. */
	private static void checks(View view, StringBuilder out) {
		if (view instanceof CompoundButton && view.getVisibility() == View.VISIBLE) {
			out.append(((CompoundButton) view).isChecked() ? " [x] " : " [ ] ").append(idName(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				checks(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static String idName(View view) {
		// Ids at or above 0x7f000000 belong to the app's own resources. A lower id gets a name
		// only on an AdapterView, so a list such as android:id/list is still addressable while
		// other framework or generated ids return null.
		if (view.getId() == View.NO_ID || view.getId() < 0x7f000000 && !(view instanceof AdapterView)) {
			return null;
		}
		try {
			// Android's own ids (android:id/list) as android:list, the name the commands take
			return (view.getId() < 0x7f000000 ? "android:" : "") + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String name(Activity activity) {
		return activity == null ? "(no screen)" : activity.getClass().getSimpleName();
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

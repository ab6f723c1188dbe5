/*
 * Runs the app inside a single JUnit test so that Robolectric can host it, then reads commands
 * from standard input until the input ends or "quit" is typed. Each line is split into a command
 * word, a first argument and the rest, which AppDriver turns into taps, typing, dialog answers and
 * pushes. After every command it prints any intents the app sent out during that command, then the
 * driver's description of the screen.
 */
package com.sybelia.ACICO;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the app: its launcher screen under Robolectric (the app's host here), with its traffic pointed at the stub
 * backend on this machine, and lets a person use it from the terminal. After each command it prints the screen on top
 * and its texts. Not a test of the suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

	private static final String HELP = "commands: type <id> <text> | key <id> (keyboard's action key) | click <id>"
			+ " | touch <id> <x> <y> | item <list> <n> | long <list> <n> | tap <list> <n> <id> | longtap <list> <n> <id>"
			+ " | scroll <list> <n> | ok | cancel | neutral | date <yyyy> <m> <d> | time <h> <m> | back"
			+ " | push <user id> <message> (a GCM message) | notification <n> (tap it) | show | quit";

	/**
	 * The first argument, if given, is the stub backend's port, 8765 otherwise. It travels as a
	 * system property because the test method takes no arguments.
	 */
	public static void main(String[] args) {
		System.setProperty("stub.port", args.length > 0 ? args[0] : "8765");
		// Only the run method is run through JUnit, so the Robolectric runner sets up the app's
		// environment before it starts.
		Result result = new JUnitCore().run(Request.method(AppConsole.class, "run"));
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures().get(0).getTrace());
		}
		// System.exit ends the process even while threads the app started are still running.
		System.exit(0);
	}

	@Test
	public void run() throws Exception {
		// in the app's sandbox, as the tests do: TLS set up before it would not work there
		StubBackend.useProxy(Integer.getInteger("stub.port"));
		AppDriver app = new AppDriver();
		app.launch();
		System.out.println(HELP);
		System.out.println("(the phone's storage: " + Environment.getExternalStorageDirectory() + ")");
		System.out.print(app.describe());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		System.out.print("> ");
		System.out.flush();
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			// A line splits into at most three parts, so a typed text or a push message keeps its
			// spaces in the third part. Commands that need more numbers split that part again.
			String[] word = line.trim().split("\\s+", 3);
			// The size is remembered so that only the intents sent during this command are printed
			// below.
			int sent = app.outsideIntents.size();
			try {
				switch (word[0]) {
				case "type":
					app.type(word[1], word.length > 2 ? word[2] : "");
					break;
				case "key":
					app.pressAction(word[1]);
					break;
				case "click":
					app.click(word[1]);
					break;
				case "touch":
					String[] at = word[2].split("\\s+");
					app.touch(app.view(word[1]), Float.parseFloat(at[0]), Float.parseFloat(at[1]));
					break;
				case "item":
					app.clickItem(word[1], Integer.parseInt(word[2]));
					break;
				case "long":
					app.longClickItem(word[1], Integer.parseInt(word[2]));
					break;
				case "tap":
					String[] rest = word[2].split("\\s+");
					app.clickInRow(word[1], Integer.parseInt(rest[0]), rest[1]);
					break;
				case "longtap":
					String[] inRow = word[2].split("\\s+");
					app.longClickInRow(word[1], Integer.parseInt(inRow[0]), inRow[1]);
					break;
				case "scroll":
					app.scrollTo(word[1], Integer.parseInt(word[2]));
					break;
				case "push":
					app.push(word[1], word.length > 2 ? word[2] : "");
					break;
				case "notification":
					app.tapNotification(Integer.parseInt(word[1]));
					break;
				case "ok":
					app.answer(AlertDialog.BUTTON_POSITIVE);
					break;
				case "cancel":
					app.answer(AlertDialog.BUTTON_NEGATIVE);
					break;
				case "neutral":
					app.answer(AlertDialog.BUTTON_NEUTRAL);
					break;
				case "date":
				case "time":
					Dialog dialog = app.dialog();
					// The numbers may fall across the second and third parts, so they are joined
					// and split again: "time 9 30" gives n = [9, 30]. For a date the month is
					// lowered by one because DatePickerDialog counts months from 0.
					String[] n = (word[1] + " " + (word.length > 2 ? word[2] : "")).trim().split("\\s+");
					if (dialog instanceof DatePickerDialog) {
						((DatePickerDialog) dialog).updateDate(Integer.parseInt(n[0]), Integer.parseInt(n[1]) - 1, Integer.parseInt(n[2]));
					} else if (dialog instanceof TimePickerDialog) {
						((TimePickerDialog) dialog).updateTime(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
					} else {
						throw new AssertionError("No date or time picker shows");
					}
					app.answer(AlertDialog.BUTTON_POSITIVE);
					break;
				case "back":
					app.back();
					break;
				case "show":
					app.settle();
					break;
				default:
					System.out.println(HELP);
				}
			} catch (RuntimeException | AssertionError e) {
				System.out.println("! " + e.getMessage());
			}
			for (Intent intent : app.outsideIntents.subList(sent, app.outsideIntents.size())) {
				System.out.println("(the app sent out: " + sent(intent) + ")");
			}
			System.out.print(app.describe());
			System.out.print("> ");
			System.out.flush();
		}
	}

	/** An intent the app sent out; for a chooser, the intent it offers, with what it carries. */
	private static String sent(Intent intent) {
		// Only a chooser is unwrapped, to show the intent it offers. Any other intent is printed
		// through its own toString.
		Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
		if (inner == null) {
			return intent.toString();
		}
		String subject = inner.getStringExtra(Intent.EXTRA_SUBJECT);
		Object file = inner.getParcelableExtra(Intent.EXTRA_STREAM);
		return "a chooser for " + inner.getAction() + ", type " + inner.getType()
				+ (subject == null ? "" : ", subject " + subject) + (file == null ? "" : ", file " + file)
				+ (inner.getData() == null ? "" : ", data " + inner.getData());
	}
}

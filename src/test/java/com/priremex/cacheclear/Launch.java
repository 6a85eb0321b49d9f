package com.priremex.cacheclear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the application from the manifest, then MainActivityGroup or
 * the activity named by -Dactivity. -Dapps=package:cacheBytes,... installs apps with caches first,
 * -Dclip=text puts a clip on the clipboard, -Dfree=bytes sets the free memory, -Dclick=id,... clicks views by id name (id#2: the third
 * with that id), by text or "back" in turn, following the screens they start and running the
 * services; -Dbroadcast=action,... then sends broadcasts. Prints the texts on screen and saves target/launch.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * Screens left behind when the app moved on to another screen of its own; "back" pops them in
	 * reverse order.
	 */
	private static final java.util.ArrayDeque<Activity> screens = new java.util.ArrayDeque<Activity>();
	/**
	 * Running services by class name, kept in start order for the final listing. A second start of
	 * a running service reuses its controller and only delivers another start command.
	 */
	private static final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.LinkedHashMap<String, ServiceController<? extends Service>>();

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Each entry is package:cacheBytes. The default "" and trailing commas give empty entries,
		// which are skipped. An entry without ":" or with a non-number size throws.
		for (String app : System.getProperty("apps", "").split(",")) {
			if (app.isEmpty())
				continue;
			String[] parts = app.split(":");
			PackageInfo info = new PackageInfo();
			info.packageName = parts[0];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = parts[0];
			info.applicationInfo.nonLocalizedLabel = parts[0];
			info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
			PackageStats stats = new PackageStats(parts[0]);
			stats.cacheSize = Long.parseLong(parts[1]);
			shadowOf(context.getPackageManager()).addPackage(info, stats);
			// Forces the alpha byte to 0xFF so the colour from the name's hash is always opaque.
			shadowOf(context.getPackageManager()).setApplicationIcon(parts[0], new ColorDrawable(0xFF000000 | parts[0].hashCode()));
			ComponentName main = new ComponentName(parts[0], parts[0] + ".Main");
			// The MAIN/LAUNCHER filter makes the fake package show up as a launchable app.
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
			shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
		}
		if (System.getProperty("clip") != null) {
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("clip", System.getProperty("clip")));
		}
		if (System.getProperty("free") != null) {
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			memory.availMem = Long.parseLong(System.getProperty("free"));
			shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		}
		// Runs services started by the application's onCreate before the first screen opens.
		settle();
		String name = System.getProperty("activity", "MainActivityGroup");
		// A name without a dot is taken from the app's package, e.g. "SettingActivity" becomes
		// com.priremex.cacheclear.SettingActivity.
		Class<?> screen = Class.forName(name.contains(".") ? name : "com.priremex.cacheclear." + name);
		Activity activity = start(new Intent(context, screen));
		for (String id : System.getProperty("click", "").split(",")) {
			if (id.isEmpty())
				continue;
			if (id.equals("back")) {
				System.out.println("back");
				activity.finish();
				// Skips back over screens that are finishing too. If the stack empties, the
				// finished activity stays current.
				while (activity.isFinishing() && !screens.isEmpty())
					activity = screens.pop();
				settle();
				continue;
			}
			// The click goes to the latest dialog only if it is showing and holds the target;
			// otherwise it goes to the activity's window.
			Dialog dialog = ShadowDialog.getLatestDialog();
			String[] idAndIndex = id.split("#");
			// Gives 0 when no id of that name exists, and then the whole argument, including any
			// "#", is matched as on-screen text.
			int viewId = activity.getResources().getIdentifier(idAndIndex[0], "id", context.getPackageName());
			View root = activity.getWindow().getDecorView();
			if (dialog != null && dialog.isShowing() && (viewId == 0 ? findByText(dialog.getWindow().getDecorView(), id) != null : dialog.findViewById(viewId) != null))
				root = dialog.getWindow().getDecorView();
			// "row#2" selects the third view with id row. A non-number after "#" throws.
			View view = viewId == 0 ? findByText(root, id) : find(root, viewId, idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0);
			System.out.println("click " + id + (view == null ? ": not found" : ""));
			// A view that is not clickable is walked up to its ancestor that is a direct child of
			// an AdapterView, so the list's item listener fires. Clickable views, or views outside
			// any list, get performClick. A view that is not found is not clicked, but the screen
			// still settles.
			View row = view == null || view.isClickable() ? null : view;
			while (row != null && !(row.getParent() instanceof AdapterView))
				row = row.getParent() instanceof View ? (View) row.getParent() : null;
			if (row != null) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			} else if (view != null)
				view.performClick();
			settle();
			// Moves on to any screen this click opened.
			activity = follow(activity);
		}
		for (String action : System.getProperty("broadcast", "").split(",")) {
			if (action.isEmpty())
				continue;
			System.out.println("broadcast " + action);
			context.sendBroadcast(new Intent(action));
			settle();
		}
		System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		if (clip != null)
			System.out.println("== clipboard: \"" + clip.getItemAt(0).getText() + "\"");
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			System.out.println("== notification: " + notification.tickerText + " | "
					+ notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			if (notification.contentView != null)
				print(notification.contentView.apply(context, null), "   ");
		}
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			System.out.println("== alarm: " + shadowOf(alarm.operation).getSavedIntent().getAction() + " at "
					+ new java.util.Date(alarm.getTriggerAtMs()) + (alarm.getIntervalMs() > 0 ? " every " + alarm.getIntervalMs() / 60000 + " min" : ""));
		for (String service : services.keySet())
			System.out.println("== service running: " + service);
		screenshot(activity, dialog);
	}

	/**
	 * Builds the activity through setup, lets it settle, then follows on in case it starts another
	 * screen at once; this can recurse through follow.
	 */
	private static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return follow(activity);
	}

	/** Runs the services the app started and stops those it stopped, as Android would. */
	private static void runServices() throws Exception {
		// Drains every service start queued so far; each start sends startCommand with flags 0 and
		// start id 0.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name)) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
				services.put(name, Robolectric.buildService(type, intent).create());
			}
			services.get(name).startCommand(0, 0);
		}
		// Stops are handled after starts, so a service started and stopped in the same round is
		// created and then destroyed. Stopping a service that is not running is ignored.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null)
				service.destroy();
		}
	}

	/** Goes on to the screen of this app that the activity started, if any. */
	private static Activity follow(Activity activity) throws Exception {
		// Taking the intent consumes it, so the next call sees only later starts. Only explicit
		// intents into this package are followed; others are just printed.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			System.out.println("started: " + next);
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
			screens.push(activity);
			return start(next);
		}
		return activity;
	}

	/** Lets background work finish and its results reach the main thread. */
	private static void settle() throws Exception {
		runServices();
		// 40 rounds of 50 ms advance the main looper's clock by 2 s and also wait 2 s of real
		// time, so background threads can finish and post back.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Services started by work that ran in the loop are run as well.
		runServices();
	}

	/** The index-th view with that id, in the order the screen shows them. */
	private static View find(View root, int id, int index) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		collect(root, id, found);
		// An index past the last match gives null.
		return found.size() > index ? found.get(index) : null;
	}

	/**
	 * Depth-first, parent before children, which is the order find counts in.
	 */
	private static void collect(View view, int id, java.util.List<View> found) {
		if (view.getId() == id)
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), id, found);
	}

	/**
	 * Returns the first exact match of the full text, searching depth-first.
	 */
	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void print(View view, String indent) {
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped, except for check boxes and switches, so their state still
		// prints.
		if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof CompoundButton)) {
			String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(indent + state + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + " ");
		}
	}

	private static void screenshot(Activity activity, Dialog dialog) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// At least 1×1 pixel, because createBitmap rejects a zero size and an unlaid-out decor
		// measures 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			// Half-transparent black dims the screen under the dialog.
			canvas.drawColor(0x80000000);
			// Centres the dialog: a 1080-wide decor with a 900-wide dialog shifts it 90 px.
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		// Relative to the working directory; the target directory must already exist.
		FileOutputStream out = new FileOutputStream("target/launch.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/launch.png");
	}
}

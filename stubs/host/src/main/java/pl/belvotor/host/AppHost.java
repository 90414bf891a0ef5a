/*
 * Stand-in for the Android device: Robolectric is the app's host here. This launcher does the host's
 * part and no more: it starts the manifest's launcher intent, lets the main looper run, follows the
 * activities the app starts, runs the services it starts or binds, and prints what each screen shows. The app's own code does the rest.
 *
 * Run: mvn -q exec:java -Dexec.mainClass=pl.belvotor.host.AppHost -Dexec.args="[login password]"
 */
package pl.belvotor.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.preferences.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** The back stack, top first, with the request code each activity was started for (or -1). */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/** Intents the app sent to other apps (VIEW, SEND, choosers), in order. */
	public final List<Intent> outside = new ArrayList<>();
	private String lastScreen = "";
	private String lastToast;
	private boolean print;
	private final Map<Class<?>, Service> services = new HashMap<>();
	private int startId;

	public static void main(String[] args) {
		// The test runs in Robolectric's own class loader: the arguments reach it as a system property.
		System.setProperty("apphost.args", String.join("\n", args));
		for (Failure _failure : JUnitCore.runClasses(AppHost.class).getFailures()) {
			System.out.println(_failure.getTrace());
		}
		System.exit(0);
	}

	@Test
	public void run() {
		final String[] arguments = System.getProperty("apphost.args", "").split("\n");
		print = true;
		start();
		pump(3000);
		if (arguments.length >= 2 && current() != null && current().findViewById(R.id.a_login_$et_login) != null) {
			((EditText) current().findViewById(R.id.a_login_$et_login)).setText(arguments[0]);
			((EditText) current().findViewById(R.id.a_login_$et_password)).setText(arguments[1]);
			current().findViewById(R.id.a_login_$b).performClick();
			pump(10000);
		}
	}

	/** Starts the activity that the manifest's launcher intent names. */
	public Activity start() {
		final Application _app = RuntimeEnvironment.getApplication();
		final Intent _intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(_app.getPackageName());
		final List<ResolveInfo> _infos = _app.getPackageManager().queryIntentActivities(_intent, 0);
		if (_infos.isEmpty()) {
			throw new IllegalStateException("The manifest names no launcher activity");
		}
		_intent.setClassName(_app, _infos.get(0).activityInfo.name);
		registerServices(_app);
		DeviceProvider.install();
		// A start is a new process on the device: the app's cached preferences are read again from its own files.
		PreferencesManager.getInstance().closePreferences();
		return open(_intent);
	}

	/** Runs the activity an intent names through its start, as the device does. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) {
		try {
			final Class<? extends Activity> _class = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			stack.push(Robolectric.buildActivity(_class, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		show();
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/**
	 * Lets the main looper and the app's background work run for up to millis, following every
	 * activity and service the app starts. Returns early once nothing has changed for a while and no
	 * background task runs.
	 */
	public Activity pump(long millis) {
		final long _end = System.currentTimeMillis() + millis;
		long _quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < _end) {
			if (step() || busy()) {
				_quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - _quietSince > 1500) {
				break;
			}
		}
		return current();
	}

	/** Lets the app run until condition holds; fails after millis. */
	public Activity until(BooleanSupplier condition, long millis) {
		final long _end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > _end) {
				throw new AssertionError("Timed out on " + (current() == null ? "no screen" : current().getClass().getSimpleName()) + "\n" + lastScreen);
			}
			step();
		}
		return current();
	}

	private boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean _changed = follow() | startServices();
		final String _toast = ShadowToast.getTextOfLatestToast();
		if (_toast != null && !_toast.equals(lastToast)) {
			lastToast = _toast;
			if (print) {
				System.out.println("[toast] " + _toast);
			}
			_changed = true;
		}
		_changed |= show();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return _changed;
	}

	private static boolean busy() {
		final ThreadPoolExecutor _pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return _pool.getActiveCount() > 0 || !_pool.getQueue().isEmpty();
	}

	/** The running instance of a service of the app, created as the device does on its first start or bind. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		Service _service = services.get(type);
		if (_service == null) {
			_service = Robolectric.buildService(type, new Intent(RuntimeEnvironment.getApplication(), type)).create().get();
			// The instance is kept for the whole run, so a start or bind after the app stops the
			// service reuses it, where Android would create a new one.
			services.put(type, _service);
		}
		return (T) _service;
	}

	/** Delivers each startService of the app to its service's onStartCommand. */
	@SuppressWarnings("unchecked")
	private boolean startServices() {
		final Application _app = RuntimeEnvironment.getApplication();
		boolean _started = false;
		Intent _intent;
		while ((_intent = shadowOf(_app).getNextStartedService()) != null) {
			// Robolectric lists each bindService among the started services too; the app's binds
			// carry no extras, its starts always do, and a bind runs no command.
			if (_intent.getExtras() == null) {
				// A startService whose intent carries no extras runs no onStartCommand here, while
				// Android runs onStartCommand for every start.
				continue;
			}
			try {
				service((Class<? extends Service>) Class.forName(_intent.getComponent().getClassName())).onStartCommand(_intent, 0, ++startId);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			_started = true;
		}
		return _started;
	}

	/** Each service of the manifest answers bindService with its own binder, creating it on the first bind. */
	@SuppressWarnings("unchecked")
	private void registerServices(Application app) {
		// A device calls onServiceDisconnected only when the service dies, not on unbindService.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		try {
			for (ServiceInfo _info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
				final Class<? extends Service> _type = (Class<? extends Service>) Class.forName(_info.name);
				final Intent _intent = new Intent(app, _type);
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(_intent, _intent.getComponent(), new Binder() {
					@Override
					public IInterface queryLocalInterface(String descriptor) {
						// onBind runs again on each queryLocalInterface call here; Android calls
						// it once per distinct intent and hands later binds the same binder.
						return service(_type).onBind(_intent).queryLocalInterface(descriptor);
					}
				});
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the activity the app started, if any, above the current one (or in its place when that
	 * one finishes, or clearing the stack down to its class with FLAG_ACTIVITY_CLEAR_TOP); returns
	 * to the one below, with its result, when the current one finishes.
	 */
	private boolean follow() {
		final Application _app = RuntimeEnvironment.getApplication();
		final Intent _next = shadowOf(_app).getNextStartedActivity();
		if (_next != null) {
			final ShadowActivity.IntentForResult _forResult = current() == null ? null : shadowOf(current()).peekNextStartedActivityForResult();
			if (_forResult != null && _forResult.intent.filterEquals(_next)) {
				shadowOf(current()).getNextStartedActivityForResult();
			}
			// An activity of another app is only recorded, never run; a request for its result
			// gets RESULT_CANCELED at once, where on Android the other activity runs and sets the
			// result.
			if (_next.getComponent() == null || !_next.getComponent().getPackageName().equals(_app.getPackageName())) {
				outside.add(_next);
				if (_forResult != null && _forResult.intent.filterEquals(_next) && current() != null) {
					shadowOf(current()).callOnActivityResult(_forResult.requestCode, Activity.RESULT_CANCELED, null);
				}
				return true;
			}
			if ((_next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)) != 0) {
				// When no activity of the target's class is on the stack, this loop closes them
				// all, while Android's FLAG_ACTIVITY_CLEAR_TOP then clears nothing and starts the
				// target on top.
				while (!stack.isEmpty() && ((_next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || !stack.peek().get().getClass().getName().equals(_next.getComponent().getClassName()))) {
					close();
				}
				close();
			} else if (current() != null) {
				if (current().isFinishing()) {
					close();
				} else {
					// The current activity stops before the next is created; on Android it only
					// pauses, and stops after the new one has resumed.
					stack.peek().pause().stop();
				}
			}
			open(_next);
			requestCodes.put(current(), _forResult != null && _forResult.intent.filterEquals(_next) ? _forResult.requestCode : -1);
			return true;
		}
		final Activity _current = current();
		if (_current == null || !_current.isFinishing()) {
			return false;
		}
		final Integer _requestCode = requestCodes.remove(_current);
		// The finishing activity is destroyed, and its result delivered, before the one below
		// restarts; on Android that one restarts and gets onActivityResult just before onResume,
		// and the finishing one is stopped and destroyed after.
		close();
		if (current() != null) {
			if (_requestCode != null && _requestCode >= 0) {
				shadowOf(current()).callOnActivityResult(_requestCode, shadowOf(_current).getResultCode(), shadowOf(_current).getResultIntent());
			}
			stack.peek().restart().resume();
		}
		return true;
	}

	private void close() {
		if (!stack.isEmpty()) {
			stack.pop().pause().stop().destroy();
		}
	}

	/** Prints the current screen when what it shows changed. */
	private boolean show() {
		final Activity _activity = current();
		if (_activity == null || _activity.getWindow() == null) {
			return false;
		}
		final StringBuilder _sb = new StringBuilder("== ").append(_activity.getClass().getSimpleName()).append('\n');
		describe(_activity.getWindow().getDecorView(), _sb);
		final String _screen = _sb.toString();
		if (_screen.equals(lastScreen)) {
			return false;
		}
		lastScreen = _screen;
		if (print) {
			System.out.print(_screen);
		}
		return true;
	}

	private static void describe(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			final TextView _tv = (TextView) view;
			final CharSequence _text = _tv.getText().length() > 0 || !(view instanceof EditText) ? _tv.getText() : _tv.getHint();
			if (_text != null && _text.length() > 0) {
				sb.append(view instanceof EditText ? "  [edit] " : view instanceof Button ? "  [button] " : "  ").append(_text).append(view.isEnabled() ? "" : " (disabled)").append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			final ViewGroup _group = (ViewGroup) view;
			for (int i = 0; i < _group.getChildCount(); i++) {
				describe(_group.getChildAt(i), sb);
			}
		}
	}
}

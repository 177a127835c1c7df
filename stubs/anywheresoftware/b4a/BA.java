// Stand-in for the B4A runtime's BA: event dispatch to a module's subs and to Wait For, written on Android's API.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static String packageName;
	public static Context applicationContext;
	public static final Locale cul = Locale.US;
	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final BA processBA;
	public final String className;
	public SharedProcessBA sharedProcessBA;
	private final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
	private final ArrayList<Runnable> afterResume = new ArrayList<Runnable>();
	private boolean paused;
	private Object sender;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public static abstract class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface IterableList {
		int getSize();
		Object Get(int index);
	}

	public BA(Context context, BALayout vg, BA processBA, String pkg, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.processBA = processBA;
		this.className = className;
		if (processBA == null) {
			handler = new Handler(Looper.getMainLooper());
			applicationContext = context.getApplicationContext();
			packageName = pkg;
			sharedProcessBA = new SharedProcessBA();
		} else
			sharedProcessBA = processBA.sharedProcessBA;
	}

	private BA root() {
		return processBA == null ? this : processBA;
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}

	public boolean subExists(String sub) {
		return root().htSubs.containsKey(sub.toLowerCase(cul));
	}

	/** The activity BA of the module's current activity, or null. */
	public BA activityBA() {
		BA ba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		return ba == null && activity != null ? this : ba;
	}

	public Context uiContext() {
		BA ba = activityBA();
		return ba != null && ba.activity != null ? ba.activity : applicationContext;
	}

	public void setActivityPaused(boolean value) {
		paused = value;
		if (!value) {
			ArrayList<Runnable> calls = new ArrayList<Runnable>(afterResume);
			afterResume.clear();
			for (Runnable r : calls)
				handler.post(r);
		}
	}

	/** Runs the call now when the module's activity shows, else when it is resumed. */
	public void runWhenResumed(Runnable r) {
		if (root().paused)
			root().afterResume.add(r);
		else
			handler.post(r);
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	/**
	 * This does nothing in this stub; in B4A it passes the result on to the object that started
	 * the activity for a result.
	 */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public void waitFor(String event, ResumableSub rsub, Object sender) {
		root().waiting.add(new Object[] {event.toLowerCase(cul), unwrap(sender), rsub});
	}

	private static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
	}

	public Object getSender() {
		return root().sender;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * allowDuringPause and throwErrorIfMissing are ignored in this stub. Events reach the sub even
	 * while the activity is paused, and a missing sub just gives null. B4A, by contrast, drops
	 * events during a pause unless allowed and throws for a missing sub when asked to.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		BA r = root();
		event = event.toLowerCase(cul);
		Object key = unwrap(sender);
		for (Object[] w : r.waiting) {
			if (w[0].equals(event) && (w[1] == null || w[1] == key)) {
				r.waiting.remove(w);
				try {
					((ResumableSub) w[2]).resume(r, params);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return null;
			}
		}
		Method m = r.htSubs.get(event);
		if (m == null)
			return null;
		Object old = r.sender;
		r.sender = sender;
		try {
			return m.invoke(null, params == null ? new Object[0] : params);
		} catch (Exception e) {
			throw new RuntimeException(event, e.getCause() == null ? e : e.getCause());
		} finally {
			r.sender = old;
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissing, Object[] params) {
		raiseEventFromUI(sender, event, params);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(double d) {
		return d == (long) d ? Long.toString((long) d) : Double.toString(d);
	}

	public static String NumberToString(float f) {
		return f == (long) f ? Long.toString((long) f) : Float.toString(f);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}
}

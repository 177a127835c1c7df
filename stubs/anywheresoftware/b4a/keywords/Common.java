// Stand-in for the B4A runtime's Common keywords, written on Android's API.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;

public class Common {
	public static float Density = 1;
	public static final Object Null = null;

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void LogImpl(String line, String text, int color) {
		Log.i("B4A", text);
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/**
	 * The icon is ignored in this stub; B4A draws it near the title.
	 */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		return Msgbox.showModal(ba, message, title, positive, cancel, negative);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only a Class is accepted in this stub; B4A also takes an Intent or the activity's name as a
	 * string.
	 */
	public static void StartActivity(BA ba, Object activity) {
		android.content.Context c = ba.uiContext();
		Intent i = new Intent(c, (Class<?>) activity);
		if (!(c instanceof android.app.Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	/** Calls the sub of the module once its activity is resumed. */
	public static void CallSubDelayed2(BA ba, Object module, final String sub, final Object arg) throws Exception {
		final BA target = (BA) ((Class<?>) module).getField("processBA").get(null);
		target.runWhenResumed(new Runnable() {
			public void run() {
				target.raiseEvent(null, sub, arg);
			}
		});
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s);
			return !s.trim().isEmpty();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		ba.waitFor(event, rsub, sender);
	}

	/** Raises "complete" with the value to the sub that waits on this resumable sub, after the current message. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
		try {
			final BA ba = (BA) rsub.getClass().getEnclosingClass().getField("processBA").get(null);
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent(rsub, "complete", value);
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object Sender(BA ba) {
		return ba.getSender();
	}

	public static List ArrayToList(Object[] items) {
		List l = new List();
		l.Initialize();
		for (Object o : items)
			l.Add(o);
		return l;
	}

	/**
	 * The format is ignored in this stub, which returns String.valueOf(value); B4A applies the
	 * format to numbers.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return String.valueOf(value);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		f.setGroupingSize(3);
		return f.format(number);
	}

	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

// Stand-in for the B4A runtime's ServiceHelper: the starter module holds no service code, so activities start at once.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/**
		 * Always returns true and never runs afterStart, while the B4A runtime's helper first
		 * starts the Starter service when it is not running.
		 */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable afterStart, boolean notUsed) {
			return true;
		}
	}
}

// Stand-in for the B4A runtime's RuntimePermissions: the answer comes as activity_permissionresult.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Raises the result at once when granted; else asks the current activity, whose onRequestPermissionsResult raises it. */
	public void CheckAndRequest(BA ba, String permission) {
		BA activityBA = ba.activityBA();
		if (Check(permission) || activityBA == null)
			ba.raiseEventFromUI(null, "activity_permissionresult", permission, Check(permission));
		else
			activityBA.activity.requestPermissions(new String[] {permission}, 1);
	}
}

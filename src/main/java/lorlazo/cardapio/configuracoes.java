/*
 * Settings screen that edits the connection and filter values kept in config.ini in internal
 * storage. onCreate installs a BALayout and polls every 5 ms until it has a width. It then creates
 * the activity's BA, runs _globals to make fresh field wrappers and raises activity_create, which
 * loads the "config" layout into those wrappers and fills them from the file. Saving checks the
 * port, rewrites the whole file, starts main and closes this screen.
 */
package lorlazo.cardapio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class configuracoes extends Activity {
	/**
	 * Latest instance created; the static subs reach the views through it.
	 */
	public static configuracoes mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process, and cleared right after that event.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is built once per process and survives activity re-creation, so it is only
		// created while still null.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "lorlazo.cardapio", "lorlazo.cardapio.configuracoes");
			processBA.loadHtSubs(this.getClass());
		}
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			// Before the first layout pass the width is 0, so the check re-posts itself every 5 ms
			// until the size is known.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// Another instance may have been created during the wait; a stale one then does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "lorlazo.cardapio", "lorlazo.cardapio.configuracoes");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
		// Globals run before activity_create so that the wrappers exist when LoadLayout binds the
		// designer views to them.
		initializeGlobals();
		BA.LogInfo("** Activity (configuracoes) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static Class<?> getObject() {
		return configuracoes.class;
	}

public Common __c = null;
public b4xfloattextfield _et_serverip = null;
public b4xfloattextfield _et_serverport = null;
public b4xfloattextfield _et_folderserver = null;
public b4xfloattextfield _et_filtropratos = null;
public b4xfloattextfield _et_filtrobebidas = null;
public CompoundButtonWrapper.CheckBoxWrapper _chk_comanda = null;

public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._et_serverip = new b4xfloattextfield();
mostCurrent._et_serverport = new b4xfloattextfield();
mostCurrent._et_folderserver = new b4xfloattextfield();
mostCurrent._et_filtropratos = new b4xfloattextfield();
mostCurrent._et_filtrobebidas = new b4xfloattextfield();
mostCurrent._chk_comanda = new CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
public static String  _activity_create(boolean _firstrun) throws Exception{
mostCurrent._activity.LoadLayout("config",mostCurrent.activityBA);
// Without config.ini the fields stay empty.
if (File.Exists(File.getDirInternal(),"config.ini")) { 
Map _config = File.ReadMap(File.getDirInternal(),"config.ini");
mostCurrent._et_serverip._settext(BA.ObjectToString(_config.Get("ServerIP")));
mostCurrent._et_serverport._settext(BA.ObjectToString(_config.Get("ServerPort")));
mostCurrent._et_folderserver._settext(BA.ObjectToString(_config.Get("FolderServer")));
mostCurrent._et_filtropratos._settext(BA.ObjectToString(_config.Get("filtroPratos")));
mostCurrent._et_filtrobebidas._settext(BA.ObjectToString(_config.Get("filtroBebidas")));
mostCurrent._chk_comanda.setChecked(BA.ObjectToBoolean(_config.Get("Comanda")));
 };
return "";
}
public static String  _bt_salvar_click() throws Exception{
// Only the port is checked: "porta" is refused with a toast and nothing is written, while the
// other values are saved as typed.
if (Common.Not(Common.IsNumber(mostCurrent._et_serverport._gettext()))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Porta inválida"),false);
return "";
 };
Map _config = new Map();
_config.Initialize();
_config.Put("ServerIP",mostCurrent._et_serverip._gettext());
_config.Put("ServerPort",mostCurrent._et_serverport._gettext());
_config.Put("FolderServer",mostCurrent._et_folderserver._gettext());
_config.Put("filtroPratos",mostCurrent._et_filtropratos._gettext());
_config.Put("filtroBebidas",mostCurrent._et_filtrobebidas._gettext());
// Stored as a boolean so that _activity_create can read it back with ObjectToBoolean.
_config.Put("Comanda",mostCurrent._chk_comanda.getChecked());
File.WriteMap(File.getDirInternal(),"config.ini",_config);
// main is started anew so that it runs with the values just written, and this screen is finished.
Common.StartActivity(processBA,main.getObject());
mostCurrent._activity.Finish();
return "";
}
}

/*
 * Runs the app's main ordering screen, where a table or tab is looked up, opened and given items.
 * Android lifecycle callbacks are passed into the BA event runtime, which then calls the static
 * subs below. After the first layout pass, process and activity globals are set up once, and
 * activity_create reads config.ini, lays out the Table screen and asks the HTTP server named there
 * for table status. Each ResumableSub class is a state machine that leaves resume at a WaitFor and
 * is resumed later with the job or dialog result. Items are kept in _itens_temporarios until the
 * table is opened and in the server order after that, and getCurrentOrderItens redraws the list
 * from whichever source applies.
 */
package lorlazo.cardapio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Static subs reach the views through mostCurrent. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set, so it is null while the screen is paused.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true only until the first activity_create of the process has been raised. It is passed
	 * to that sub as its first-run flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide subs run only once, even when the
     * activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    /**
     * Set in onPause when the activity is not finishing, so the next onCreate can finish an older
     * instance that is still alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but keeps the activity marked as running and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Null means the lookup has not been done yet. The first key event stores the subExists answer
     * here, and later events reuse it.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process BA is created only on the first onCreate of the process. Later creations
		// reuse it and instead finish any different earlier instance that previousOne still holds.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "lorlazo.cardapio", "lorlazo.cardapio.main");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android accepts requestFeature only before content is added, so this call must stay
        // ahead of setContentView below.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
        // Clears the link to any earlier activity BA, so nothing targets it before
        // afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms layout poll is posted from here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the root layout has a non-zero width. It then pins the
	 * layout params to the measured height and width and continues into afterFirstLayout. It
	 * returns without doing anything if that step has already run or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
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
        // If another instance became current while the poll was waiting, this one does not
        // initialize.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "lorlazo.cardapio", "lorlazo.cardapio.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter, so the views created for this layout are numbered from
        // zero again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "lorlazo.cardapio.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must come before activity globals, and both before activity_create,
        // because activity_create reads the static settings and the view fields they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Code run by activity_create can replace mostCurrent. Resume is raised only if this
		// instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is called through reflection. A
        // failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("UnusedAssignment")
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on the first item. Items keep their order, and duplicates are kept.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists.
            // Reflection keeps this from failing on platforms without ActionBar, where the
            // exception is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu building completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Show-as-action also needs API 11, so it is called through reflection and
                    // only for items marked addToBar.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, and a click raises "<name>_click" with the
			// item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the action bar home id is handled here. It maps to the activity_actionbarhomeclick
    // event.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
} 
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 } 
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Used as the event target module, for example by StartActivity and by httpjob initialization,
     * so job results return to this class.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	@SuppressWarnings("UnusedAssignment")
    private class HandleKeyDelayed implements Runnable {
    	int kc;
    	public void run() {
    		runDirectly(kc);
    	}
        public boolean runDirectly(int keyCode) {
    	    Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
    	    if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
            	finish();
                return true;
            }
            return false;
        }
        
    }
 @Override
 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
	if (onKeySubExist == null)
		onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
        // From API 18, back presses are posted to the handler and reported as consumed at once, so
        // the keypress sub and its dialog run after onKeyDown returns. Other keys get their answer
        // synchronously.
        if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed hk = new HandleKeyDelayed();
        	hk.kc = keyCode;
        	BA.handler.post(hk);
        	return true;
        }
        else {
        	if (new HandleKeyDelayed().runDirectly(keyCode))
        		return true;
        }
	}
	return super.onKeyDown(keyCode, event);
}
	@Override 
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
        return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true answer from activity_keyup consumes the key. Otherwise the default
			// handling runs.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
    public void onPause() {
        super.onPause();
        // Before afterFirstLayout has run, _activity is null and there is nothing to pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // UserClosed is passed as isFinishing, so _activity_pause receives true when the activity
        // is going away.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an activity that is not finishing is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override 
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Resume is not raised inline. ResumeMessage posts it so it runs after the current
        // lifecycle call.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
           	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }
    /**
     * Holds the activity weakly. run does nothing if the activity was collected or if another
     * instance is now current, and it checks mostCurrent again just before raising
     * activity_resume.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
    	// The result is passed to the BA runtime first, then to the hook. The hook receives only
    	// the request and result codes, not the intent.
    	processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per permission, with the permission name
        // and whether it was granted. ResumableSub_StartCamera reads those two values from
        // result[0] and result[1]. The loop indexes both arrays with the same counter.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public Common __c = null;
public static B4XViewWrapper.XUI _xui = null;
public static String _dishfilter = "";
public static String _beveragefilter = "";
public static String _serverip = "";
public static int _serverport = 0;
public static String _serverfolder = "";
public static Timer _refreshtimer = null;
public static boolean _mesa_aberta = false;
public static Map _itens_temporarios = null;
public RuntimePermissions _permissions = null;
public JavaObject _barcodedetector = null;
public cameraexclass _cameraex = null;
public static long _lastscantime = 0L;
public static int _scanintervalms = 0;
public bctoast _toast = null;
public B4XViewWrapper _lblresult = null;
public static boolean _scanning = false;
public LabelWrapper _lbltotalorder = null;
public static int _currentorderid = 0;
public Map _tablestatus = null;
public productitem _selecteditem = null;
public static int _selectedtable = 0;
public LabelWrapper _lblnoconnection = null;
public LabelWrapper _lblopeningtable = null;
public LabelWrapper _lb_total = null;
public customlistview _cv_mesa = null;
public LabelWrapper _lb_item_produto = null;
public LabelWrapper _lb_item_icon = null;
public LabelWrapper _lb_item_valor = null;
public LabelWrapper _lb_item_quantidade = null;
public LabelWrapper _lb_item_observacao = null;
public LabelWrapper _lb_item_excluir = null;
public LabelWrapper _lb_item_alterar = null;
public LabelWrapper _btnadddishes = null;
public LabelWrapper _btnaddbeverages = null;
public b4xfloattextfield _et_pesquisar = null;
public B4XViewWrapper _btnstartstop = null;
public B4XViewWrapper _pnlpreview = null;
public B4XViewWrapper _pn_camera = null;
public PanelWrapper _pn_cabecalho = null;
public b4xfloattextfield _et_mesa2 = null;
public ButtonWrapper _bt_abrir_mesa = null;
public dateutils _dateutils = null;
public starter _starter = null;
public products _products = null;
public configuracoes _configuracoes = null;
public utilidades _utilidades = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public b4xcollections _b4xcollections = null;

    /**
     * True when any of the three activities has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        vis = vis | (products.mostCurrent != null);
        vis = vis | (configuracoes.mostCurrent != null);
        return vis;
    }

    public static void initializeProcessGlobals() {
        
        // The flag is set before the subs run, so an exception from one of them is wrapped in a
        // RuntimeException and the set is not tried again.
        if (main.processGlobalsRun == false) {
	        main.processGlobalsRun = true;
	    	try {
		        		dateutils._process_globals();
main._process_globals();
starter._process_globals();
products._process_globals();
configuracoes._process_globals();
utilidades._process_globals();
httputils2service._process_globals();
xuiviewsutils._process_globals();
b4xcollections._process_globals();
		
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
    }
/**
 * The first three keys are cached for the process. Only the fourth is rebuilt on each call.
 */
private static byte[][] xorKeys;
    public static String decodeText(final byte[] data, final int keysParser) throws Exception {
        // The work is done in the anonymous Runnable's instance initializer when it is
        // constructed. run is empty and the object is not kept, so only the side effect on data
        // matters.
        new Runnable() {
        	final int keysIndex = keysParser;
        	{
        		// The fourth key comes from keysParser with integer division. For example, 8 or 11
        		// both give 2, and adding 7842 gives 7844.
        		int keyInt = keysIndex / 4;
        		keyInt += 7842;
        		if (xorKeys == null) {
        			xorKeys = new byte[4][];
        			xorKeys[0] = BA.packageName.getBytes("UTF8");
        			xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
        			if (xorKeys[1].length == 0) xorKeys[1] = "".getBytes("UTF8");
                    xorKeys[2] = new byte[] {(byte)BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode};
        		}
        		// Stores keyInt as four big-endian bytes. For 7844, which is 0x1EA4, the bytes are
        		// 0x00, 0x00, 0x1E, 0xA4.
        		xorKeys[3] =new byte[] {
                        (byte) (keyInt >>> 24),
                         (byte) (keyInt >>> 16),
                         (byte) (keyInt >>> 8),
                         (byte) keyInt
                };
        		// Four XOR passes, one per key. Byte i is combined with key[i % keyLength], so
        		// shorter keys repeat across the data. The passes overwrite the caller's array in
        		// place, and any exception is rethrown wrapped in a RuntimeException.
        		for (int index = 0;index < 4;index++) {
        			try {
        				for (int i = 0;i <data.length;i++) {
        					data[i] = (byte)(data[i] ^ xorKeys[index][i % xorKeys[index].length]);
        				}
        			} catch (Exception e) {
        				throw new RuntimeException(e);
        			}
        		}
        	}
        	public void run() {
        	}
        };
        // The XORed bytes are read as UTF-8.
        return new String(data, "UTF8");
    }
/**
 * Resets the process-wide settings and state to their defaults and creates the timer object.
 * Timer.Initialize is called later, in _activity_create.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_dishfilter = "";
_beveragefilter = "";
_serverip = "";
_serverport = 0;
_serverfolder = "";
_refreshtimer = new Timer();
_mesa_aberta = false;
_itens_temporarios = new Map();
return "";
}
/**
 * Without config.ini, only the configuracoes activity is started, and none of this screen is set
 * up.
 */
public static String  _activity_create(boolean _firstrun) throws Exception{
Map _config = new Map();
_config.Initialize();
if (File.Exists(File.getDirInternal(),"config.ini")) { 
_config = File.ReadMap(File.getDirInternal(),"config.ini");
_serverip = BA.ObjectToString(_config.Get("ServerIP"));
_serverport = (int)(BA.ObjectToNumber(_config.Get("ServerPort")));
_serverfolder = BA.ObjectToString(_config.Get("FolderServer"));
_dishfilter = BA.ObjectToString(_config.Get("filtroPratos"));
_beveragefilter = BA.ObjectToString(_config.Get("filtroBebidas"));
Common.LogImpl("","configura\u00e7\u00f5es ok",0);
// Loading the Table layout binds the view fields used below, so all the view setup must follow it.
mostCurrent._activity.LoadLayout("Table",mostCurrent.activityBA);
Common.LogImpl("","original "+mostCurrent._et_pesquisar._hinttext,0);
// In tab mode, the open button is 170dip wide and sits 20dip to the right of the second field,
// which is made visible. For example, a 200 px field places the button at left 200 + 20dip.
if (BA.ObjectToBoolean(_config.Get("Comanda"))) { 
mostCurrent._et_pesquisar._hinttext = "Comanda";
mostCurrent._bt_abrir_mesa.setWidth(Common.DipToCurrent(170));
mostCurrent._bt_abrir_mesa.setLeft(mostCurrent._et_mesa2._mbase.getWidth()+Common.DipToCurrent(20));
mostCurrent._et_mesa2._mbase.setVisible(true);
mostCurrent._et_mesa2._update();
 }else {
mostCurrent._et_pesquisar._hinttext = "Mesa";
// Without tab mode, the button spans the full width minus 20dip at a 10dip left margin. For
// example, on a 360 px screen at density 1 it is 340 px wide, leaving 10 px on each side.
mostCurrent._bt_abrir_mesa.setWidth(Common.PerXToCurrent(100.0F,mostCurrent.activityBA)-Common.DipToCurrent(20));
mostCurrent._bt_abrir_mesa.setLeft(Common.DipToCurrent(10));
mostCurrent._et_mesa2._mbase.setVisible(false);
mostCurrent._et_mesa2._update();
 };
mostCurrent._et_pesquisar._update();
Common.LogImpl("","alterardo "+mostCurrent._et_pesquisar._hinttext,0);
// The list fills the space under the header minus 95dip. For example, with a screen height of 800
// px, a 120 px header and density 1, the height is 800 − (120 + 95) = 585 px, and the top is 120
// px.
mostCurrent._cv_mesa._asview().setHeight(Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-(mostCurrent._pn_cabecalho.getHeight()+Common.DipToCurrent(95)));
mostCurrent._cv_mesa._asview().setTop(mostCurrent._pn_cabecalho.getHeight());
// The table status request starts here and runs on by itself while the rest of create continues.
_gettablestatus();
// The timer is set to fire Timer1 every 5000 ms but is left disabled.
_refreshtimer.Initialize(processBA,"Timer1",5000L);
_refreshtimer.setEnabled(false);
// the observation hints are fetched again when either word list file is missing
if (Common.Not(File.Exists(File.getDirInternal(),"wordListDishes.txt")) || Common.Not(File.Exists(File.getDirInternal(),"wordListBeverages.txt"))) { 
_getobshints();
 };
// Both text fields get the same fill colour, zero border width and 10dip corner radius.
mostCurrent._et_pesquisar._gettextfield().SetColorAndBorder(-1579023,0,0,Common.DipToCurrent(10));
mostCurrent._et_mesa2._gettextfield().SetColorAndBorder(-1579023,0,0,Common.DipToCurrent(10));
// The toast is attached to the activity's root view.
mostCurrent._toast._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
// Hides the camera panel at startup. The camera itself is stopped only if it was already
// initialized.
_hidepreview();
// The detector accepts only these three formats. _initbarcodedetector ORs their flag values
// together.
_initbarcodedetector(Common.ArrayToList(new Object[]{"CODE_128","CODE_93","QR_CODE"}));
// Every screen starts with the table closed and no pending local items.
_mesa_aberta = false;
_itens_temporarios.Initialize();
 }else {
Common.StartActivity(processBA,configuracoes.getObject());
 }
return "";
}
/**
 * Back shows a yes/no confirmation. Any answer other than positive returns true and keeps the app
 * open. A positive answer finishes the activity and returns false, which HandleKeyDelayed also
 * treats as a reason to finish. Other keys return false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
int _answer = Common.Msgbox2(BA.ObjectToCharSequence("Deseja sair do aplicativo?"),BA.ObjectToCharSequence(""),"Sim","","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_answer!=DialogResponse.POSITIVE) { 
return true;
 };
mostCurrent._activity.Finish();
 };
return false;
}
/**
 * Leaving the screen stops the scanner preview.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_hidepreview();
return "";
}
/**
 * WaitFor in ResumableSub_StartCamera picks up this event with the permission name and granted
 * flag.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Starts the sub and returns at its first WaitFor. Callers go on without waiting for the server
 * answer.
 */
public static void  _addproduct(final productitem _item) throws Exception{
ResumableSub_AddProduct rsub = new ResumableSub_AddProduct(null,_item);
rsub.resume(processBA, null);
}
/**
 * Adds one product. With the table open it posts ADD_ITEM to the server and redraws the list on
 * success. With the table closed it stores the item locally for sending when the table opens.
 */
public static class ResumableSub_AddProduct extends BA.ResumableSub {
public ResumableSub_AddProduct(main parent,productitem _item) {
this.parent = parent;
this._item = _item;
}
main parent;
productitem _item;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
continue;

case 1:
this.state = 12;
if (_mesa_aberta) { 
this.state = 3;
continue;
}
this.state = 11;
continue;

case 3:
this.state = 4;
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
// TotalValue is unit value times quantity. For example, 12.5 × 2 sends 25. The order is identified
// by _currentorderid.
_j._download2("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/ORDER/ADD_ITEM",new String[]{"OrderID",BA.NumberToString(_currentorderid),"ProductID",BA.NumberToString(_item.itemProductId),"Quantity",BA.NumberToString(_item.itemQuantity),"Observations",_item.itemObservation,"UnitValue",BA.NumberToString(_item.itemUnitValue),"TotalValue",BA.NumberToString(_item.itemUnitValue*_item.itemQuantity)});
// Leaves resume here. The jobdone event resumes at state 13, which reads the finished job from
// result[0].
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 13;
break;

case 4:
this.state = 9;
// A failed job logs the error, shows it as a toast and shows the no-connection label. Success
// hides that label and reloads the order.
if (_j._success) { 
this.state = 6;
continue;
}
this.state = 8;
continue;

case 6:
this.state = 9;
mostCurrent._lblnoconnection.setVisible(false);
_getcurrentorderitens();
continue;

case 8:
this.state = 9;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 9:
this.state = 12;
// The job is released on both success and failure.
_j._release();
continue;

case 11:
this.state = 12;
// Pending local items make the open-table button available again.
mostCurrent._bt_abrir_mesa.setVisible(true);
mostCurrent._bt_abrir_mesa.setEnabled(true);
// Keyed by itemKey, so a second item with the same key replaces the first.
_itens_temporarios.Put(_item.itemKey,_item);
_getcurrentorderitens();
continue;

case 12:
this.state = -1;
continue;

case 13:
this.state = 4;
_j = (httpjob) result[0];
continue;

default:
continue;
            }
        return;
        }
    }
}
/**
 * Starts the sub and returns at its first WaitFor without waiting for the result.
 */
public static void  _saveproduct(final productitem _item) throws Exception{
ResumableSub_SaveProduct rsub = new ResumableSub_SaveProduct(null,_item);
rsub.resume(processBA, null);
}
/**
 * Same flow as AddProduct, but it posts UPDATE_ITEM with the server ItemID instead of ProductID.
 * With the table closed it only replaces the stored entry with the same itemKey and leaves the
 * open button as it is.
 */
public static class ResumableSub_SaveProduct extends BA.ResumableSub {
public ResumableSub_SaveProduct(main parent,productitem _item) {
this.parent = parent;
this._item = _item;
}
main parent;
productitem _item;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
continue;

case 1:
this.state = 12;
if (_mesa_aberta) { 
this.state = 3;
continue;
}
this.state = 11;
continue;

case 3:
this.state = 4;
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_j._download2("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/ORDER/UPDATE_ITEM",new String[]{"OrderID",BA.NumberToString(_currentorderid),"ItemID",BA.NumberToString(_item.itemId),"Quantity",BA.NumberToString(_item.itemQuantity),"Observations",_item.itemObservation,"UnitValue",BA.NumberToString(_item.itemUnitValue),"TotalValue",BA.NumberToString(_item.itemUnitValue*_item.itemQuantity)});
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 13;
break;

case 4:
this.state = 9;
if (_j._success) { 
this.state = 6;
continue;
}
this.state = 8;
continue;

case 6:
this.state = 9;
mostCurrent._lblnoconnection.setVisible(false);
_getcurrentorderitens();
continue;

case 8:
this.state = 9;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 9:
this.state = 12;
_j._release();
continue;

case 11:
this.state = 12;
_itens_temporarios.Put(_item.itemKey,_item);
_getcurrentorderitens();
continue;

case 12:
this.state = -1;
continue;

case 13:
this.state = 4;
_j = (httpjob) result[0];
continue;

default:
continue;
            }
        return;
        }
    }
}
/**
 * Starts the sub and returns at its first WaitFor.
 */
public static void  _bt_abrir_mesa_click() throws Exception{
ResumableSub_bt_abrir_mesa_Click rsub = new ResumableSub_bt_abrir_mesa_Click(null);
rsub.resume(processBA, null);
}
/**
 * Opens the typed table, then sends every locally held item to the new order. Without a number in
 * the search field it shows a warning instead.
 */
public static class ResumableSub_bt_abrir_mesa_Click extends BA.ResumableSub {
public ResumableSub_bt_abrir_mesa_Click(main parent) {
this.parent = parent;
}
main parent;
boolean _result = false;
int groupLen;
int index;

BA.IterableList group;
productitem _item = null;
String _mesa_comanda = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
continue;

case 1:
this.state = 16;
// The check uses the search field's text, while the request below uses _selectedtable, which was
// set by the last search.
if (Common.IsNumber(mostCurrent._et_pesquisar._gettext())) { 
this.state = 3;
continue;
}
this.state = 9;
continue;

case 3:
this.state = 4;
// Waits for the "complete" event of requestTableOpening's ResumableSubWrapper. State 17 reads its
// Boolean result.
Common.WaitFor("complete", processBA, this, _requesttableopening(_selectedtable));
this.state = 17;
break;

case 17:
this.state = 4;
_result = (Boolean) result[0];
mostCurrent._bt_abrir_mesa.setVisible(false);
mostCurrent._bt_abrir_mesa.setEnabled(false);
// From here on _mesa_aberta is true, so each _addproduct call below posts ADD_ITEM instead of
// storing the item locally.
_mesa_aberta = true;
continue;

case 4:
this.state = 7;
// Each _addproduct starts without waiting and keeps its own item reference, so clearing the map
// after the loop does not affect the posts that are still running.
group = _itens_temporarios.Values();
index = 0;
groupLen = group.getSize();
this.state = 18;
continue;

case 18:
this.state = 7;
if (index < groupLen) {
this.state = 6;
_item = (productitem) group.Get(index);
}
continue;

case 19:
this.state = 18;
index++;
continue;

case 6:
this.state = 19;
_addproduct(_item);
continue;

case 7:
this.state = 16;
_itens_temporarios.Clear();
_getcurrentorderitens();
continue;

case 9:
this.state = 10;
continue;

case 10:
this.state = 15;
// The warning names Comanda or Mesa depending on whether the second field is visible, which
// activity_create set from the Comanda setting.
if (mostCurrent._et_mesa2._mbase.getVisible()) { 
this.state = 12;
continue;
}
this.state = 14;
continue;

case 12:
this.state = 15;
_mesa_comanda = "Comanda";
continue;

case 14:
this.state = 15;
_mesa_comanda = "Mesa";
continue;

case 15:
this.state = 16;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Digite uma "+_mesa_comanda+" antes de clicar em abrir"),BA.ObjectToCharSequence("Aviso"));
continue;

case 16:
this.state = -1;
continue;

default:
continue;
            }
        return;
        }
    }
}
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Shows the camera panel with a 100 ms animation, then asks for permission and starts the camera.
 */
public static String  _bt_camera_click() throws Exception{
mostCurrent._pn_camera.SetVisibleAnimated(100,true);
_startcamera();
return "";
}
/**
 * Starts the sub and returns at its first WaitFor.
 */
public static void  _bt_pesquisar_click() throws Exception{
ResumableSub_bt_pesquisar_click rsub = new ResumableSub_bt_pesquisar_click(null);
rsub.resume(processBA, null);
}
/**
 * Looks up the typed table's status, stores its order id and second number, sets the open state
 * from the status text and reloads the items.
 */
public static class ResumableSub_bt_pesquisar_click extends BA.ResumableSub {
public ResumableSub_bt_pesquisar_click(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;
JSONParser _parser = null;
List _root = null;
Map _colroot = null;
int _orderid = 0;
String _num_mesa = "";
String _num_mesa2 = "";
String _status = "";
int groupLen;
int index;

BA.IterableList group;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
// Selecting all the text lets the next input replace it.
mostCurrent._et_pesquisar._gettextfield().SelectAll();
continue;

case 1:
this.state = 21;
// Non-numeric text ends the sub without a request.
if (Common.IsNumber(mostCurrent._et_pesquisar._gettext())) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// The text is parsed as a double and truncated. For example, "12" and "12.7" both give table 12.
_selectedtable = (int)(Double.parseDouble(mostCurrent._et_pesquisar._gettext()));
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_j._download2("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/TABLE/GET_STATUS",new String[]{"NUM_MESA",BA.NumberToString(_selectedtable)});
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 22;
break;

case 22:
this.state = 4;
_j = (httpjob) result[0];
continue;

case 4:
this.state = 20;
// A failed job goes straight to release without any message.
if (_j._success) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
Common.LogImpl("",_j._getstring(),0);
continue;

case 7:
this.state = 10;
// For an empty answer "[]", a message is shown and the job is released. The break then leaves
// resume, so parsing is not reached in this call.
if (_j._getstring().equals("[]")) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
Common.LogImpl("","Mesa/Comanda n\u00e3o encontrada!",0);
Common.Msgbox(BA.ObjectToCharSequence("Mesa/Comanda n\u00e3o encontrada!"),BA.ObjectToCharSequence("Erro"),mostCurrent.activityBA);
_j._release();
break;

case 10:
this.state = 11;
_parser = new JSONParser();
_parser.Initialize(_j._getstring());
_root = new List();
_root = _parser.NextArray();
continue;

case 11:
this.state = 14;
// Each row overwrites the order id, second number and status, so with several rows the last one
// wins.
_colroot = new Map();
group = _root;
index = 0;
groupLen = group.getSize();
this.state = 23;
continue;

case 23:
this.state = 14;
if (index < groupLen) {
this.state = 13;
_colroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
}
continue;

case 24:
this.state = 23;
index++;
continue;

case 13:
this.state = 24;
_orderid = (int)(BA.ObjectToNumber(_colroot.Get("orderid")));
_num_mesa = BA.ObjectToString(_colroot.Get("num_mesa"));
_num_mesa2 = BA.ObjectToString(_colroot.Get("num_mesa2"));
_status = BA.ObjectToString(_colroot.Get("status"));
_currentorderid = _orderid;
mostCurrent._et_mesa2._settext(_num_mesa2);
continue;

case 14:
this.state = 19;
// An empty status is read as a closed table. Any other status is read as open.
if (_status.equals("")) { 
this.state = 16;
continue;
}
this.state = 18;
continue;

case 16:
this.state = 19;
_mesa_aberta = false;
continue;

case 18:
this.state = 19;
_mesa_aberta = true;
continue;

case 19:
this.state = 20;
Common.LogImpl("","Mesa Aberta:"+BA.ObjectToString(_mesa_aberta),0);
// The open button is shown and enabled only while the table is closed.
mostCurrent._bt_abrir_mesa.setVisible(Common.Not(_mesa_aberta));
mostCurrent._bt_abrir_mesa.setEnabled(Common.Not(_mesa_aberta));
mostCurrent._lb_total.setText(BA.ObjectToCharSequence("Total - Mesa "+BA.NumberToString(_selectedtable)));
Phone.HideKeyboard(mostCurrent._activity);
_getcurrentorderitens();
continue;

case 20:
this.state = 21;
_j._release();
break;

case 21:
this.state = -1;
continue;

default:
continue;
            }
        return;
        }
    }
}
/**
 * Needs a numeric table in the search field. It sets the product filter to the beverage group,
 * clears any item being edited so products adds a new one, and opens products.
 */
public static String  _btnaddbeverages_click() throws Exception{
if (Common.IsNumber(mostCurrent._et_pesquisar._gettext())) { 
products._groupid = _beveragefilter;
products._editingitem = (productitem) (Common.Null);
Common.StartActivity(processBA,products.getObject());
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Antes digite uma mesa ou comanda  "),false);
 };
return "";
}
/**
 * Same as the beverage button, but uses the dish filter.
 */
public static String  _btnadddishes_click() throws Exception{
if (Common.IsNumber(mostCurrent._et_pesquisar._gettext())) { 
products._groupid = _dishfilter;
products._editingitem = (productitem) (Common.Null);
Common.StartActivity(processBA,products.getObject());
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Antes digite uma mesa ou comanda  "),false);
 };
return "";
}
/**
 * The same button starts the camera or hides the preview, depending on _scanning.
 */
public static String  _btnstartstop_click() throws Exception{
if (!_scanning) { 
_startcamera();
 }else {
_hidepreview();
 };
return "";
}
/**
 * Frames are throttled. With the interval at 100 ms and the last scan at 1000, a frame at 1050 is
 * skipped and one at 1101 is processed.
 */
public static String  _camera1_preview(byte[] _bytes) throws Exception{
if (DateTime.getNow()>_lastscantime+_scanintervalms) { 
JavaObject _frame = new JavaObject();
JavaObject _jo = new JavaObject();
JavaObject _b = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap",new Object[]{_bytes}));
// The raw preview bytes are wrapped in a ByteBuffer and labelled YV12, with the size that
// _cameraex._vvvvvvvv5 returns.
_frame.InitializeNewInstance("com.google.android.gms.vision.Frame.Builder",(Object[])(Common.Null));
cameraexclass._camerasize _camsize = mostCurrent._cameraex._vvvvvvvv5();
_frame.RunMethod("setImageData",new Object[]{_b.getObject(),_camsize.Width,_camsize.Height,ImageFormat.YV12});
JavaObject _builtframe = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _frame.RunMethod("build",(Object[])(Common.Null)));
JavaObject _barcodes = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._barcodedetector.RunMethod("detect",new Object[]{_builtframe.getObject()}));
// The time is stored after detection, so the interval counts from the end of the last check.
_lastscantime = DateTime.getNow();
// When more than one code is found, only the first one's raw value is used.
if ((int)(BA.ObjectToNumber(_barcodes.RunMethod("size",(Object[])(Common.Null))))>0) { 
_showfoundbarcode(BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _barcodes.RunMethod("valueAt",new Object[]{0}))).GetField("rawValue")));
 };
 };
return "";
}
public static void  _camera1_ready(boolean _success) throws Exception{
}
/**
 * Each format name is read as a static int field of Barcode and ORed into the mask. Repeating a
 * name does not change the mask, and a name that is not such a field makes GetField fail.
 */
public static String  _initbarcodedetector(List _barcodes) throws Exception{
JavaObject _conn = new JavaObject();
_conn.InitializeContext(processBA);
JavaObject _builder = new JavaObject();
_builder.InitializeNewInstance("com.google.android.gms.vision.barcode.BarcodeDetector.Builder",new Object[]{_conn.getObject()});
JavaObject _barcodecls = new JavaObject();
_barcodecls.InitializeStatic("com.google.android.gms.vision.barcode.Barcode");
int _mask = 0;
final int limit = _barcodes.getSize();
for (int _i = 0;_i < limit;_i++) {
String _typename = BA.ObjectToString(_barcodes.Get(_i));
_mask = Bit.Or(_mask,(int)(BA.ObjectToNumber(_barcodecls.GetField(_typename))));
}
_builder.RunMethod("setBarcodeFormats",new Object[]{_mask});
mostCurrent._barcodedetector = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _builder.RunMethod("build",(Object[])(Common.Null)));
// If the detector is not operational, a toast says so. The start button is enabled only when it is
// operational.
boolean _functional = BA.ObjectToBoolean(mostCurrent._barcodedetector.RunMethod("isOperational",(Object[])(Common.Null)));
if (!_functional) { 
mostCurrent._toast._show("Failed to create detector");
 };
mostCurrent._btnstartstop.setEnabled(_functional);
return "";
}
public static String  _et_pesquisar_enterpressed() throws Exception{
_bt_pesquisar_click();
return "";
}
/**
 * Any non-numeric text, including empty text, clears the list, the pending items, the totals and
 * the second field. It also sets the order and table ids to −1 and hides the open button. Numeric
 * text changes nothing until a search runs.
 */
public static String  _et_pesquisar_textchanged(String _oldtext,String _newtext) throws Exception{
if (Common.Not(Common.IsNumber(mostCurrent._et_pesquisar._gettext()))) { 
mostCurrent._cv_mesa._clear();
_itens_temporarios.Clear();
mostCurrent._lbltotalorder.setText(BA.ObjectToCharSequence(""));
mostCurrent._lb_total.setText(BA.ObjectToCharSequence("Total - Mesa "));
mostCurrent._et_mesa2._settext("");
_currentorderid = -1;
_selectedtable = -1;
mostCurrent._bt_abrir_mesa.setVisible(false);
mostCurrent._bt_abrir_mesa.setEnabled(false);
 };
return "";
}
/**
 * The scanned value is shown, announced in a formatted toast and put into the search field, and a
 * search is started. The search goes on only if the value is numeric.
 */
public static String  _showfoundbarcode(String _barcode) throws Exception{
mostCurrent._lblresult.setText(BA.ObjectToCharSequence(_barcode));
mostCurrent._toast._show("Found [Color=Blue][b][plain]"+Common.SmartStringFormatter("",_barcode)+"[/plain][/b][/Color]");
_hidepreview();
mostCurrent._et_pesquisar._settext(_barcode);
_bt_pesquisar_click();
return "";
}
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Starts the sub and returns at its first WaitFor.
 */
public static void  _getcurrentorderitens() throws Exception{
ResumableSub_getCurrentOrderItens rsub = new ResumableSub_getCurrentOrderItens(null);
rsub.resume(processBA, null);
}
/**
 * Rebuilds the list and the total. It uses the server's GET_ITEMS for an open table and the local
 * map for a closed one.
 */
public static class ResumableSub_getCurrentOrderItens extends BA.ResumableSub {
public ResumableSub_getCurrentOrderItens(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;
JSONParser _myjson = null;
List _list1 = null;
float _total = 0f;
int _i = 0;
Map _item = null;
productitem _pitem = null;
B4XViewWrapper _p = null;
List _filtrarpratos = null;
int step8;
int limit8;
int index;
int groupLen;

BA.IterableList group;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
Common.LogImpl("","MESA ABERTA GETITENS: "+BA.ObjectToString(_mesa_aberta),0);
Common.LogImpl("","ORDER ID: "+BA.NumberToString(_currentorderid),0);
continue;

case 1:
this.state = 36;
if (_mesa_aberta) { 
this.state = 3;
continue;
}
this.state = 25;
continue;

case 3:
this.state = 4;
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_j._download2("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/ORDER/GET_ITEMS",new String[]{"OrderID",BA.NumberToString(_currentorderid)});
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 37;
break;

case 37:
this.state = 4;
_j = (httpjob) result[0];
continue;

case 4:
this.state = 23;
if (_j._success) { 
this.state = 6;
continue;
}
this.state = 22;
continue;

case 6:
this.state = 7;
mostCurrent._lblnoconnection.setVisible(false);
_myjson = new JSONParser();
Common.LogImpl("",_j._getstring(),0);
_myjson.Initialize(_j._getstring());
_list1 = new List();
_list1 = _myjson.NextArray();
// The list and the total are reset before the rows are rebuilt, so a failed request leaves the old
// rows in place.
mostCurrent._cv_mesa._clear();
_total = 0f;
continue;

case 7:
this.state = 20;
// An empty answer skips the loop, and the total label shows zero.
if (_list1.getSize()>0) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
continue;

case 10:
this.state = 19;
step8 = 1;
// A loop from 0 up to size − 1 with step 1. The test is in state 38 and the increment in state 39.
limit8 = _list1.getSize()-1;
_i = 0;
this.state = 38;
continue;

case 38:
this.state = 19;
if (step8 > 0 && _i <= limit8 || step8 < 0 && _i >= limit8) this.state = 12;
continue;

case 39:
this.state = 38;
_i = _i + step8;
continue;

case 12:
this.state = 13;
_item = new Map();
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _list1.Get(_i));
_pitem = new productitem();
_pitem.itemDescription = BA.ObjectToString(_item.Get("pro_descricao"));
_pitem.itemObservation = BA.ObjectToString(_item.Get("observacao"));
_pitem.itemQuantity = (float)(BA.ObjectToNumber(_item.Get("itl_quantidade")));
_pitem.itemId = (int)(BA.ObjectToNumber(_item.Get("id_mesaitens")));
_pitem.itemUnitValue = (float)(BA.ObjectToNumber(_item.Get("itl_precoatual")));
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(processBA,BA.ObjectToString(Common.Null));
// Each row is a 130dip panel as wide as the list. It is added to the list with its productitem
// before the item layout is loaded into it.
_p.SetLayoutAnimated(0,0,0,mostCurrent._cv_mesa._asview().getWidth(),Common.DipToCurrent(130));
mostCurrent._cv_mesa._add(_p,_pitem);
// Loading the item layout binds the _lb_item_ fields to this row's views, so the texts set next
// apply only to this row.
_p.LoadLayout("item",mostCurrent.activityBA);
mostCurrent._lb_item_produto.setText(BA.ObjectToCharSequence(_pitem.itemDescription));
// the label tag holds the text template; the formatted number gets its "," and "." swapped
mostCurrent._lb_item_valor.setText(BA.ObjectToCharSequence((""+BA.ObjectToString(mostCurrent._lb_item_valor.getTag())).replace("[.1.]",Common.NumberFormat2(_pitem.itemUnitValue*_pitem.itemQuantity,1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
// The quantity is formatted with at least two integer digits and no decimals, then the unit price
// is appended in the same template. For example, 2 × 7.5 shows "02" followed by the template with
// 7,50.
mostCurrent._lb_item_quantidade.setText(BA.ObjectToCharSequence(Common.NumberFormat(_pitem.itemQuantity,2,0)+""+(""+BA.ObjectToString(mostCurrent._lb_item_valor.getTag())).replace("[.1.]",Common.NumberFormat2(_pitem.itemUnitValue,1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
mostCurrent._lb_item_observacao.setText(BA.ObjectToCharSequence(_pitem.itemObservation));
// Server rows hide and disable their delete and edit labels. Local rows further down leave them as
// the layout defines them.
mostCurrent._lb_item_excluir.setVisible(false);
mostCurrent._lb_item_excluir.setEnabled(false);
mostCurrent._lb_item_alterar.setVisible(false);
mostCurrent._lb_item_alterar.setEnabled(false);
_filtrarpratos = new List();
// The dish filter is split on commas, and the row's group code picks the icon size. For example,
// with "1,5" a group "5" gets size 36, and any other group gets 41.4.
_filtrarpratos = Common.ArrayToList(Regex.Split(",",_dishfilter));
continue;

case 13:
this.state = 18;
if (_filtrarpratos.IndexOf(BA.ObjectToString(_item.Get("gru_codigo")))>=0) { 
this.state = 15;
continue;
}
this.state = 17;
continue;

case 15:
this.state = 18;
mostCurrent._lb_item_icon.setText(BA.ObjectToCharSequence(""));
mostCurrent._lb_item_icon.setTextSize(36.0F);
continue;

case 17:
this.state = 18;
mostCurrent._lb_item_icon.setText(BA.ObjectToCharSequence(""));
mostCurrent._lb_item_icon.setTextSize(41.4F);
continue;

case 18:
this.state = 39;
// The running total adds unit value times quantity for each row.
_total += _pitem.itemUnitValue*_pitem.itemQuantity;
continue;

case 19:
this.state = 20;
continue;

case 20:
this.state = 23;
// The order total uses the same tag template and the same separator swap as the row values.
mostCurrent._lbltotalorder.setText(BA.ObjectToCharSequence((""+BA.ObjectToString(mostCurrent._lbltotalorder.getTag())).replace("[.1.]",Common.NumberFormat2(_total,1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
continue;

case 22:
this.state = 23;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 23:
this.state = 36;
_j._release();
continue;

case 25:
this.state = 26;
// Closed table: the list is rebuilt from the local map only, and no request is made.
mostCurrent._cv_mesa._clear();
_total = 0f;
continue;

case 26:
this.state = 35;
group = _itens_temporarios.Values();
index = 0;
groupLen = group.getSize();
this.state = 40;
continue;

case 40:
this.state = 35;
if (index < groupLen) {
this.state = 28;
_pitem = (productitem) group.Get(index);
}
continue;

case 41:
this.state = 40;
index++;
continue;

case 28:
this.state = 29;
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(processBA,BA.ObjectToString(Common.Null));
_p.SetLayoutAnimated(0,0,0,mostCurrent._cv_mesa._asview().getWidth(),Common.DipToCurrent(130));
mostCurrent._cv_mesa._add(_p,_pitem);
_p.LoadLayout("item",mostCurrent.activityBA);
mostCurrent._lb_item_produto.setText(BA.ObjectToCharSequence(_pitem.itemDescription));
mostCurrent._lb_item_valor.setText(BA.ObjectToCharSequence((""+BA.ObjectToString(mostCurrent._lb_item_valor.getTag())).replace("[.1.]",Common.NumberFormat2(_pitem.itemUnitValue*_pitem.itemQuantity,1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
mostCurrent._lb_item_quantidade.setText(BA.ObjectToCharSequence(Common.NumberFormat(_pitem.itemQuantity,2,0)+""+(""+BA.ObjectToString(mostCurrent._lb_item_valor.getTag())).replace("[.1.]",Common.NumberFormat2(_pitem.itemUnitValue,1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
mostCurrent._lb_item_observacao.setText(BA.ObjectToCharSequence(_pitem.itemObservation));
_filtrarpratos = new List();
_filtrarpratos = Common.ArrayToList(Regex.Split(",",_dishfilter));
continue;

case 29:
this.state = 34;
// Local items are matched by their own itemGroupCode instead of a JSON field.
if (_filtrarpratos.IndexOf(_pitem.itemGroupCode)>=0) { 
this.state = 31;
continue;
}
this.state = 33;
continue;

case 31:
this.state = 34;
mostCurrent._lb_item_icon.setText(BA.ObjectToCharSequence(""));
mostCurrent._lb_item_icon.setTextSize(36.0F);
continue;

case 33:
this.state = 34;
mostCurrent._lb_item_icon.setText(BA.ObjectToCharSequence(""));
mostCurrent._lb_item_icon.setTextSize(41.4F);
continue;

case 34:
this.state = 41;
_total += _pitem.itemUnitValue*_pitem.itemQuantity;
continue;

case 35:
this.state = 36;
mostCurrent._lbltotalorder.setText(BA.ObjectToCharSequence((""+BA.ObjectToString(mostCurrent._lbltotalorder.getTag())).replace("[.1.]",Common.NumberFormat2(_total,1,2,2,true).replace(",","@").replace(".",",").replace("@","."))));
continue;

case 36:
this.state = -1;
continue;

default:
continue;
            }
        return;
        }
    }
}
/**
 * Starts the sub and returns at its first WaitFor.
 */
public static void  _getobshints() throws Exception{
ResumableSub_getObsHints rsub = new ResumableSub_getObsHints(null);
rsub.resume(processBA, null);
}
/**
 * Downloads the observation hints and writes them to two word-list files, one for dishes and one
 * for beverages.
 */
public static class ResumableSub_getObsHints extends BA.ResumableSub {
public ResumableSub_getObsHints(main parent) {
this.parent = parent;
}
main parent;
httpjob _j = null;
List _wordlistdishes = null;
List _wordlistbeverages = null;
JSONParser _myjson = null;
List _list1 = null;
int _i = 0;
int step9;
int limit9;
Map _item = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_j._download("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/CONFIG/GET_OBS_HINTS");
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 17;
break;

case 17:
this.state = 1;
_j = (httpjob) result[0];
continue;

case 1:
this.state = 16;
if (_j._success) { 
this.state = 3;
continue;
}
this.state = 15;
continue;

case 3:
this.state = 4;
mostCurrent._lblnoconnection.setVisible(false);
_wordlistdishes = new List();
_wordlistbeverages = new List();
_wordlistdishes.Initialize();
_wordlistbeverages.Initialize();
_myjson = new JSONParser();
_myjson.Initialize(_j._getstring());
_list1 = new List();
_list1 = _myjson.NextArray();
continue;

case 4:
this.state = 13;
step9 = 1;
limit9 = _list1.getSize()-1;
_i = 0;
this.state = 18;
continue;

case 18:
this.state = 13;
if (step9 > 0 && _i <= limit9 || step9 < 0 && _i >= limit9) this.state = 6;
continue;

case 19:
this.state = 18;
_i = _i + step9;
continue;

case 6:
this.state = 7;
_item = new Map();
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _list1.Get(_i));
continue;

case 7:
this.state = 12;
// Only the category "dishes" goes to the dish list. Every other category goes to the beverage
// list.
if ("dishes".equals(BA.ObjectToString(_item.Get("category")))) { 
this.state = 9;
continue;
}
this.state = 11;
continue;

case 9:
this.state = 12;
_wordlistdishes.Add(_item.Get("hint"));
continue;

case 11:
this.state = 12;
_wordlistbeverages.Add(_item.Get("hint"));
continue;

case 12:
this.state = 19;
continue;

case 13:
this.state = 16;
// The files are written even when the lists are empty, so both files exist afterwards and
// activity_create stops asking for hints.
File.WriteList(File.getDirInternal(),"wordListDishes.txt",_wordlistdishes);
File.WriteList(File.getDirInternal(),"wordListBeverages.txt",_wordlistbeverages);
continue;

case 15:
this.state = 16;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 16:
this.state = -1;
// The job is released whether the download worked or not.
_j._release();
continue;

default:
continue;
            }
        return;
        }
    }
}
/**
 * Starts the sub and returns a wrapper that callers can wait on for its completion.
 */
public static Common.ResumableSubWrapper  _gettablestatus() throws Exception{
ResumableSub_getTableStatus rsub = new ResumableSub_getTableStatus(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Fetches every table, rebuilds the table-number-to-order-id map and checks that the selected
 * table still exists. It reloads that table's items when it has an order.
 */
public static class ResumableSub_getTableStatus extends BA.ResumableSub {
public ResumableSub_getTableStatus(main parent) {
this.parent = parent;
}
main parent;
int limit20;
int step20;
httpjob _j = null;
JSONParser _myjson = null;
List _list1 = null;
int _result = 0;
boolean _choosentableisavailable = false;
int _i = 0;
Map _item = null;
String _suffix = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
break;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_j._download("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/TABLE/GET");
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 46;
break;

case 46:
this.state = 1;
_j = (httpjob) result[0];
continue;

case 1:
this.state = 45;
if (_j._success) { 
this.state = 3;
continue;
}
this.state = 44;
continue;

case 3:
this.state = 4;
mostCurrent._lblnoconnection.setVisible(false);
_myjson = new JSONParser();
Common.LogImpl("",_j._getstring(),0);
_myjson.Initialize(_j._getstring());
_list1 = new List();
_list1 = _myjson.NextArray();
continue;

case 4:
this.state = 42;
// With no tables on the server, a notice is shown, and after it is dismissed the activity finishes
// and the app exits.
if (_list1.getSize()==0) { 
this.state = 6;
continue;
}
this.state = 8;
continue;

case 6:
this.state = 42;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Entre em contato com o administrador do sistema.\n\nNenhuma mesa cadastrada no sistema, adicione mesas para utilizzar o aplicativo!"),BA.ObjectToCharSequence(""));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 47;
break;

case 47:
this.state = 42;
_result = (Integer) result[0];
mostCurrent._activity.Finish();
Common.ExitApplication();
continue;

case 8:
this.state = 9;
mostCurrent._tablestatus.Initialize();
mostCurrent._tablestatus.Clear();
_choosentableisavailable = false;
continue;

case 9:
this.state = 26;
step20 = 1;
limit20 = _list1.getSize()-1;
_i = 0;
this.state = 48;
continue;

case 48:
this.state = 26;
if (step20 > 0 && _i <= limit20 || step20 < 0 && _i >= limit20) this.state = 11;
continue;

case 49:
this.state = 48;
_i = _i + step20;
continue;

case 11:
this.state = 12;
_item = new Map();
_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _list1.Get(_i));
_suffix = "";
continue;

case 12:
this.state = 19;
// An order id of −1 marks a free table. Any other value marks it as occupied.
if (-1.0 == BA.ObjectToNumber(_item.Get("orderid"))) { 
this.state = 14;
continue;
}
this.state = 16;
continue;

case 14:
this.state = 19;
_suffix = "(Dispon\u00edvel)";
continue;

case 16:
this.state = 19;
_suffix = "(Ocupada)";
continue;

case 19:
this.state = 20;
// Stores the server's table number and order id exactly as the JSON gives them.
mostCurrent._tablestatus.Put(_item.Get("num_mesa"),_item.Get("orderid"));
continue;

case 20:
this.state = 25;
// Compared as numbers, so for example "7" and 7.0 match table 7.
if (_selectedtable == BA.ObjectToNumber(_item.Get("num_mesa"))) { 
this.state = 22;
}
continue;

case 22:
this.state = 25;
_choosentableisavailable = true;
continue;

case 25:
this.state = 49;
continue;

case 26:
this.state = 41;
// If the selected table is not in the list, the selection is cleared to −1.
if (Common.Not(_choosentableisavailable)) { 
this.state = 28;
continue;
}
this.state = 30;
continue;

case 28:
this.state = 41;
_selectedtable = -1;
continue;

case 30:
this.state = 31;
continue;

case 31:
this.state = 40;
if (_selectedtable > -1) { 
this.state = 33;
}
continue;

case 33:
this.state = 34;
// The order id is looked up with the table number as a string. For example, table 7 uses key "7".
_currentorderid = (int)(BA.ObjectToNumber(mostCurrent._tablestatus.Get(""+BA.NumberToString(_selectedtable))));
continue;

case 34:
this.state = 39;
// A free table has −1 here, so only a table with an existing order reloads its items.
if (_currentorderid >= 0) { 
this.state = 36;
}
continue;

case 36:
this.state = 39;
_getcurrentorderitens();
continue;

case 39:
this.state = 40;
continue;

case 40:
this.state = 41;
continue;

case 41:
this.state = 42;
continue;

case 42:
this.state = 45;
continue;

case 44:
this.state = 45;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 45:
this.state = -1;
_j._release();
// Completes with true after releasing the job, on both success and failure.
Common.ReturnFromResumableSub(this,true);
break;

default:
continue;
            }
        return;
        }
    }
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Creates fresh view wrappers and per-activity state before activity_create. The scan interval is
 * 100 ms and no table is selected (−1).
 */
public static String  _globals() throws Exception{
mostCurrent._permissions = new RuntimePermissions();
mostCurrent._barcodedetector = new JavaObject();
mostCurrent._cameraex = new cameraexclass();
_lastscantime = 0L;
_scanintervalms = 100;
mostCurrent._toast = new bctoast();
mostCurrent._lblresult = new B4XViewWrapper();
_scanning = false;
mostCurrent._lbltotalorder = new LabelWrapper();
_currentorderid = 3;
mostCurrent._tablestatus = new Map();
mostCurrent._selecteditem = new productitem();
_selectedtable = -1;
mostCurrent._lblnoconnection = new LabelWrapper();
mostCurrent._lblopeningtable = new LabelWrapper();
mostCurrent._lb_total = new LabelWrapper();
mostCurrent._cv_mesa = new customlistview();
mostCurrent._lb_item_produto = new LabelWrapper();
mostCurrent._lb_item_icon = new LabelWrapper();
mostCurrent._lb_item_valor = new LabelWrapper();
mostCurrent._lb_item_quantidade = new LabelWrapper();
mostCurrent._lb_item_observacao = new LabelWrapper();
mostCurrent._lb_item_excluir = new LabelWrapper();
mostCurrent._lb_item_alterar = new LabelWrapper();
mostCurrent._btnadddishes = new LabelWrapper();
mostCurrent._btnaddbeverages = new LabelWrapper();
mostCurrent._et_pesquisar = new b4xfloattextfield();
mostCurrent._btnstartstop = new B4XViewWrapper();
mostCurrent._pnlpreview = new B4XViewWrapper();
mostCurrent._pn_camera = new B4XViewWrapper();
mostCurrent._pn_cabecalho = new PanelWrapper();
mostCurrent._et_mesa2 = new b4xfloattextfield();
mostCurrent._bt_abrir_mesa = new ButtonWrapper();
return "";
}
/**
 * A long press on the logo opens the settings activity.
 */
public static String  _im_logo_longclick() throws Exception{
Common.StartActivity(processBA,configuracoes.getObject());
return "";
}
/**
 * Starts the sub and returns a wrapper. bt_abrir_mesa waits on its "complete" event.
 */
public static Common.ResumableSubWrapper  _requesttableopening(final int _which) throws Exception{
ResumableSub_requestTableOpening rsub = new ResumableSub_requestTableOpening(null,_which);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Asks the server to open a table. It takes the new order id from the reply and refreshes the
 * table status.
 */
public static class ResumableSub_requestTableOpening extends BA.ResumableSub {
public ResumableSub_requestTableOpening(main parent,int _which) {
this.parent = parent;
this._which = _which;
}
main parent;
int _which;
httpjob _j = null;
JSONParser _myjson = null;
List _mylist = null;
Map _mymap = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
break;

case 0:
this.state = 1;
Common.LogImpl("","N\u00famero Mesa: "+BA.NumberToString(_which),0);
Common.LogImpl("","N\u00famero Mesa2: "+mostCurrent._et_mesa2._gettext(),0);
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
// NUM_MESA2 always has "0" in front. For example, an empty field sends "0" and "15" sends "015".
_j._download2("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/TABLE/OPEN",new String[]{"NUM_MESA",BA.NumberToString(_which),"NUM_MESA2","0"+mostCurrent._et_mesa2._gettext()});
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 7;
break;

case 7:
this.state = 1;
_j = (httpjob) result[0];
continue;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
continue;
}
this.state = 5;
continue;

case 3:
this.state = 6;
mostCurrent._lblnoconnection.setVisible(false);
mostCurrent._lblopeningtable.setVisible(false);
_myjson = new JSONParser();
_myjson.Initialize(_j._getstring());
_mylist = new List();
_mylist = _myjson.NextArray();
_mymap = new Map();
// Expects at least one element and reads id_mesa from the first one as the new current order id.
_mymap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _mylist.Get(0));
_currentorderid = (int)(BA.ObjectToNumber(_mymap.Get("id_mesa")));
Common.LogImpl("","CurrentOrderID: "+BA.NumberToString(_currentorderid),0);
// Refreshes the table map so that it includes the newly opened order. This runs without waiting.
_gettablestatus();
continue;

case 5:
this.state = 6;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 6:
this.state = -1;
_j._release();
// Returns true whether or not the request worked.
Common.ReturnFromResumableSub(this,true);
break;

default:
continue;
            }
        return;
        }
    }
}
/**
 * While the preview is shown, the toggle button reads "Voltar" and _scanning is true.
 */
public static String  _showpreview() throws Exception{
mostCurrent._btnstartstop.setText(BA.ObjectToCharSequence("Voltar"));
mostCurrent._pnlpreview.setVisible(true);
_scanning = true;
return "";
}
public static String  _hidepreview() throws Exception{
_scanning = false;
mostCurrent._btnstartstop.setText(BA.ObjectToCharSequence("Start"));
mostCurrent._pnlpreview.setVisible(false);
// The camera is stopped only if it was initialized, since this also runs at startup before any
// camera exists.
if (mostCurrent._cameraex.IsInitialized()) { 
mostCurrent._cameraex._vvvvvvvvv0();
 };
mostCurrent._pn_camera.SetVisibleAnimated(100,false);
return "";
}
/**
 * Starts the sub and returns at its first WaitFor.
 */
public static void  _startcamera() throws Exception{
ResumableSub_StartCamera rsub = new ResumableSub_StartCamera(null);
rsub.resume(processBA, null);
}
/**
 * Gets camera permission, shows the preview and starts the camera on the preview panel. If
 * permission is refused or the camera cannot open, it shows a message.
 */
public static class ResumableSub_StartCamera extends BA.ResumableSub {
public ResumableSub_StartCamera(main parent) {
this.parent = parent;
}
main parent;
String _permission = "";
boolean _result = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
Common.LogImpl("","PERMISSION_CAMERA:"+BA.ObjectToString(mostCurrent._permissions.Check("android.permission.CAMERA")),0);
// The current permission state is logged, then the permission is checked or requested. The sub
// waits for activity_permissionresult.
mostCurrent._permissions.CheckAndRequest(processBA,"android.permission.CAMERA");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
break;

case 11:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
continue;

case 1:
this.state = 4;
if (!_result) { 
this.state = 3;
}
continue;

case 3:
// without the permission the sub ends here
this.state = 4;
mostCurrent._toast._show("No permission!");
break;

case 4:
this.state = 5;
_showpreview();
// The camera is created on the preview panel with the event prefix Camera1, so its ready and
// preview events come to this class's Camera1 subs.
mostCurrent._cameraex._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) mostCurrent._pnlpreview.getObject()),false,main.getObject(),"Camera1");
Common.WaitFor("camera1_ready", processBA, this, null);
this.state = 12;
break;

case 12:
this.state = 5;
_success = (Boolean) result[0];
continue;

case 5:
this.state = 10;
if (_success) { 
this.state = 7;
continue;
}
this.state = 9;
continue;

case 7:
this.state = 10;
// Runs only after Camera1_Ready reports success.
mostCurrent._cameraex._vvvvvvvvvv3();
mostCurrent._cameraex._vvvvvv0();
mostCurrent._cameraex._vvvvvvvvvvv0();
continue;

case 9:
this.state = 10;
mostCurrent._toast._show("Error opening camera");
// When the camera fails, the preview is hidden again and the scanning flag is reset.
_hidepreview();
continue;

case 10:
this.state = -1;
continue;

default:
continue;
            }
        return;
        }
    }
}
public static String  _timer1_tick() throws Exception{
return "";
}
/**
 * Starts the sub and returns at its first WaitFor.
 */
public static void  _lb_item_excluir_click() throws Exception{
ResumableSub_lb_item_excluir_Click rsub = new ResumableSub_lb_item_excluir_Click(null);
rsub.resume(processBA, null);
}
/**
 * Deletes the row whose delete label was clicked, after asking the user to confirm.
 */
public static class ResumableSub_lb_item_excluir_Click extends BA.ResumableSub {
public ResumableSub_lb_item_excluir_Click(main parent) {
this.parent = parent;
}
main parent;
int _index = 0;
Object _sf = null;
int _result = 0;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
// The clicked label is the event sender, and the list finds the row index from that view.
_index = mostCurrent._cv_mesa._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA)));
mostCurrent._selecteditem = (productitem) mostCurrent._cv_mesa._getvalue(_index);
// The dialog object is passed to WaitFor, so only this dialog's answer resumes the sub.
_sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,BA.ObjectToCharSequence("Deseja Excluir o Produto?"),BA.ObjectToCharSequence(""),"Sim","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 11;
break;

case 11:
this.state = 1;
_result = (Integer) result[0];
continue;

case 1:
this.state = 10;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// Closed table: the item is removed from the local map by itemKey, the list is redrawn and the sub
// ends without a request.
if (Common.Not(_mesa_aberta)) { 
_itens_temporarios.Remove(mostCurrent._selecteditem.itemKey);
_getcurrentorderitens();
this.state = 10;
continue;
 };
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
// Open table: the server item is removed by its ItemID within the current order.
_j._download2("http://"+_serverip+":"+BA.NumberToString(_serverport)+_serverfolder+"/ORDER/REMOVE_ITEM",new String[]{"OrderID",BA.NumberToString(_currentorderid),"ItemID",BA.NumberToString(mostCurrent._selecteditem.itemId)});
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 12;
break;

case 12:
this.state = 4;
_j = (httpjob) result[0];
continue;

case 4:
this.state = 9;
if (_j._success) { 
this.state = 6;
continue;
}
this.state = 8;
continue;

case 6:
this.state = 9;
mostCurrent._lblnoconnection.setVisible(false);
_getcurrentorderitens();
continue;

case 8:
this.state = 9;
Common.LogImpl("","Error: "+_j._errormessage,0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),false);
mostCurrent._lblnoconnection.setVisible(true);
continue;

case 9:
this.state = 10;
_j._release();
continue;

case 10:
this.state = -1;
continue;

default:
continue;
            }
        return;
        }
    }
}
/**
 * Passes the clicked row's productitem to products as the item to edit, then opens that activity.
 */
public static String  _lb_item_alterar_click() throws Exception{
int _index = mostCurrent._cv_mesa._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA)));
mostCurrent._selecteditem = (productitem) mostCurrent._cv_mesa._getvalue(_index);
products._editingitem = mostCurrent._selecteditem;
Common.StartActivity(processBA,products.getObject());
return "";
}
}

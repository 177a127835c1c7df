// Stand-in for the B4A runtime's LayoutBuilder: inflates res/layout/<name>.xml, binds each view with an id to the
// module's field _<id>, hooks its events to the module's subs and runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<View> vw;

		ViewWrapperAndAnchor(View view) {
			vw = AbsObjectWrapper.ConvertToWrapper(new ViewWrapper<View>(), view);
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales each view by 1 + rate * (screen size / designer size - 1), the designer size being 320 x 430 dip. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / (750d * Common.Density) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<View> w = v.vw;
			w.setLeft((int) (w.getLeft() * scale));
			w.setTop((int) (w.getTop() * scale));
			w.setWidth((int) (w.getWidth() * scale));
			w.setHeight((int) (w.getHeight() * scale));
			if (w.getObject() instanceof TextView) {
				TextView t = (TextView) w.getObject();
				t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
			}
		}
	}

	/**
	 * This stub inflates an Android XML layout resource; B4A reads the layout from a .bal file
	 * among the assets.
	 */
	public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
		name = name.toLowerCase(BA.cul);
		int id = BA.applicationContext.getResources().getIdentifier(name, "layout", BA.packageName);
		int first = parent.getChildCount();
		LayoutInflater.from(parent.getContext()).inflate(id, parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = first; i < parent.getChildCount(); i++)
			bind(parent.getChildAt(i), ba, views);
		int w = parent.getLayoutParams() != null && parent.getLayoutParams().width > 0 ? parent.getLayoutParams().width : parent.getWidth();
		int h = parent.getLayoutParams() != null && parent.getLayoutParams().height > 0 ? parent.getLayoutParams().height : parent.getHeight();
		Class.forName(BA.packageName + ".designerscripts.LS_" + name).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, w, h, Common.Density);
	}

	private static void bind(View v, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			views.put(name, new ViewWrapperAndAnchor(v));
			Field f = null;
			try {
				f = Class.forName(ba.className).getField("_" + name);
			} catch (NoSuchFieldException e) {
				// a view that the module does not name
			}
			Object module = java.lang.reflect.Modifier.isStatic(f == null ? 0 : f.getModifiers()) ? null : ba.activity;
			if (f != null && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
				f.set(module, AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<?>) f.getType().newInstance(), v));
			} else if (f != null) {
				Object custom = f.getType().newInstance();
				f.getType().getMethod("_initialize", BA.class, Object.class, String.class).invoke(custom, ba, null, name);
				f.getType().getMethod("_designercreateview", Object.class).invoke(custom, v);
				f.set(module, custom);
				return;
			}
			hookEvents(v, ba, name);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba, views);
	}

	/** Raises <event>_click, _longclick, _enterpressed and _textchanged(old, new) where the module has those subs. */
	public static void hookEvents(final View v, final BA ba, final String event) {
		if (ba.subExists(event + "_click"))
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, event + "_click");
				}
			});
		if (ba.subExists(event + "_longclick"))
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					ba.raiseEvent(view, event + "_longclick");
					return true;
				}
			});
		if (!(v instanceof EditText))
			return;
		if (ba.subExists(event + "_enterpressed"))
			((EditText) v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView view, int action, KeyEvent e) {
					ba.raiseEvent(view, event + "_enterpressed");
					return true;
				}
			});
		if (ba.subExists(event + "_textchanged"))
			((EditText) v).addTextChangedListener(new TextWatcher() {
				String old = "";

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					ba.raiseEvent(v, event + "_textchanged", old, s.toString());
				}
			});
	}
}

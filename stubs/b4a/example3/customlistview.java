// Stand-in for the B4X library xCustomListView: panels stacked in a scroll view on the designer's placeholder,
// each with a value; a click on a panel raises <event>_itemclick(index, value).
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

@SuppressWarnings("deprecation")
public class customlistview {
	private BA ba;
	private String eventName;
	private B4XViewWrapper base;
	private BALayout items;
	private final ArrayList<Object> values = new ArrayList<Object>();

	/**
	 * callback is ignored and events go through ba, while xCustomListView calls its subs on the
	 * callback object.
	 */
	public String _initialize(BA ba, Object callback, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
		return "";
	}

	public void _designercreateview(Object view) {
		base = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), view);
		ScrollView scroll = new ScrollView(((View) view).getContext());
		items = new BALayout(scroll.getContext());
		scroll.addView(items);
		((ViewGroup) view).addView(scroll, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
	}

	public B4XViewWrapper _asview() {
		return base;
	}

	public String _clear() {
		items.removeAllViews();
		values.clear();
		return "";
	}

	public String _add(B4XViewWrapper panel, Object value) {
		int top = 0;
		for (int i = 0; i < items.getChildCount(); i++)
			top += items.getChildAt(i).getLayoutParams().height;
		panel.setTop(top);
		items.addView(panel.getObject());
		values.add(value);
		if (ba.subExists(eventName + "_itemclick"))
			panel.getObject().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = items.indexOfChild(v);
					ba.raiseEvent(customlistview.this, eventName + "_itemclick", index, values.get(index));
				}
			});
		return "";
	}

	/** Adds a row that shows the text. */
	public String _addtextitem(Object text, Object value) {
		TextView row = new TextView(items.getContext());
		row.setText(String.valueOf(text));
		B4XViewWrapper panel = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), row);
		panel.setHeight(Common.DipToCurrent(40));
		panel.setWidth(AbsoluteLayout.LayoutParams.MATCH_PARENT);
		return _add(panel, value);
	}

	/** The index of the item that holds the view. */
	public int _getitemfromview(B4XViewWrapper view) {
		View v = view.getObject();
		while (v.getParent() != items)
			v = (View) v.getParent();
		return items.indexOfChild(v);
	}

	public Object _getvalue(int index) {
		return values.get(index);
	}
}

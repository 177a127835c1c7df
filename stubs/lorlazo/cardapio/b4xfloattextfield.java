// Stand-in for the B4X library B4XFloatTextField: an EditText on the designer's placeholder, its hint HintText.
package lorlazo.cardapio;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.B4XViewWrapper;

@SuppressWarnings("deprecation")
public class b4xfloattextfield {
	public String _hinttext = "";
	public B4XViewWrapper _mbase;
	private BA ba;
	private String eventName;
	private EditText field;

	/**
	 * callback is ignored and events go through ba, while B4XFloatTextField calls its subs on the
	 * callback object.
	 */
	public String _initialize(BA ba, Object callback, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
		return "";
	}

	public void _designercreateview(Object base) {
		_mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
		field = new EditText(((ViewGroup) base).getContext());
		field.setSingleLine();
		((ViewGroup) base).addView(field, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		LayoutBuilder.hookEvents(field, ba, eventName);
	}

	public String _update() {
		field.setHint(_hinttext);
		return "";
	}

	public B4XViewWrapper _gettextfield() {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), field);
	}

	public String _gettext() {
		return field.getText().toString();
	}

	public String _settext(String text) {
		field.setText(text);
		return "";
	}
}

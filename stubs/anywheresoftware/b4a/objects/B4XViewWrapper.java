// Stand-in for the B4A runtime's B4XViewWrapper and XUI: cross-platform views and XUI's dialogs.
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends ViewWrapper<View> {
	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}

	/**
	 * The duration is ignored in this stub and the change is immediate; B4X animates it over that
	 * many milliseconds.
	 */
	public void SetVisibleAnimated(int duration, boolean visible) {
		setVisible(visible);
	}

	/**
	 * Moves and resizes at once, with none of the animation over the duration that B4X does.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		setLeft(left);
		setTop(top);
		setWidth(width);
		setHeight(height);
	}

	public void LoadLayout(String layout, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layout, ba, (ViewGroup) getObject());
	}

	public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(borderWidth, borderColor);
		d.setCornerRadius(cornerRadius);
		getObject().setBackground(d);
	}

	public void SelectAll() {
		((EditText) getObject()).selectAll();
	}

	public static class XUI {
		public static final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE;

		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new BALayout(ba.uiContext()));
		}

		public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
			return Msgbox2Async(ba, message, title, "OK", "", "", null);
		}

		/** Shows the dialog and raises msgbox_result with the button pressed (CANCEL when dismissed), the sender being the returned object. */
		public static Object Msgbox2Async(final BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative,
				CanvasWrapper.BitmapWrapper icon) {
			final Object sender = new Object();
			final int[] answer = new int[1];
			AlertDialog.Builder b = Msgbox.builder(ba, message, title, positive, cancel, negative, answer);
			b.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					ba.raiseEvent(sender, "msgbox_result", answer[0]);
				}
			});
			b.show();
			return sender;
		}
	}
}

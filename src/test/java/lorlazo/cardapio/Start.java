/*
 * Walks the app from main through at most three screens under Robolectric, printing each one as an
 * indented view tree. Each pass waits for layout, runs AppTest.finishJobs, prints the tree through
 * print and fills the settings screen when asked. It then builds the next activity from the intent
 * the shown one started. The variable a turns null, and the loop ends, once a screen starts
 * nothing.
 */
package lorlazo.cardapio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): main, the launcher activity, in Robolectric; prints each screen that shows and follows
 * the activity that it starts. With -Dport=N, the settings screen is filled with 127.0.0.1:N and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Activity a = Robolectric.buildActivity(main.class).setup().get();
		// The cap of three screens ends the run even if the screens keep starting one another.
		for (int screens = 0; a != null && screens < 3; screens++) {
			Activity shown = a;
			// The lambda reads shown rather than a, because a is reassigned and a lambda only
			// captures effectively final locals; a first content child wider than zero means
			// layout has run.
			AppTest.waitUntil(() -> ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).getWidth() > 0);
			AppTest.finishJobs();
			System.out.println("== screen " + a.getClass().getSimpleName());
			print(a.findViewById(android.R.id.content), "");
			if (a instanceof configuracoes && System.getProperty("port") != null) {
				fill(a, "et_serverip", "127.0.0.1");
				fill(a, "et_serverport", System.getProperty("port"));
				fill(a, "et_folderserver", "");
				fill(a, "et_filtropratos", "1,3");
				fill(a, "et_filtrobebidas", "2");
				AppTest.view(a, "bt_salvar").performClick();
			}
			// This is the intent that the shown activity passed to startActivity, or null when it
			// started none.
			Intent next = shadowOf(a).getNextStartedActivity();
			// The intent is handed to the builder, so its extras reach the new activity.
			a = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void fill(Activity a, String id, String text) {
		AppTest.field(a, id).setText(text);
	}

	private static void print(View v, String indent) {
		// A view without an id (View.NO_ID is -1) prints as "-" and is never looked up in the
		// resources.
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
		// Buttons and EditTexts are TextViews as well, so their text is printed too; EditTexts
		// also add their hint below.
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (v instanceof EditText && ((EditText) v).getHint() != null)
			text += " hint \"" + ((EditText) v).getHint() + "\"";
		System.out.println(indent + id + text + (v.isShown() ? "" : " (hidden)"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}

/*
 * Base for the Robolectric tests that drive the real screens against a seeded back end started for
 * each test. Before each test the static state of main, products and configuracoes is reset, so
 * every test behaves like a fresh process. After each test, pending http jobs are drained before
 * the server stops. The helpers write config.ini, start activities, idle the main looper while
 * answers arrive from other threads, and find views or texts by resource name.
 */
package lorlazo.cardapio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.BA;
import backend.Server;

/** Runs the app as a user would, against the back-end stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Server server;
	protected int port;

	@Before
	public void startBackEnd() throws Exception {
		// Static fields outlive a test in the same JVM; clearing them makes main run its
		// first-start path again.
		main.processBA = null;
		main.mostCurrent = null;
		main.isFirst = true;
		// processGlobalsRun is private, so it is reset through reflection.
		java.lang.reflect.Field f = main.class.getDeclaredField("processGlobalsRun");
		f.setAccessible(true);
		f.set(null, false);
		products.processBA = null;
		configuracoes.processBA = null;
		server = Server.seeded();
		// The port that start returns is the one writeConfig puts into config.ini.
		port = server.start(0);
	}

	@After
	public void stopBackEnd() throws Exception {
		// Jobs are drained before the server stops so that no late answer reaches the next test.
		finishJobs();
		server.stop();
	}

	protected void writeConfig(int port, boolean comanda) throws Exception {
		try (FileWriter w = new FileWriter(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "config.ini"))) {
			w.write("ServerIP=127.0.0.1\nServerPort=" + port + "\nFolderServer=/api\nfiltroPratos=1,3\nfiltroBebidas=2\nComanda=" + comanda + "\n");
		}
	}

	/** Idles the main looper until the condition holds (answers from the back end come from another thread). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 300 rounds of 10 ms idling and 10 ms sleeping; the sleep gives other threads
		// time to answer, and the final assert fails with "timed out".
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for the http jobs under way to end and idles their answers, so that none answers later to another screen or test. */
	protected static void finishJobs() throws Exception {
		// get blocks until worker has run the empty task; idling afterwards delivers the callbacks
		// posted to the main looper.
		httputils2service.worker.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean tablesLoaded() {
		return main.mostCurrent._tablestatus.IsInitialized() && main.mostCurrent._tablestatus.getObject().size() == 10;
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws InterruptedException {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		// The extra 50 ms lets WaitForLayout's 5 ms polls find a width and raise activity_create.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		return a;
	}

	protected main startMain() throws Exception {
		main m = start(main.class, null);
		// _activity is set only in afterFirstLayout, so this waits for the screen's create event.
		waitUntil(() -> main.mostCurrent != null && main.mostCurrent._activity != null);
		return m;
	}

	protected static View view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", "lorlazo.cardapio"));
	}

	protected static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** The texts of all views with this id, in the order they show (a list's rows). */
	protected static java.util.List<String> texts(Activity a, String id) {
		java.util.List<String> out = new java.util.ArrayList<>();
		collect(a.getWindow().getDecorView(), a.getResources().getIdentifier(id, "id", "lorlazo.cardapio"), out);
		return out;
	}

	private static void collect(View v, int id, java.util.List<String> out) {
		// A pre-order walk, so rows come out in view-tree order; a matching view that is not a
		// TextView adds an empty string.
		if (v.getId() == id)
			out.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
	}

	/** The EditText of a B4XFloatTextField. */
	protected static EditText field(Activity a, String id) {
		return (EditText) ((android.view.ViewGroup) view(a, id)).getChildAt(0);
	}

	/** Types into et_pesquisar and presses enter. */
	protected static void search(Activity a, String text) {
		EditText e = field(a, "et_pesquisar");
		e.setText(text);
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** Answers the modal dialog that opens next, from within the dialog's own message loop; button 0 dismisses it. */
	protected static void answerModal(int button) {
		// The current dialog is remembered so that the runnable can tell the new one apart.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		BA.handler.post(new Runnable() {
			public void run() {
				android.app.AlertDialog d = dialog();
				// Until a new dialog shows, the runnable re-posts itself. Once the modal's own
				// message loop runs it, 0 cancels the dialog and any other value clicks that
				// button.
				if (d == before || !d.isShowing()) {
					android.os.SystemClock.sleep(5);
					BA.handler.post(this);
				} else if (button == 0)
					d.cancel();
				else
					d.getButton(button).performClick();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static android.app.AlertDialog dialog() {
		return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
	}
}

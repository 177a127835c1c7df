/*
 * Checks how main starts against the test back end. It opens configuracoes when no config was
 * written, and loads the tables and the hint word lists when the server answers. It shows
 * lblnoconnection with an error toast when the server is stopped, and ends the app when the server
 * has no tables. Every test but the first calls writeConfig before startMain.
 */
package lorlazo.cardapio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** main starts. */
public class StartTest extends AppTest {
	@Test
	public void withoutConfigOpensTheSettings() throws Exception {
		main m = startMain();
		assertEquals(configuracoes.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loadsTheTablesAndTheHints() throws Exception {
		writeConfig(port, false);
		main m = startMain();
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		waitUntil(() -> new File(dir, "wordListBeverages.txt").exists() && tablesLoaded());
		assertEquals(View.GONE, view(m, "lblnoconnection").getVisibility());
		// readAllLines gives one entry per line, so each hint must sit on its own line, in the
		// order shown.
		assertEquals("[sem sal, sem cebola, bem passado]", Files.readAllLines(new File(dir, "wordListDishes.txt").toPath()).toString());
		assertEquals("[com gelo, sem açúcar]", Files.readAllLines(new File(dir, "wordListBeverages.txt").toPath()).toString());
	}

	@Test
	public void showsNoConnectionWhenTheBackEndIsDown() throws Exception {
		server.stop();
		writeConfig(port, false);
		main m = startMain();
		waitUntil(() -> view(m, "lblnoconnection").getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
	}

	@Test
	public void endsWhenTheServerHasNoTables() throws Exception {
		server.stop();
		server = new Server();
		// A fresh Server replaces the shared one, and the port that start(0) returns goes into the
		// config.
		writeConfig(server.start(0), false);
		main m = startMain();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("Nenhuma mesa cadastrada"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> m.isFinishing());
		// wasKilled is true only after Process.killProcess was called for this pid, as
		// Common.ExitApplication does; Robolectric records the call instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}

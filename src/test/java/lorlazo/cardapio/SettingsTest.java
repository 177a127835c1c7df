/*
 * Covers the settings screen reached from main: a bad port is refused, and a valid save restarts
 * main in table mode. Turning on comanda mode changes main's search hint and shows the second
 * number field.
 */
package lorlazo.cardapio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen. */
public class SettingsTest extends AppTest {
	private static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The recorded intent must name the expected screen before it is started.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T a = start(cls, next);
		// Either screen counts as ready once its first field exists.
		waitUntil(() -> view(a, "et_serverport") != null || view(a, "et_pesquisar") != null);
		return a;
	}

	@Test
	public void savesTheSettingsAndRestartsMain() throws Exception {
		// No config.ini was written, so main is expected to open the settings screen.
		configuracoes c = follow(startMain(), configuracoes.class);
		field(c, "et_serverip").setText("127.0.0.1");
		field(c, "et_serverport").setText("porta");
		field(c, "et_filtropratos").setText("1,3");
		field(c, "et_filtrobebidas").setText("2");
		view(c, "bt_salvar").performClick();
		assertEquals("Porta inválida", ShadowToast.getTextOfLatestToast());
		// A refused port writes nothing.
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.ini").exists());
		field(c, "et_serverport").setText(String.valueOf(port));
		view(c, "bt_salvar").performClick();
		main m = follow(c, main.class);
		waitUntil(() -> tablesLoaded());
		assertEquals("Mesa", field(m, "et_pesquisar").getHint().toString());
		assertEquals(View.GONE, view(m, "et_mesa2").getVisibility());
	}

	@Test
	public void comandaModeShowsTheSecondNumber() throws Exception {
		writeConfig(port, false);
		main m = startMain();
		finishJobs();
		// A long click on the logo opens the settings.
		view(m, "im_logo").performLongClick();
		configuracoes c = follow(m, configuracoes.class);
		// The fields are filled back from the config.ini written above.
		assertEquals(String.valueOf(port), field(c, "et_serverport").getText().toString());
		assertEquals("/api", field(c, "et_folderserver").getText().toString());
		((CheckBox) view(c, "chk_comanda")).setChecked(true);
		view(c, "bt_salvar").performClick();
		main m2 = follow(c, main.class);
		assertEquals("Comanda", field(m2, "et_pesquisar").getHint().toString());
		assertEquals(View.VISIBLE, view(m2, "et_mesa2").getVisibility());
	}
}

/*
 * Drives the products screen from main: picking, validating and confirming a dish, changing an
 * item already in the order, and filtering and choosing observation hints. Each test opens main
 * against the seeded server and opens a table. It then starts the products activity from the
 * intent that main recorded.
 */
package lorlazo.cardapio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The products screen, opened from main: adding, changing and observation hints. */
public class ProductsTest extends AppTest {
	private main m;

	/** main on the free table 3. */
	private void startOnTable3() throws Exception {
		writeConfig(port, false);
		m = startMain();
		// main writes the word list, and products reads it in activity_create, so the file must
		// exist first.
		waitUntil(() -> new java.io.File(m.getFilesDir(), "wordListBeverages.txt").exists());
		search(m, "3");
		// The open-table button shows once the table number has been looked up.
		waitUntil(() -> view(m, "bt_abrir_mesa").getVisibility() == View.VISIBLE);
	}

	private products open(String button, String rowsId, int rows) throws Exception {
		view(m, button).performClick();
		products p = start(products.class, shadowOf(m).getNextStartedActivity());
		// Rows come from an http answer, so the test waits for the row count.
		waitUntil(() -> texts(p, rowsId).size() == rows);
		return p;
	}

	/** Clicks the list row that shows the text. */
	private static void clickRow(Activity a, String id, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		view(a, id).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		// The text view itself has no click listener, so the search climbs to the row that has
		// one.
		while (!row.hasOnClickListeners())
			row = (View) row.getParent();
		row.performClick();
	}

	private void confirm(products p) throws Exception {
		view(p, "bt_confirmar").performClick();
		assertTrue(p.isFinishing());
		// main gets the item through a delayed call, so the test waits for its row.
		waitUntil(() -> texts(m, "lb_item_produto").size() > 0);
	}

	@Test
	public void addsADish() throws Exception {
		writeConfig(port, false);
		m = startMain();
		view(m, "btnadddishes").performClick();
		assertEquals("Antes digite uma mesa ou comanda  ", ShadowToast.getTextOfLatestToast());
		search(m, "3");
		waitUntil(() -> view(m, "bt_abrir_mesa").getVisibility() == View.VISIBLE);
		products p = open("btnaddbeverages", "lb_produto_nome", 2);
		assertEquals(Arrays.asList("Refrigerante", "Suco de laranja"), texts(p, "lb_produto_nome"));
		p = open("btnadddishes", "lb_produto_nome", 3);
		assertEquals(Arrays.asList("R$ 42,00", "R$ 35,50", "R$ 12,00"), texts(p, "lb_produto_preco"));
		view(p, "bt_confirmar").performClick();
		assertEquals("Escolha um produto", ShadowToast.getTextOfLatestToast());
		clickRow(p, "cv_produtos", "Filé à parmegiana");
		field(p, "et_quantidade").setText("0");
		view(p, "bt_confirmar").performClick();
		assertEquals("Quantidade inválida", ShadowToast.getTextOfLatestToast());
		// A refused quantity leaves the screen open.
		assertFalse(p.isFinishing());
		field(p, "et_quantidade").setText("2");
		confirm(p);
		assertEquals(Arrays.asList("Filé à parmegiana"), texts(m, "lb_item_produto"));
		// Two portions at 35,50 give 71,00.
		assertEquals("R$ 71,00", text(m, "lbltotalorder"));
	}

	@Test
	public void changesAPendingItem() throws Exception {
		startOnTable3();
		products p = open("btnadddishes", "lb_produto_nome", 3);
		clickRow(p, "cv_produtos", "Feijoada");
		confirm(p);
		view(m, "lb_item_alterar").performClick();
		p = start(products.class, shadowOf(m).getNextStartedActivity());
		assertEquals("Feijoada", text(p, "lb_selecionado"));
		assertEquals("1", field(p, "et_quantidade").getText().toString());
		field(p, "et_quantidade").setText("3");
		confirm(p);
		// Three at 42,00 give 126,00, with the item changed rather than added.
		waitUntil(() -> text(m, "lbltotalorder").equals("R$ 126,00"));
		assertEquals(1, texts(m, "lb_item_produto").size());
		assertTrue(text(m, "lb_item_quantidade").startsWith("03"));
	}

	@Test
	public void offersTheHintsOfTheCategory() throws Exception {
		startOnTable3();
		products p = open("btnadddishes", "lb_produto_nome", 3);
		view(p, "bt_sugestoes").performClick();
		assertEquals(View.VISIBLE, view(p, "pn_busca").getVisibility());
		assertTrue(found(p, "sem sal") && found(p, "bem passado") && !found(p, "com gelo"));
		// Setting the text raises et_busca_textchanged, which filters the hints.
		field(p, "et_busca").setText("sem");
		assertTrue(found(p, "sem cebola") && !found(p, "bem passado"));
		clickRow(p, "cv_sugestoes", "sem cebola");
		// The observation was empty, so no comma is added.
		assertEquals("sem cebola", field(p, "et_observacao").getText().toString());
		assertEquals(View.GONE, view(p, "pn_busca").getVisibility());
	}

	private static boolean found(Activity a, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		view(a, "cv_sugestoes").findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}

/*
 * Exercises the table screen of main against the test server. start writes the config and waits
 * for the tables. Each test then types a table number through search and checks the item labels,
 * the total label and the bt_abrir_mesa button. pending builds a productitem that main._addproduct
 * adds straight to the list, so totals can be checked before and after the table is opened. Money
 * is expected in the form R$ 1.171,50, with a dot between thousands and a comma before the cents.
 */
package lorlazo.cardapio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

/** The table screen: finding, opening and leaving a table, its items and total. */
public class TableTest extends AppTest {
	private main start() throws Exception {
		writeConfig(port, false);
		main m = startMain();
		waitUntil(() -> tablesLoaded());
		return m;
	}

	/**
	 * Every item goes in group "1"; its value is quantity times price, so pending(1, 1,
	 * "Feijoada", 2, 42) counts as 84.
	 */
	private static productitem pending(long key, int product, String name, float quantity, float price) {
		productitem p = new productitem();
		p.itemKey = key;
		p.itemProductId = product;
		p.itemDescription = name;
		p.itemGroupCode = "1";
		p.itemQuantity = quantity;
		p.itemUnitValue = price;
		return p;
	}

	@Test
	public void findsATable() throws Exception {
		main m = start();
		search(m, "3");
		waitUntil(() -> text(m, "lb_total").equals("Total - Mesa 3"));
		assertEquals(View.VISIBLE, view(m, "bt_abrir_mesa").getVisibility());
		search(m, "5");
		waitUntil(() -> texts(m, "lb_item_produto").size() == 2);
		assertEquals(View.GONE, view(m, "bt_abrir_mesa").getVisibility());
		// Text that is no table number must clear the list and leave the total label empty.
		search(m, "x");
		assertEquals(0, texts(m, "lb_item_produto").size());
		assertEquals("", text(m, "lbltotalorder"));
		// The test expects 99 to be unknown, giving the not-found message, and expects the dialog
		// to be closed afterwards.
		search(m, "99");
		answerModal(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mesa/Comanda não encontrada!", shadowOf(dialog()).getMessage().toString());
		assertFalse(dialog().isShowing());
	}

	@Test
	public void listsTheItemsAndTheTotal() throws Exception {
		// One more item is added on the server before start, so table 5 lists three rows, and
		// their values sum to 84 + 6 + 1171.50 = 1261.50.
		server.addItem(1, 2, 33, "");
		main m = start();
		search(m, "5");
		waitUntil(() -> texts(m, "lb_item_produto").size() == 3);
		assertEquals(Arrays.asList("Feijoada", "Refrigerante", "Filé à parmegiana"), texts(m, "lb_item_produto"));
		assertEquals(Arrays.asList("R$ 84,00", "R$ 6,00", "R$ 1.171,50"), texts(m, "lb_item_valor"));
		assertTrue(texts(m, "lb_item_quantidade").get(0).startsWith("02"));
		assertEquals("R$ 1.261,50", text(m, "lbltotalorder"));
	}

	@Test
	public void opensATableWithItsPendingItems() throws Exception {
		main m = start();
		// Clicking before any table is typed must only bring up the warning dialog.
		view(m, "bt_abrir_mesa").performClick();
		waitUntil(() -> dialog() != null);
		assertEquals("Digite uma Mesa antes de clicar em abrir", shadowOf(dialog()).getMessage().toString());
		search(m, "3");
		waitUntil(() -> view(m, "bt_abrir_mesa").getVisibility() == View.VISIBLE);
		main._addproduct(pending(1, 1, "Feijoada", 2, 42));
		main._addproduct(pending(2, 4, "Refrigerante", 3, 6));
		// The pending items total 2 × 42 + 3 × 6 = 102 before anything reaches the server.
		assertEquals("R$ 102,00", text(m, "lbltotalorder"));
		view(m, "bt_abrir_mesa").performClick();
		// After opening, both items stay listed but lb_item_excluir is hidden, and the second
		// element of the server's entry for table 3 must be positive.
		waitUntil(() -> texts(m, "lb_item_produto").size() == 2 && view(m, "lb_item_excluir").getVisibility() == View.GONE);
		assertTrue((int) server.tables.get("3")[1] > 0);
		assertEquals("R$ 102,00", text(m, "lbltotalorder"));
		assertEquals(View.GONE, view(m, "bt_abrir_mesa").getVisibility());
	}

	@Test
	public void deletesAPendingItem() throws Exception {
		main m = start();
		search(m, "3");
		waitUntil(() -> view(m, "bt_abrir_mesa").getVisibility() == View.VISIBLE);
		main._addproduct(pending(1, 1, "Feijoada", 2, 42));
		main._addproduct(pending(2, 4, "Refrigerante", 3, 6));
		view(m, "lb_item_excluir").performClick();
		waitUntil(() -> dialog() != null && dialog().isShowing());
		// Cancelling the confirmation must keep both items; only the positive button deletes.
		dialog().cancel();
		waitUntil(() -> !dialog().isShowing());
		assertEquals(2, texts(m, "lb_item_produto").size());
		view(m, "lb_item_excluir").performClick();
		assertEquals("Deseja Excluir o Produto?", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Feijoada is the item removed, so Refrigerante remains and the total drops to 3 × 6 = 18.
		waitUntil(() -> texts(m, "lb_item_produto").size() == 1);
		assertEquals(Arrays.asList("Refrigerante"), texts(m, "lb_item_produto"));
		assertEquals("R$ 18,00", text(m, "lbltotalorder"));
	}

	@Test
	public void theBackKeyAsksBeforeLeaving() throws Exception {
		main m = start();
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// 0 is none of AlertDialog's button codes (-1, -2, -3), and with it the activity must stay
		// open; the positive answer on the second press finishes it.
		answerModal(0);
		assertEquals("Deseja sair do aplicativo?", shadowOf(dialog()).getMessage().toString());
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answerModal(AlertDialog.BUTTON_POSITIVE);
		assertTrue(m.isFinishing());
	}
}

/*
 * Holds one order line as plain public fields, filled by products and passed to main's AddProduct
 * or SaveProduct.
 */
package lorlazo.cardapio;

/** An order item: a product with its quantity and observation. */
public class productitem {
public String itemDescription = "";
public String itemObservation = "";
public String itemGroupCode = "";
public float itemQuantity = 0f;
public float itemUnitValue = 0f;
public int itemId = 0;
public long itemKey = 0L;
public int itemProductId = 0;
}

package lorlazo.cardapio;

/** An order item: a product with its quantity and observation. */
public class productitem {
public String itemTextA = "";
public String itemTextB = "";
public String itemTextC = "";
public float itemFloatA = 0f;
public float itemFloatB = 0f;
public int itemIntB = 0;
public long itemLong = 0L;
public int itemProductId = 0;
}

/*
 * Holds nothing but an empty process-globals routine, with no state.
 */
package lorlazo.cardapio;

public class utilidades {
public static String  _process_globals() throws Exception{
return "";
}
}

// Stand-in for the B4X library B4XCollections: main only runs its process globals.
package lorlazo.cardapio;

public class b4xcollections {
	public static String _process_globals() {
		return "";
	}
}

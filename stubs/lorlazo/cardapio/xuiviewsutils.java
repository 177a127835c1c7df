// Stand-in for the B4X library XUI Views' utilities: main only runs its process globals.
package lorlazo.cardapio;

public class xuiviewsutils {
	public static String _process_globals() {
		return "";
	}
}

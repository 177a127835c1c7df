// Stand-in for the B4X library HttpUtils2's service: runs the http jobs one after another off the main thread.
package lorlazo.cardapio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class httputils2service {
	static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/**
	 * Sets up no globals here, unlike generated B4A process-globals code, which initialises the
	 * module's declared globals before returning.
	 */
	public static String _process_globals() {
		return "";
	}
}

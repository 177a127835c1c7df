// Stand-in for the B4X library BCToast: shows the message, without its BBCode tags, as an Android toast.
package lorlazo.cardapio;

import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class bctoast {
	private B4XViewWrapper parent;

	public String _initialize(BA ba, B4XViewWrapper parent) {
		this.parent = parent;
		return "";
	}

	public String _show(String text) {
		Toast.makeText(parent.getObject().getContext(), text.replaceAll("\\[/?[A-Za-z]+(=[^\\]]*)?\\]", ""), Toast.LENGTH_SHORT).show();
		return "";
	}
}

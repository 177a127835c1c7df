// Stand-in for the B4A runtime's Msgbox: modal dialogs that run a nested message loop until they close.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog current;

	public static void dismiss(boolean notUsed) {
		if (current != null) {
			isDismissing = true;
			current.dismiss();
		}
	}

	/** A dialog whose buttons put their DialogResponse into answer[0]; a button whose text is "" is left out. */
	public static AlertDialog.Builder builder(BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative,
			final int[] answer) {
		answer[0] = DialogInterface.BUTTON_NEUTRAL;
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				answer[0] = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(ba.uiContext()).setMessage(message).setTitle(title);
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		return b;
	}

	/** Shows the dialog and returns the DialogResponse of the button pressed, CANCEL when dismissed. */
	public static int showModal(BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative) {
		final int[] answer = new int[1];
		final boolean[] done = {false};
		AlertDialog.Builder builder = builder(ba, message, title, positive, cancel, negative, answer);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				done[0] = true;
			}
		});
		AlertDialog previous = current;
		current = builder.show();
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			MessageQueue queue = Looper.myQueue();
			while (!done[0]) {
				Message m = (Message) next.invoke(queue);
				if (m == null)
					break;
				m.getTarget().dispatchMessage(m);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			current = previous;
		}
		return answer[0];
	}
}

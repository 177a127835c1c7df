/*
 * Checks that a QR code seen by the camera selects the table it encodes, and that a denied camera
 * permission leaves the preview closed. A shadow camera is registered, main is opened with its
 * tables loaded, and the camera button is pressed. A synthetic NV21 frame is then pushed through
 * the preview callback.
 */
package lorlazo.cardapio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** A table's code scanned with the camera. */
public class ScanTest extends AppTest {
	private main startWithCamera() throws Exception {
		// Registers one camera with default info, so getNumberOfCameras returns 1 and _initialize
		// opens camera 0.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		writeConfig(port, false);
		main m = startMain();
		waitUntil(() -> tablesLoaded());
		view(m, "bt_camera").performClick();
		return m;
	}

	/** A 640 x 480 NV21 frame that shows the QR code of the text. */
	private static byte[] frame(String text) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds 640×480 luma bytes followed by half as many chroma bytes, 460800 bytes in
		// all; 128 is neutral chroma.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				nv21[y * 640 + x] = x >= 170 && x < 470 && y >= 90 && y < 390 && qr.get(x - 170, y - 90) ? 0 : (byte) 255;
		return nv21;
	}

	@Test
	public void findsTheTableOfTheCode() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main m = startWithCamera();
		// _camera is private, so it is read through reflection.
		java.lang.reflect.Field f = cameraexclass.class.getDeclaredField("_camera");
		f.setAccessible(true);
		waitUntil(() -> main.mostCurrent._cameraex.IsInitialized() && shadowOf(camera(f)).isPreviewing());
		assertEquals(View.VISIBLE, view(m, "pnlpreview").getVisibility());
		shadowOf(camera(f)).invokePreviewCallback(frame("5"));
		waitUntil(() -> texts(m, "lb_item_produto").size() == 2);
		assertEquals("5", field(m, "et_pesquisar").getText().toString());
		assertEquals("Total - Mesa 5", text(m, "lb_total"));
		assertEquals(View.GONE, view(m, "pn_camera").getVisibility());
	}

	private static Camera camera(java.lang.reflect.Field f) {
		try {
			return (Camera) f.get(main.mostCurrent._cameraex);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void needsThePermission() throws Exception {
		main m = startWithCamera();
		// -1 is PackageManager.PERMISSION_DENIED.
		m.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
		waitUntil(() -> "No permission!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.mostCurrent._cameraex.IsInitialized());
		assertEquals(View.GONE, view(m, "pnlpreview").getVisibility());
	}
}

// Stand-in for the Mobile Vision API's BarcodeDetector: hands the frame's luminance to ZXing's decoders of the chosen formats.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

public class BarcodeDetector {
	private final MultiFormatReader reader = new MultiFormatReader();

	public static class Builder {
		private int formats;

		public Builder(Context context) {
		}

		public Builder setBarcodeFormats(int formats) {
			this.formats = formats;
			return this;
		}

		public BarcodeDetector build() {
			ArrayList<BarcodeFormat> list = new ArrayList<BarcodeFormat>();
			if ((formats & Barcode.CODE_128) != 0)
				list.add(BarcodeFormat.CODE_128);
			if ((formats & Barcode.CODE_93) != 0)
				list.add(BarcodeFormat.CODE_93);
			if ((formats & Barcode.QR_CODE) != 0)
				list.add(BarcodeFormat.QR_CODE);
			BarcodeDetector d = new BarcodeDetector();
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
			d.reader.setHints(hints);
			return d;
		}
	}

	/**
	 * Always true here, while the Mobile Vision detector gives false until its native dependencies
	 * are available.
	 */
	public boolean isOperational() {
		return true;
	}

	/**
	 * Finds at most one code, at key 0, while the Mobile Vision detector can return several from
	 * one frame.
	 */
	public SparseArray<Barcode> detect(Frame frame) {
		SparseArray<Barcode> found = new SparseArray<Barcode>();
		byte[] data = new byte[frame.data.remaining()];
		frame.data.duplicate().get(data);
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, frame.width, frame.height, 0, 0, frame.width, frame.height, false);
			Barcode b = new Barcode();
			b.rawValue = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
			found.put(0, b);
		} catch (ReaderException e) {
			// no code in this frame
		}
		return found;
	}
}

// Stand-in for the Mobile Vision API's Barcode: the format flags that main reads, and a found code's raw value.
package com.google.android.gms.vision.barcode;

public class Barcode {
	public static final int CODE_128 = 1;
	public static final int CODE_93 = 4;
	public static final int QR_CODE = 256;
	public String rawValue;
}

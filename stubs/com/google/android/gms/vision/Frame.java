// Stand-in for the Mobile Vision API's Frame: an image in NV21, its first width * height bytes the luminance.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
	public ByteBuffer data;
	public int width;
	public int height;

	public static class Builder {
		private final Frame frame = new Frame();

		/**
		 * format is ignored here, while the Mobile Vision builder rejects formats other than NV16,
		 * NV21 and YV12.
		 */
		public Builder setImageData(ByteBuffer data, int width, int height, int format) {
			frame.data = data;
			frame.width = width;
			frame.height = height;
			return this;
		}

		public Frame build() {
			return frame;
		}
	}
}

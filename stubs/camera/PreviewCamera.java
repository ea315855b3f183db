/*
 * Stand-in for the device's camera, which is not here: it hands the QR scanner preview frames
 * (NV21, as Android's camera preview delivers them). What the camera "sees" is set in the system
 * property "zxing.scan.text": while it holds text, each frame shows the QR code of that text
 * (UTF-8); while it is empty or unset, each frame is a blank grey picture with no code in it.
 */
package camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/** The camera's preview: one NV21 frame a call. */
public class PreviewCamera {

	/** System property holding the text of the QR code in front of the camera. */
	private static final String SCAN_TEXT_PROPERTY = "zxing.scan.text";

	private PreviewCamera() {
	}

	/**
	 * A preview frame of width x height pixels in NV21: the luminance plane, then the colour plane
	 * (neutral here, the picture is black and white).
	 */
	public static byte[] takePreviewFrame(int width, int height) {
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		String text = System.getProperty(SCAN_TEXT_PROPERTY, "");
		if (text.length() == 0) {
			return frame;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix code;
		try {
			code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			// Too long for a QR code: the camera sees no readable code.
			return frame;
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				frame[y * width + x] = code.get(x, y) ? (byte) 0 : (byte) 255;
			}
		}
		return frame;
	}
}

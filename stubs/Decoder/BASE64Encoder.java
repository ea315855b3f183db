/*
 * Stand-in for the BASE64Encoder of the "Decoder" package (a copy of sun.misc.BASE64Encoder), which
 * no registry serves: encodes with java.util.Base64 in the same shape, lines of 76 characters
 * separated by "\n".
 */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 encoder. */
public class BASE64Encoder {

	private static final Base64.Encoder ENCODER = Base64.getMimeEncoder(76,
			"\n".getBytes(StandardCharsets.US_ASCII));

	public String encode(byte[] data) {
		return ENCODER.encodeToString(data);
	}
}

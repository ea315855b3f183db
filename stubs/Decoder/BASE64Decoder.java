/*
 * Stand-in for the BASE64Decoder of the "Decoder" package (a copy of sun.misc.BASE64Decoder), which
 * no registry serves: decodes with java.util.Base64, skipping line breaks and other characters
 * outside the Base64 alphabet.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Base64 decoder. */
public class BASE64Decoder {

	/** Decodes text; IOException when it is not Base64. */
	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException("not Base64: " + e.getMessage(), e);
		}
	}
}

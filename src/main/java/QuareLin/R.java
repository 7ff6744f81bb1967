package QuareLin;

import java.io.InputStream;

/**
 * Useful goodies to manage the application's data.
 * 
 * @see R$drawable#getFileName
 * @see R$raw#getFileName
 */
public final class R {
	
	public static InputStream getInputStream(String fileName) {
		// Looked up beside the game's classes: on a desktop JVM, String's loader sees only its own
		// module.
		return R.class.getResourceAsStream(fileName);
	}
	
}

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
		return fileName.getClass().getResourceAsStream(fileName);
	}
	
}

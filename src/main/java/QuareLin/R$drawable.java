package QuareLin;

import java.util.Hashtable;

/**
 * Useful goodies to manage the MIDlet's drawable resources.
 * <p>
 * The class provides members and accesors needed by the R class.
 * 
 * @see R#getInputStream
 * @see #getFileName
 */
public final class R$drawable {
	
	/*********************/
	/* IMAGES */
	/*********************/
	
	public static final int logo				= 0x7F000010;
	/**
	 * Each id is a key into fileNames, so ids must stay distinct; a repeated value would make a
	 * later put replace the earlier file name.
	 */
	public static final int splash				= 0x7F000020;
	public static final int const_bg			= 0X7F000023;
	public static final int bonus_bg			= 0X7F000025;
	public static final int win					= 0x7F000030;
	
	public static final int boton				= 0x7F000040;
	public static final int boton_right			= 0x7F000050;
	public static final int right				= 0x7F000060;
	public static final int accept				= 0x7F000064;
	public static final int back				= 0x7F000068;
	
	public static final int player				= 0x7F000070;
	public static final int platfor				= 0x7F000080;
	public static final int estrella			= 0x7F000090;
	
	public static final int puntos				= 0x7F000100;
	public static final int cara				= 0x7F000110;
	public static final int letras				= 0x7F000120;
	
	public static final int efecto				= 0x7F000130;
	public static final int efecto2				= 0x7F000140;
	public static final int efecto3				= 0x7F000150;
	public static final int alien				= 0x7F000160;
	public static final int bola				= 0x7F000170;
	public static final int ovni				= 0x7F000180;
	public static final int hexa				= 0x7F000190;
	public static final int heli				= 0x7F000200;
	public static final int gameover			= 0x7F000210;
	
	public static final int vidas				= 0x7f000220;
	public static final int level				= 0x7f000228;
	
	public static final int fondo1				= 0X7F000230;
	public static final int fondo2				= 0X7F000240;
	public static final int fondo3				= 0X7F000250;
	public static final int fondo4				= 0X7F000260;
	public static final int fondo5				= 0X7F000270;
	
	public static final int options				= 0X7F000280;
    
	/*********************/
	/* IMAGES FILE NAMES */
	/*********************/
	
	private static Hashtable fileNames;
	static {
		// The table stays empty until init runs. Any lookup before that finds null, and
		// getFileName then throws NullPointerException.
		fileNames = new Hashtable();
	}
	
	/**
	 * Associates the images with their physical file name. Must be invoked in order to set the file names and init the file names table. 
	 */
	public static void init() {
		
		/* IMAGES */
		fileNames.put(new Integer(logo),			"logo1.png");
		fileNames.put(new Integer(splash),			"splash.jpg");
		fileNames.put(new Integer(const_bg),		"const.jpg");
		fileNames.put(new Integer(bonus_bg),		"bonus.jpg");
		fileNames.put(new Integer(win),				"win.png");
		
		fileNames.put(new Integer(boton),			"boton.png");
		fileNames.put(new Integer(boton_right),		"boton_right.png");
		fileNames.put(new Integer(right),			"right.png");
		fileNames.put(new Integer(accept),			"accept.png");
		fileNames.put(new Integer(back),			"back.png");
		
		fileNames.put(new Integer(player),			"player.png");
		fileNames.put(new Integer(platfor),			"platfor.png");
		fileNames.put(new Integer(estrella),		"estrella.png");
		
		fileNames.put(new Integer(puntos),			"puntos.png");
		fileNames.put(new Integer(cara),			"cara.png");
		fileNames.put(new Integer(letras),			"letras.png");
		
		fileNames.put(new Integer(efecto),			"efecto.png");
		fileNames.put(new Integer(efecto2),			"efecto2.png");
		fileNames.put(new Integer(efecto3),			"efecto3.png");
		fileNames.put(new Integer(alien),			"alien.png");
		fileNames.put(new Integer(bola),			"bola.png");
		fileNames.put(new Integer(ovni),			"ovni.png");
		fileNames.put(new Integer(hexa),			"hexa.png");
		fileNames.put(new Integer(heli),			"heli.png");
		fileNames.put(new Integer(gameover),		"gameover.png");
		
		fileNames.put(new Integer(vidas),			"vidas.png");
		// The leading underscore makes getFileName look this file up under the folder named by
		// Engine.language.
		fileNames.put(new Integer(level),			"_level.png");
		
		fileNames.put(new Integer(fondo1),			"fondo1.jpg");
		fileNames.put(new Integer(fondo2),			"fondo2.jpg");
		fileNames.put(new Integer(fondo3),			"fondo3.jpg");
		fileNames.put(new Integer(fondo4),			"fondo4.jpg");
		fileNames.put(new Integer(fondo5),			"fondo5.jpg");
		
		fileNames.put(new Integer(options),			"_options.png");
		
		
	}
	
	/**
	 * Gets the file name in the package from where the image can be retrieved.
	 * Names starting with '_' are looked up in the folder of the current language.
	 * @param id is the identifier of the image.
	 */
	public static String getFileName(int id) {
		String fileName;
		// An id that init never registered gives null here, and the startsWith call throws
		// NullPointerException.
		fileName = (String)fileNames.get(new Integer(id));
		// For example, "_options.png" becomes the Engine.language text, a slash and "_options.png"; the
		// underscore stays in the name.
		if (fileName.startsWith("_")) fileName = Engine.language.getString() + "/" + fileName;
		// The leading slash makes the path absolute from the class path root when passed to
		// Class.getResourceAsStream, e.g. "/splash.jpg".
		return "/" + fileName;
	}
	
}

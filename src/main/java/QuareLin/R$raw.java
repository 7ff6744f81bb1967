package QuareLin;

import java.util.Hashtable;

/**
 * Useful goodies to manage the MIDlet's raw resources. This includes: MIDI tracks and audio tracks.
 * <p>
 * The class provides members and accesors needed by the <code>R</code> class.
 * 
 * @see R#getInputStream
 * @see #getFileName
 */
public final class R$raw {

	/**************************************/
	/* MUSIC / EFECTO DE SONIDO FILE NAMES */
	/**************************************/
	
	public static final int joyco			= 0x7f000000;
	/**
	 * Ids only need to be unique within this table; menuMusic shares its value with
	 * R$drawable.logo without conflict.
	 */
	public static final int menuMusic		= 0x7f000010;
	
	public static final int fase1Music		= 0x7f000020;
	public static final int fase2Music		= 0x7f000030;
	public static final int fase3Music		= 0x7f000040;
	public static final int fase4Music		= 0x7f000050;
	public static final int fase5Music		= 0x7f000055;
	public static final int fase6Music		= 0x7f000057;
	
	public static final int bonusMusic		= 0x7f000060;
	public static final int constMusic		= 0x7f000070;
	
	public static final int gameoverMusic	= 0x7f000080;
	
	public static final int extraSound		= 0x7f000090;
	public static final int pldeathSound	= 0x7f000100;
	
    
    /**
     * This table is public, unlike the drawable table, so outside code can add or replace entries.
     */
    public static Hashtable fileNames;
    static {fileNames = new Hashtable();}
    
    /**
     * Must run before getFileName; until then every lookup finds null and throws.
     */
    public static void init() {
    	fileNames.put(new Integer(joyco), "joyco.mid");
    	fileNames.put(new Integer(menuMusic), "splash.mid");
    	
    	fileNames.put(new Integer(fase1Music), "fase1.mid");
    	fileNames.put(new Integer(fase2Music), "fase2.mid");
    	fileNames.put(new Integer(fase3Music), "fase3.mid");
    	fileNames.put(new Integer(fase4Music), "fase4.mid");
    	fileNames.put(new Integer(fase5Music), "fase5.mid");
    	fileNames.put(new Integer(fase6Music), "fase6.mid");
    	
    	fileNames.put(new Integer(bonusMusic), "bonus.mid");
    	fileNames.put(new Integer(constMusic), "intro.mid");
    	
    	fileNames.put(new Integer(gameoverMusic), "gameover.mid");
    	
    	// These two are MP3 files; the rest are MIDI.
    	fileNames.put(new Integer(extraSound), "get_extra.mp3");
    	fileNames.put(new Integer(pldeathSound), "pl_death.mp3");
    }
    
    /**
     * Gets the file name in the package from where the track can be retrieved.
     * Names starting with '_' are looked up in the folder of the current language.
     */
    public static String getFileName(int id) {
		String fileName;
		fileName = (String)fileNames.get(new Integer(id));
		// No name registered in init starts with '_', so this branch only serves entries added
		// from outside.
		if (fileName.startsWith("_")) fileName = Engine.language.getString() + "/" + fileName;
		return "/" + fileName;
	}
	
}

/*
 * Gives each user-visible text a numeric identifier from 0 to 48 and keeps two static tables that
 * link those identifiers to per-language text arrays. init must run before getTexts or getOrderId,
 * because only init fills either table. A caller gets a language's array from getTexts, then finds
 * a text's slot in it through getOrderId. The arrays start with every slot null, and this class
 * never writes into them.
 */
package QuareLin;

import java.util.Hashtable;

/**
 * All state is static, so every caller shares the same two tables.
 */
public final class R$string {
	
	/********************/
	/* TEXT IDENTIFIERS */
	/********************/
	
	public static final int TEXT_ENGLISH				= 0;
	/**
	 * The identifiers are consecutive from 0, so each one is also a valid slot in a language array
	 * of N_TEXTS entries.
	 */
	public static final int TEXT_SPANISH				= 1;
	public static final int TEXT_FRENCH					= 2;
	public static final int TEXT_ONE_PLAYER				= 3;
	public static final int TEXT_HALL_OF_FAME			= 4;
	public static final int TEXT_OPTIONS				= 5;
	public static final int TEXT_HELP					= 6;
	public static final int TEXT_SOUND_ON				= 7;
	public static final int TEXT_SOUND_OFF				= 8;
	public static final int TEXT_VOLUME_1				= 9;
	public static final int TEXT_VOLUME_2				= 10;
	public static final int TEXT_VOLUME_3				= 11;
	public static final int TEXT_VOLUME_4				= 12;
	public static final int TEXT_VOLUME_5				= 13;
	public static final int TEXT_VOLUME_6				= 14;
	public static final int TEXT_VOLUME_7				= 15;
	public static final int TEXT_VOLUME_8				= 16;
	public static final int TEXT_VOLUME_9				= 17;
	public static final int TEXT_VOLUME_10				= 18;
	public static final int TEXT_EXIT					= 19;
	public static final int TEXT_BACK					= 20;
	public static final int TEXT_OK						= 21;
	public static final int TEXT_CONTINUE				= 22;
	public static final int TEXT_ABORT					= 23;
	public static final int TEXT_CANCEL					= 24;
	public static final int TEXT_YOUR_NAME				= 25;
	public static final int TEXT_BEFORE_START			= 26;
	public static final int TEXT_HELP_CONTENT_MSG		= 27;
	public static final int TEXT_CONSTELLATION1			= 28;
	public static final int TEXT_CONSTELLATION2			= 29;
	public static final int TEXT_CONSTELLATION3			= 30;
	public static final int TEXT_CONSTELLATION4			= 31;
	public static final int TEXT_CONSTELLATION5			= 32;
	public static final int TEXT_BONUS1_MSG				= 33;
	public static final int TEXT_BONUS2_MSG				= 34;
	public static final int TEXT_BONUS3_MSG				= 35;
	public static final int TEXT_DEL					= 36;
	public static final int TEXT_END					= 37;
	public static final int TEXT_MORE_GAMES				= 38;
	public static final int TEXT_ABORT_GAME_CONFIRMATION		= 39;
	public static final int TEXT_EXIT_GAME_CONFIRMATION		= 40;
	public static final int TEXT_YES					= 41;
	public static final int TEXT_NO						= 42;
	public static final int TEXT_FREE_TRIAL				= 43;
	public static final int TEXT_GET_GAME				= 44;
	public static final int TEXT_START_TRIAL			= 45;
	public static final int TEXT_TRIAL_LIMITS			= 46;
	public static final int TEXT_TRIAL_OVER_MSG			= 47;
	public static final int TEXT_GET_GAME_MSG			= 48;
	
	/**
	 * Must equal the number of identifiers, 0 through 48 giving 49; it sets the length of every
	 * per-language array, and an order at or above it would index past the end.
	 */
	public static final int N_TEXTS = 49;
	
	/**
	 * Maps each text identifier to its order.
	 */
	private static Hashtable orderIds = new Hashtable();
	
	/**
	 * A table containing the lists of texts presented in all languages. Each item indexes a list of texts based on a language ISO.
	 */
	private static Hashtable textsByLanguage = new Hashtable();
	
	/**
	 * Must be invoked in order to register the real order of data.
	 * Do not assume that numerical identifiers have the same value like the orders.
	 */
	public static void init() {
		// Each language gets a fresh array of N_TEXTS null slots, keyed by the plain String of its
		// ISO code so that any PEString with the same text finds it in getTexts; calling init
		// again replaces these arrays and drops any texts placed in the old ones.
		textsByLanguage.put(Engine.LANG_ISO_ENGLISH.getString(), new PEString[N_TEXTS]);
		textsByLanguage.put(Engine.LANG_ISO_SPANISH.getString(), new PEString[N_TEXTS]);
		textsByLanguage.put(Engine.LANG_ISO_FRENCH.getString(), new PEString[N_TEXTS]);
		
		// Every order currently equals its identifier, for example TEXT_OK 21 maps to 21; an
		// identifier left out of these puts makes getOrderId fail with a NullPointerException when
		// it unboxes the missing entry.
		orderIds.put(new Integer(TEXT_ENGLISH), new Integer(0));
		orderIds.put(new Integer(TEXT_SPANISH), new Integer(1));
		orderIds.put(new Integer(TEXT_FRENCH), new Integer(2));
		orderIds.put(new Integer(TEXT_ONE_PLAYER), new Integer(3));
		orderIds.put(new Integer(TEXT_HALL_OF_FAME), new Integer(4));
		orderIds.put(new Integer(TEXT_OPTIONS), new Integer(5));
		orderIds.put(new Integer(TEXT_HELP), new Integer(6));
		orderIds.put(new Integer(TEXT_SOUND_ON), new Integer(7));
		orderIds.put(new Integer(TEXT_SOUND_OFF), new Integer(8));
		orderIds.put(new Integer(TEXT_VOLUME_1), new Integer(9));
		orderIds.put(new Integer(TEXT_VOLUME_2), new Integer(10));
		orderIds.put(new Integer(TEXT_VOLUME_3), new Integer(11));
		orderIds.put(new Integer(TEXT_VOLUME_4), new Integer(12));
		orderIds.put(new Integer(TEXT_VOLUME_5), new Integer(13));
		orderIds.put(new Integer(TEXT_VOLUME_6), new Integer(14));
		orderIds.put(new Integer(TEXT_VOLUME_7), new Integer(15));
		orderIds.put(new Integer(TEXT_VOLUME_8), new Integer(16));
		orderIds.put(new Integer(TEXT_VOLUME_9), new Integer(17));
		orderIds.put(new Integer(TEXT_VOLUME_10), new Integer(18));
		orderIds.put(new Integer(TEXT_EXIT), new Integer(19));
		orderIds.put(new Integer(TEXT_BACK), new Integer(20));
		orderIds.put(new Integer(TEXT_OK), new Integer(21));
		orderIds.put(new Integer(TEXT_CONTINUE), new Integer(22));
		orderIds.put(new Integer(TEXT_ABORT), new Integer(23));
		orderIds.put(new Integer(TEXT_CANCEL), new Integer(24));
		orderIds.put(new Integer(TEXT_YOUR_NAME), new Integer(25));
		orderIds.put(new Integer(TEXT_BEFORE_START), new Integer(26));
		// The help message has the same order as its identifier, 27, like every other text.
		orderIds.put(new Integer(TEXT_HELP_CONTENT_MSG), new Integer(27));
		orderIds.put(new Integer(TEXT_CONSTELLATION1), new Integer(28));
		orderIds.put(new Integer(TEXT_CONSTELLATION2), new Integer(29));
		orderIds.put(new Integer(TEXT_CONSTELLATION3), new Integer(30));
		orderIds.put(new Integer(TEXT_CONSTELLATION4), new Integer(31));
		orderIds.put(new Integer(TEXT_CONSTELLATION5), new Integer(32));
		orderIds.put(new Integer(TEXT_BONUS1_MSG), new Integer(33));
		orderIds.put(new Integer(TEXT_BONUS2_MSG), new Integer(34));
		orderIds.put(new Integer(TEXT_BONUS3_MSG), new Integer(35));
		orderIds.put(new Integer(TEXT_DEL), new Integer(36));
		orderIds.put(new Integer(TEXT_END), new Integer(37));
		orderIds.put(new Integer(TEXT_MORE_GAMES), new Integer(38));
		orderIds.put(new Integer(TEXT_ABORT_GAME_CONFIRMATION), new Integer(39));
		orderIds.put(new Integer(TEXT_EXIT_GAME_CONFIRMATION), new Integer(40));
		orderIds.put(new Integer(TEXT_YES), new Integer(41));
		orderIds.put(new Integer(TEXT_NO), new Integer(42));
		orderIds.put(new Integer(TEXT_FREE_TRIAL), new Integer(43));
		orderIds.put(new Integer(TEXT_GET_GAME), new Integer(44));
		orderIds.put(new Integer(TEXT_START_TRIAL), new Integer(45));
		orderIds.put(new Integer(TEXT_TRIAL_LIMITS), new Integer(46));
		orderIds.put(new Integer(TEXT_TRIAL_OVER_MSG), new Integer(47));
		// The last order, 48, is N_TEXTS minus one, the final slot of each language array.
		orderIds.put(new Integer(TEXT_GET_GAME_MSG), new Integer(48));
	}
	
	/**
	 * Gets the list of texts associated to the given language.
	 * @see Engine#LANG_ISO_ENGLISH
	 * @see Engine#LANG_ISO_SPANISH
	 * @see Engine#LANG_ISO_FRENCH
	 */
	public static PEString[] getTexts(PEString langId) {
		// Returns the stored array itself rather than a copy, so anything written into it stays
		// visible to later callers; a language not registered by init, or a call before init,
		// yields null.
		return (PEString[])textsByLanguage.get(langId.getString());
	}
	
	/**
	 * Gets the order identifier of an string.
	 * @param id is the numerical identifier;
	 * @return the order identifiers.
	 */
	public static int getOrderId(int id) {return ((Integer)orderIds.get(new Integer(id))).intValue();}
}

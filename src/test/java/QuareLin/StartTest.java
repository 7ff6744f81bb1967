/*
 * A first start with no stores. Picking Spanish on the language menu changes the texts at once,
 * and the main menu is reached in Spanish.
 */
package QuareLin;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void firstStartReachesTheMainMenuInTheChosenLanguage() throws Exception
	{
		final Phone phone = Phone.startNew();
		phone.waitState( myState.STATE_SOUNDSETTING );
		assertEquals( "English", phone.engine.getText( R$string.TEXT_ENGLISH ).getString() );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		assertEquals( "Sonido sí", phone.engine.getText( R$string.TEXT_SOUND_ON ).getString() );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_LOGO );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_SPLASH );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
		assertEquals( "Jugar", phone.engine.getText( R$string.TEXT_ONE_PLAYER ).getString() );
		// The class does not extend PhoneTest, so the test ends the midlet itself.
		phone.destroy();
	}
}

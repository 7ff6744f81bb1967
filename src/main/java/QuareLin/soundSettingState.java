/*
 * Picks the game language when needed, then asks whether sound should be on, and finally moves to
 * the logo state. The stage field links init and menuOptionReleased. If the stored user language
 * is English, Spanish or French, init loads all texts and opens the sound menu at stage 1.
 * Otherwise it shows a language menu at stage 0, and picking an option there opens the sound menu.
 * At stage 1 the choice sets ss.soundActive and leaves through changeStateDirect.
 */
package QuareLin;

//------------------------------------------------------------------------------
// Class soundSettingState
//------------------------------------------------------------------------------
class soundSettingState extends myState implements menuListener
{
//Vars
private int stage = 0;

//Methods
public void init()
{
	gs.createImage(174,gs.screenWidth,gs.screenHeight);
	gs.loadImage(1,R$drawable.splash);
	gs.loadImagesVertical(4,2,R$drawable.win);
	gs.loadImagesHorizontal(6,2,R$drawable.boton);
	gs.loadImagesHorizontal(8,2,R$drawable.boton_right);
	gs.loadImagesHorizontal(10,2,R$drawable.right);
	gs.loadImage(12,R$drawable.accept);
	gs.loadImage(13,R$drawable.back);
	
	PEString lang;
	if ((lang = myEngine.getUserLanguage()) != null && 
			(lang.equals(Engine.LANG_ISO_ENGLISH) ||	lang.equals(Engine.LANG_ISO_SPANISH) || 
			 lang.equals(Engine.LANG_ISO_FRENCH)))
	{
		myEngine.loadAllTexts();
		showSoundMenu();
		stage = 1;
	}
	else
	{
		myEngine.setLanguage(Engine.LANG_ISO_ENGLISH);
			
		// Only the three language names are loaded at this point, just enough to label the
		// language menu; the full text set is loaded once a language is chosen.
		myEngine.loadTexts(new int[] {R$string.TEXT_ENGLISH, R$string.TEXT_SPANISH, R$string.TEXT_FRENCH});
		menu langmenu = createMenu(8,gs.trValueY(500),this);
		langmenu.addOption(new menuOption(myEngine.getText (R$string.TEXT_ENGLISH),singleButtonFrames));
		langmenu.addOption(new menuOption(myEngine.getText (R$string.TEXT_SPANISH),singleButtonFrames));
		langmenu.addOption(new menuOption(myEngine.getText (R$string.TEXT_FRENCH),singleButtonFrames));
		langmenu.relocate(0);
		
		showMenu(langmenu);
	}
}

public void process()
{
	cls();
	processObjects();
}

public void gamePause(){}
public void gameResume(){}

public void paint()
{
	paintObjects();
}

public boolean menuOptionReleased(menu m, int opt)
{
	switch (stage)
	{
	case 0:
		// The language menu is removed before showSoundMenu adds its own menu.
		m.remove();
		// The order must match the options added in init, so opt 2 (French) selects langs[2].
		PEString[] langs = {Engine.LANG_ISO_ENGLISH, Engine.LANG_ISO_SPANISH,
												Engine.LANG_ISO_FRENCH};
		myEngine.setLanguage(langs[opt]);
		myEngine.loadAllTexts();
		showSoundMenu();
		stage = 1;
		break;
		
	case 1:
		// Sound is on only when option 1, labelled TEXT_SOUND_ON, is chosen.
		ss.soundActive = (opt == 1);
		changeStateDirect(STATE_LOGO);
		break;
	}
	
	return true;
}

public boolean menuOptionPressed(menu m, int opt)
{
	return false;
}

public boolean menuOptionChanged(menu m, int opt)
{
	return false;
}

public boolean menuScrolled(menu m)
{
	return false;
}

public void finishGame(){}

/**
 * The splash background is redrawn, and a box as tall as the menu span plus a scaled 100 goes onto
 * image 174, but only when that canvas can be selected. The menu is then added, painted once, and
 * paintAll is set.
 */
private void showMenu(menu m)
{
	refreshBg(1,R$drawable.splash);
	if (gs.setImageCanvas(174))
	{
		drawBox(m.span + gs.trValueY(100));
	}
	addGuiObject(m);
	m.paint();
	
	paintAll = true;
	cls();
}

private void showSoundMenu()
{
	menu m = createMenu(0,gs.trValue(240),this);
	m.addOption(new menuOption(myEngine.getText ( R$string.TEXT_SOUND_OFF ),singleButtonFrames));
	m.addOption(new menuOption(myEngine.getText ( R$string.TEXT_SOUND_ON ),singleButtonFrames));
	m.relocate(0);
	showMenu(m);
}
}

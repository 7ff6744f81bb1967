/*
 * Builds the sound options screen over the splash background: a centred menu with sound on/off,
 * ten volume levels and a back button. Each pressed choice is applied to ss at once, and releasing
 * back returns to the main menu.
 */
package QuareLin;

class optionsMenuState extends myState implements menuListener
{
	public void init()
	{
		refreshBg(1, R$drawable.splash);

		// The menu is three fifths of the screen high, and createMenu centres it vertically.
		menu opc = createMenu(2, (gs.screenHeight * 3) / 5, this);
		int defOption = 0;
		if(!ss. soundActive)
			defOption = 1;
		opc.addOption(new menuOption(new PEString[]{ myEngine.getText(R$string.TEXT_SOUND_ON), myEngine.getText(R$string.TEXT_SOUND_OFF) },
				yesNoButtonFrames, true, defOption));
		// A volume of 50 selects entry 4, the fifth level, and volumes under 20 clamp to the first
		// entry.
		defOption = Math.max((ss. getVolume() / 10) - 1, 0);
		opc.addOption(new menuOption(new PEString[]{ myEngine.getText(R$string.TEXT_VOLUME_1), myEngine.getText(R$string.TEXT_VOLUME_2),
				myEngine.getText(R$string.TEXT_VOLUME_3), myEngine.getText(R$string.TEXT_VOLUME_4), myEngine.getText(R$string.TEXT_VOLUME_5),
				myEngine.getText(R$string.TEXT_VOLUME_6), myEngine.getText(R$string.TEXT_VOLUME_7), myEngine.getText(R$string.TEXT_VOLUME_8),
				myEngine.getText(R$string.TEXT_VOLUME_9), myEngine.getText(R$string.TEXT_VOLUME_10) }, yesNoButtonFrames, false, defOption));
		opc.addOption(new menuOption(myEngine.getText(R$string.TEXT_BACK), singleButtonFrames));
		opc.relocate(0);

		// The frame is drawn only if canvas 174 can be selected. It is 100 units taller than the
		// menu.
		if(gs.setImageCanvas(174))
			drawBox(opc.span + gs.trValueY(100));

		addGuiObject(opc);
	}

	public void process()
	{
		cls();
		if(!screen.active)
			processObjects();
	}

	public void gamePause() { }
	public void gameResume() { }

	public void paint()
	{
		if(!screen.active)
			paintObjects();
	}

	/**
	 * Option values run as one sequence: 0 and 1 are the sound choices, 2 to 11 are the volume
	 * levels and 12 is back.
	 */
	public boolean menuOptionPressed(menu o, int option)
	{
		switch(option)
		{
			case 0:  // SOUND
			case 1:
				ss. switchOnOff();
				break;
			case 12: // BACK BUTTON
				break;
			default: // VOLUME
				// Option 2 gives volume 1, stored as 10, and option 11 gives 100.
				int volume = 1 + option - 2;
				if(volume > 0 && volume <= 10)
					ss. setVolume(volume * 10);
				break;
		}
		return false;
	}

	public boolean menuOptionReleased(menu o, int option)
	{
		switch(option)
		{
			// BACK BUTTON
			case 12:
				changeState(STATE_MAIN_MENU);
				break;
		}
		return false;
	}

	public boolean menuScrolled(menu o)
	{
		return false;
	}

	public boolean menuOptionChanged(menu o, int option)
	{
		return false;
	}

	public void finishGame()
	{
	}
}

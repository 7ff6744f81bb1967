/*
 * Name entry: the player picks three letters from a menu of A to Z plus a final delete option.
 * Pressing an option adds or removes a letter, and changing the selection records the highlighted
 * option for paint. paint draws the entered letters and a blinking preview of the selected one.
 * Once the name has three letters, process switches to the records state, and finish passes the
 * name, score and level + 1 to it.
 */
package QuareLin;

//------------------------------------------------------------------------------
// Class yournameState
//------------------------------------------------------------------------------
class yournameState extends myState implements menuListener
{
//Vars
private static final PEString widthSample = new PEString("W");
/**
 * The W entry is widthSample, which also sets the letter spacing. The null last slot is filled
 * with the delete label in init.
 */
private PEString[] letters = {
	new PEString("A"),
	new PEString("B"),
	new PEString("C"),
	new PEString("D"),
	new PEString("E"),
	new PEString("F"),
	new PEString("G"),
	new PEString("H"),
	new PEString("I"),
	new PEString("J"),
	new PEString("K"),
	new PEString("L"),
	new PEString("M"),
	new PEString("N"),
	new PEString("O"),
	new PEString("P"),
	new PEString("Q"),
	new PEString("R"),
	new PEString("S"),
	new PEString("T"),
	new PEString("U"),
	new PEString("V"),
	widthSample,
	new PEString("X"),
	new PEString("Y"),
	new PEString("Z"),
	null};

private PEString name;
private int selected;
private int letterWidth;
private int nameX;
private Rectangle nameArea = new Rectangle();

public void init()
{
	letters[letters.length - 1] = myEngine.getText ( R$string.TEXT_DEL );
	name = new PEString("");
	this.selected = 0;

	refreshBg(1,R$drawable.splash);
	menu m = createMenu(7,gs.trValueY( 470 ),gs.trValueY( 530 ),this);
	for (int i = 0; i < letters.length; i++)
	{
		m.addOption(new menuOption(letters[i],singleButtonFrames));
	}
	m.relocate(this.selected);
	
	if (gs.setImageCanvas(174))
	{
		drawBox(gs.trValueY( 100 ),gs.trValueY( 600 ));
	}
	
	gs.setColor(0xFFFFFFFF);
	gs.setFont(gameFonts[MENU_FONT]);
	gs.drawText(myEngine.getText(R$string.TEXT_YOUR_NAME),gs.midScreenWidth,gs.trValueY( 150 ),GraphicsSupport.POS_UP_CENTER);
	
	addGuiObject(m);
	m.paint();
	// The width is measured with the font set above, not YOURNAME_FONT. Letters are centred at mid
	// - w, mid and mid + w, and nameArea spans four widths, from mid - 2w to mid + 2w.
	letterWidth = gs.currentFont.getTextWidth(widthSample) + gs.trValueX( 10 );
	nameX = gs.midScreenWidth - letterWidth;
	nameArea.l = nameX - letterWidth;
	nameArea.r = nameArea.l + (letterWidth << 2);
	nameArea.t = gs.trValueY( 190 ) + gs.currentFont.height;
	nameArea.b = gs.trValueY( 470 );
}

public void process()
{
	cls();
	if (!screen.active)
	{
		// While the screen transition is running, menu input is not processed.
		processObjects();
		
		if (name.length() == 3)
		{
			changeState(STATE_RECORDS);
		}
	}
}

public void finish()
{
	// states[STATE_RECORDS] must be a recordsState, the same index changeState(STATE_RECORDS) moves to.
	super.finish();
	((recordsState)game.states[STATE_RECORDS]).updateScores(name,player.score,gameState.level + 1);
}

public void gamePause(){}
public void gameResume(){}

public void paint()
{
	// Unless a full repaint is pending, only the name area is cleared before it is redrawn.
	if (!paintAll)
	{
		gs.clsArea(nameArea);
	}
	gs.setFont(gameFonts[YOURNAME_FONT]);
	int col = nameX;
	for (int i=0;i<name.length();i++)
	{
		gs.drawText(name.substring(i,i+1),col,nameArea.t,GraphicsSupport.POS_UP_CENTER);
		col += letterWidth;
	}
	// No preview is shown while delete is selected or the name is full. Bit 3 of frame makes it
	// blink, 8 frames on and 8 off, at the next free slot.
	if (selected < letters.length - 1)
		if (name.length() < 3)
			if ((myEngine.frame & 8) != 0)
			{
				gs.drawText(letters[selected],col,nameArea.t,GraphicsSupport.POS_UP_CENTER);
			}
	paintObjects();
}

public boolean menuOptionPressed(menu m, int opt)
{
	if (opt == letters.length - 1) // last option deletes the last letter
	{
		// Deleting from an empty name does nothing.
		if (name.length() > 0)
		{
			name = name.substring(0,name.length()-1);
		}
	}
	else
	{
		name = name.concat(letters[opt]);
	}
	return false;
}

public boolean menuOptionReleased(menu m, int opt)
{
	return false;
}

public boolean menuOptionChanged(menu m, int opt)
{
	this.selected = opt;
	return false;
}

public boolean menuScrolled(menu m)
{
	return false;
}

public void finishGame(){}
}

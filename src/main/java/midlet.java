/*
 * MIDlet lifecycle entry point: creates and shows the Engine on first start, restores it when
 * resumed while it is still the current display, and passes pause and destroy on to it before
 * reporting destruction.
 */
import QuareLin.Engine;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class midlet extends MIDlet
{
 	private Display		display;
	private Engine		engine;

    public void startApp()
    {
		display = Display.getDisplay( this );
		Displayable current;
        if( (current = display.getCurrent()) == null )
		{
			engine = new Engine( this );
			display.setCurrent( engine );
			engine.start();
		}
        else if( current == engine )
		{
            engine.restore();
		}
    }
    public void pauseApp()
    {
        if( engine != null )
		{
            engine.pause();
		}
    }
    public void destroyApp( boolean unconditional )
    {
		if( engine != null )
		{
            engine.destroy();
		}
		notifyDestroyed();
    }
}

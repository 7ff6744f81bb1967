/*
 * Abstract state base whose static fields are shared by all states: the game reference, the tick
 * counter, a waitUntil deadline compared with ticks, and the paintAll flag. finalizeStaticObjects
 * clears the game reference.
 */
package QuareLin;

//------------------------------------------------------------------------------
// Class state
//------------------------------------------------------------------------------
abstract class state extends GameObject
{
//Statitc Vars
static Game game;
static int lastTick;

//Static Methods
public static void finalizeStaticObjects()
{
	game = null;
}

//Static timing and painting vars
static int ticks = 0;
static int waitUntil;
public static boolean paintAll = false;

//Methods
public abstract void init();
public abstract void process();
public abstract void finish();

public abstract void gamePause();
public abstract void gameResume();
public abstract void finishGame();
public abstract void paint();
}

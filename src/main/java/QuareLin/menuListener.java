/*
 * Callbacks a menu makes on press, release, cursor change and scroll, each passing an option id.
 */
package QuareLin;

interface menuListener
{
  public boolean menuOptionPressed( menu menu, int i );

  public boolean menuOptionReleased( menu menu, int i );

  public boolean menuOptionChanged( menu menu, int i );

  public boolean menuScrolled( menu menu );
}

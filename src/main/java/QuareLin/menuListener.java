package QuareLin;

/**
 * The menu passes option ids (baseId + index) and ignores the returned values.
 */
abstract interface menuListener
{
  public abstract boolean menuOptionPressed( menu menu, int i );

  public abstract boolean menuOptionReleased( menu menu, int i );

  public abstract boolean menuOptionChanged( menu menu, int i );

  public abstract boolean menuScrolled( menu menu );
}

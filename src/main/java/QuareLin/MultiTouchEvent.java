/*
 * Queues touch events in arrival order and lets callers read them by index or take them out. The
 * parameterless getSingleEvent pops the newest event, while the id and id-plus-type versions
 * remove the oldest match. A taken event is removed, so later calls do not see it; reset empties
 * the queue.
 */
package QuareLin;

import java.util.Vector;

public class MultiTouchEvent
{
	private Vector		events = new Vector();

	public void reset()
	{
		events.removeAllElements();
	}
	public boolean hasEvents()
	{
		if( events.size() > 0 ) return true;
		return false;
	}
	public void addEvent( final TouchEvent event )
	{
		events.addElement( event );
	}
	public int getNEvents()
	{
		return events.size();
	}
	public TouchEvent getEvent( final int index )
	{
		return (TouchEvent)events.elementAt( index );
	}
	public TouchEvent getSingleEvent()
	{
		TouchEvent event;
		final int nEvents;
		if( (nEvents = events.size()) > 0 )
		{
			event = (TouchEvent)events.lastElement();
			events.removeElementAt( nEvents - 1 );
			return event;
		}else{
			return null;
		}
	}
	public TouchEvent getSingleEvent( final int id )
	{
		TouchEvent event;
		final int nEvents = events.size();
		// The scan runs from the oldest event; returning right after removeElementAt keeps the
		// cached nEvents from going stale.
		for( int i = 0; i < nEvents; i++ )
		{
			event = (TouchEvent)events.elementAt( i );
			if( event.id == id )
			{
				events.removeElementAt( i );
				return event;
			}
		}
		return null;
	}
	public TouchEvent getSingleEvent( final int id, final int type )
	{
		TouchEvent event;
		final int nEvents = events.size();
		for( int i = 0; i < nEvents; i++ )
		{
			event = (TouchEvent)events.elementAt( i );
			if( event.id == id && event.type == type )
			{
				events.removeElementAt( i );
				return event;
			}
		}
		return null;
	}
}

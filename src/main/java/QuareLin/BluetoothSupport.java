package QuareLin;

import java.util.Vector;

class BluetoothSupport extends GameObject implements Runnable
{
	public boolean						searchingBluetoothDevices;
	public boolean						searchingBluetoothServices;
	public boolean						bluetooth_connection;
	public boolean						bluetoothServerConnectionOK;
	public int							bluetoothError;
	public boolean						waitingBluetoothInterruption = false;
	private Vector						remoteDevices = new Vector();
	private Vector						inputDatas = new Vector();

	private Thread						thread;

	BluetoothSupport()
	{
		bluetoothServerConnectionOK = false;
		bluetoothError = 0;
	}

	public Vector getRemoteBluetoothDevices(){
		return remoteDevices;
	}
	public boolean checkBluetoothConnection(){
		// Reports a connection once and clears the flag.
		if( bluetooth_connection ) { bluetooth_connection = false; return true; }
		return false;
	}
	public boolean initBluetooth( final PEString btServerName, final PEString btServiceName )
	{
		return false;
	}
	public boolean searchBluetoothDevices()
	{
		searchingBluetoothDevices = false;
		return false;
	}
	public void cancelSearchBluetoothDevices()
	{
		if( searchingBluetoothDevices )
		{
			searchingBluetoothDevices = false;
		}
	}
	public boolean startBluetoothServerConnection()
	{
		bluetoothError = 0;
		bluetooth_connection = false;
		waitingBluetoothInterruption = false;
		return false;
	}
	public void cancelBluetoothConnection()
	{
		// Clearing the reference does not stop a running thread; run() also clears it when it
		// ends.
		thread = null;
		bluetooth_connection = false;
		waitingBluetoothInterruption = false;
	}

	public boolean getBluetoothServerConnections(){
		waitingBluetoothInterruption = false;
		bluetooth_connection = false;
		return false;
	}

	public boolean startBluetoothClientConnection( int device )
	{
		bluetoothError = 0;
		// The index must lie within the discovered device list; otherwise error code 10 is set and
		// no thread starts.
		if( device >= 0 && device < remoteDevices.size() )
		{
			thread = new Thread( this );
			thread.start();
			return true;
		}
		else
		{
			bluetoothError = 10;
			return false;
		}
	}
	public BluetoothDevice getRemoteDevice( int device ){
		// Out-of-range indices yield null instead of throwing.
		if( device >= 0 && device < remoteDevices.size() ){
			return (BluetoothDevice)remoteDevices.elementAt( device );
		}else{
			return null;
		}
	}
	public void finishBluetoothConnection()
	{
		bluetooth_connection = false;
	}
	public boolean bluetooth_output( final byte[] data ){
		return false;
	}
	public boolean bluetooth_outputAndFlush( final byte[] data )
	{
		return false;
	}
	public boolean bluetooth_flush()
	{
		return false;
	}
	// This function must not be called by two or more threads at a time, because the input buffer would be messed up
	public byte[] bluetooth_input()
	{
		// Packets are taken oldest first. Null means the queue is empty right now.
		if( bluetooth_hasInputDatas() )
		{
			byte data[] = (byte[])inputDatas.elementAt( 0 );
			inputDatas.removeElementAt( 0 );
			return data;
		}
		return null;
	}
	// This function must not be called by two or more threads at a time, because the input buffer would be messed up
	public byte[] bluetooth_waitForInput( final long sleepTime, final long timeout )
	{
		byte data[];
		long startTime = System.currentTimeMillis();
		for(;;)
		{
			if( (data = bluetooth_input()) != null ) return data;
			// A timeout of zero or less never expires, so this waits until data arrives. A sleep
			// of zero or less polls without pausing.
			if( timeout > 0 && System.currentTimeMillis() >= startTime + timeout ) return null;
			if( sleepTime > 0 )
			{
				try{ Thread.sleep( sleepTime ); }catch(Exception e){}
			}
		}
	}
	// This function must not be called by two or more threads at a time, because the input buffers would be messed up.
	public byte[] bluetooth_untilInput( final byte header )
	{
		byte data[];
		for(;;)
		{
			if( (data = bluetooth_input()) != null )
			{
				// Packets with another first byte are dropped, not requeued. A zero-length packet
				// would throw here. Null is returned once the queue is drained.
				if( data[ 0 ] == header ) return data;
			}else{
				return null;
			}
		}
	}
	// This function must not be called by two or more threads at a time, because the input buffers would be messed up.
	public byte[] bluetooth_waitUntilInput( final byte header, final long sleepTime, final long timeout )
	{
		byte data[];
		long startTime = System.currentTimeMillis();
		for(;;)
		{
			// Each pass drains the queue, so non-matching packets that arrive during the wait are
			// also discarded.
			if( (data = bluetooth_untilInput( header )) != null ) return data;
			if( timeout > 0 && System.currentTimeMillis() >= startTime + timeout ) return null;
			if( sleepTime > 0 )
			{
				try{ Thread.sleep( sleepTime ); }catch(Exception e){}
			}
		}
	}

	public boolean bluetooth_hasInputDatas()
	{
		if( inputDatas.size() > 0 ) return true;
		else return false;
	}
	public void run()
	{
		// The worker clears both connection flags and its own thread reference before it ends.
		bluetooth_connection = false;
		waitingBluetoothInterruption = false;
		thread = null;
	}
}

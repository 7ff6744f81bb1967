/*
 * BluetoothSupport.getRemoteDevice casts its stored device entries to this empty type.
 */
package QuareLin;

class BluetoothDevice
{
}

/*
 * Per-tick contract: mueve advances state, dibuja renders, isActive reports liveness.
 */
package QuareLin;

interface drawable {
	public void mueve();
	public void dibuja();
	public boolean isActive();
}

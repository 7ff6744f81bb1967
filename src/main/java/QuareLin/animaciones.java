/*
 * Steps each animation and removes inactive ones in place; i advances only when the current item
 * stays.
 */
package QuareLin;

class animaciones extends manager {
	public void mueve() { 
		for (int i = 0; i < items.size(); ) {
			animacion anim = (animacion) items.elementAt(i);
			anim.mueve();
			if (! anim.activo) remove(i);
			else i++;
		}
	}
}

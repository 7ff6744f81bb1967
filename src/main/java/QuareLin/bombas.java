package QuareLin;

class bombas extends manager {
	public void Init(byte[] pos) {
		gs.setImageCanvas(174);
		clear();
		// pos holds column and row byte pairs. Each bomb is centred in its cell and raised one
		// pixel, and an odd trailing byte is ignored.
		for (int i = 0, n = pos.length >> 1; i < n; i++) {
			bomba bomb;
			add(bomb = new bomba(pos[i << 1] * gameState.c_5 + (gameState.c_5 >> 1), pos[(i << 1) + 1] * gameState.c_5 + (gameState.c_5 >> 1) - 1));
			// Each bomb is drawn once onto the image canvas while it is set.
			bomb.dibuja();
		}
		gs.setDefaultCanvas();
	}
	
	private bomba lastBomb() {
		return a.size() > 0 ? (bomba) a.lastElement() : null; 
	}
	
	public void dibuja() {
		bomba bomb;
		synchronized (a) {
			if ((bomb = lastBomb()) != null) bomb.dibuja(); 
		}
	}
	
	public boolean colision( player p ) {
		bomba bomb;
		if ((bomb = lastBomb()) != null) {
			dRect xxx = p.a_8;
			for (int i = 0; i < a.size(); ) {
				bomba pxpy;
				if ((pxpy = (bomba) a.elementAt(i)).r.colision(xxx)) {
					int ix = (int) (pxpy.x - pxpy.ancho2);
					int iy = (int) (pxpy.y - pxpy.alto2);
					gameState.addRect(new dRect(ix, iy, ix + pxpy.ancho, iy + pxpy.alto));
					gameState.a_15.add( new animacion(pxpy.x, pxpy.y, 0, b, b_2, 0, 0, 1) );
					// Only the last bomb in the list pays 200 * (1 + p.c) and bumps p.d. Any other
					// bomb pays 100.
					if (pxpy == bomb) {
						gameState.a_15.add( new animacion(pxpy.x, pxpy.y, p.c + 1, d, d_2, 0, -1.33333333, 3) );
						p.addPuntos(200 * (1 + p.c));
						p.d++;
					} else {
						p.addPuntos(100);
					}
					remove(i);
				} else i++;
			}
		}
		// True while any bomb remains.
		if (a.size() > 0) return true;
		return false;
	}
}

/*
 * Holds the bomb pickups. Init places them from grid pairs and draws each one onto image canvas
 * 174; afterwards dibuja draws only the last bomb. colision removes every bomb touching the
 * player, scores it, and returns whether any bombs remain.
 */
package QuareLin;

class bombas extends manager {
	public void Init(byte[] pos) {
		gs.setImageCanvas(174);
		clear();
		// pos holds column/row pairs, and a trailing odd byte is ignored. With rowHeight 16, the
		// pair (2,3) centres a bomb at (40, 55): the cell centre, one pixel higher.
		for (int i = 0, n = pos.length >> 1; i < n; i++) {
			bomba bomb;
			add(bomb = new bomba(pos[i << 1] * gameState.rowHeight + (gameState.rowHeight >> 1), pos[(i << 1) + 1] * gameState.rowHeight + (gameState.rowHeight >> 1) - 1));
			bomb.dibuja();
		}
		gs.setDefaultCanvas();
	}
	
	private bomba lastBomb() {
		return items.size() > 0 ? (bomba) items.lastElement() : null; 
	}
	
	public void dibuja() {
		bomba bomb;
		synchronized (items) {
			if ((bomb = lastBomb()) != null) bomb.dibuja(); 
		}
	}
	
	public boolean colision( player p ) {
		bomba bomb;
		if ((bomb = lastBomb()) != null) {
			dRect playerRect = p.rect;
			for (int i = 0; i < items.size(); ) {
				bomba hit;
				if ((hit = (bomba) items.elementAt(i)).r.colision(playerRect)) {
					int ix = (int) (hit.x - hit.ancho2);
					int iy = (int) (hit.y - hit.alto2);
					gameState.addRect(new dRect(ix, iy, ix + hit.ancho, iy + hit.alto));
					gameState.animations.add( new animacion(hit.x, hit.y, 0, starFrames, starImages, 0, 0, 1) );
					// Only the last bomb in the list pays 200 * (1 + p.combo) and bumps p.litStars. Any other
					// bomb pays 100.
					if (hit == bomb) {
						gameState.animations.add( new animacion(hit.x, hit.y, p.combo + 1, pointsFrames, pointsImages, 0, -1.33333333, 3) );
						p.addPuntos(200 * (1 + p.combo));
						p.litStars++;
					} else {
						p.addPuntos(100);
					}
					remove(i);
				} else i++;
			}
		}
		// false means every bomb has been collected.
		if (items.size() > 0) return true;
		return false;
	}
}

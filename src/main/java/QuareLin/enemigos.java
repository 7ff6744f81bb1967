/*
 * Keeps one enemy list per type ID and schedules spawns. Each configured spawner counts ticks, and
 * every period ticks it opens a window in which it emits an alien every slotInterval ticks; the
 * alien's eventual type comes from the spawner's sequence. update spawns enemies and mueve steps
 * them and prunes inactive ones. colision either reports contact with the hero or, while
 * letterSprites.timer runs, destroys the enemies touching it.
 */
package QuareLin;

import java.util.Vector;

class enemigos extends manager { 
	
	private int typeCount;
	private int[] periods;
	private int[] counters;
	private double[] spawnX;
	private double[] spawnY;
	private int[] sequenceLength;
	private int[] slotInterval;
	private int[] endTick;
	private int[][] sequences;
	
	/**
	 * n must exceed every type ID used, because lists are indexed by ID and ara.ID is 4.
	 */
	public enemigos(int n) {
		for (int i = 0; i < n; i++) {
			add(new Vector<drawable>(20, 20));
		}
	}
	
	/**
	 * Layout of data: the type count, then for each type its period, start counter, spawn column,
	 * spawn row, sequence length, slot interval and that many type IDs. There are at most 6 IDs
	 * per type.
	 */
	public void Init(int[] data) {		
		for (int i = 0, n = items.size(); i < n; i++) {
			((Vector<?>) items.elementAt(i)).removeAllElements();
		}
		
		int i = 0;
		typeCount = data[i++];
		periods =          new int[typeCount];
		counters =         new int[typeCount];
		spawnX =          new double[typeCount];
		spawnY =          new double[typeCount];
		sequenceLength =   new int[typeCount];
		slotInterval = new int[typeCount];
		endTick = new int[typeCount];
		sequences = new int[typeCount][6];
		for (int k = 0; k < typeCount; k++) {
			// The period scales with fade and is never below 500 ticks.
			periods[k] = Math.max((int) (data[i++] * gameState.fade), 500);
			// A negative start counter delays the spawner until the counter climbs to zero.
			counters[k] = data[i++];
			spawnX[k] = data[i++] * gameState.rowHeight;
			spawnY[k] = data[i++] * gameState.rowHeight;
			sequenceLength[k] = data[i++];
			slotInterval[k] = data[i++];
			// endTick starts past the window, so nothing spawns until the first period boundary
			// resets it to 0.
			endTick[k] = slotInterval[k] * sequenceLength[k] + 1;
			for (int k2 = 0; k2 < sequenceLength[k]; k2++) {
				sequences[k][k2] = data[i++];
			}
		}
	}

	public void addEnemigo(int type, enemigo enemy) { 
		enemy.manager = this;
		((Vector<enemigo>) items.elementAt(type)).addElement(enemy);
	}
	public int nEnemigos() {
		int nEnemigos = 0;
		for (int t = 0, n = items.size(); t < n; t++) {
			nEnemigos += nEnemigos(t);
		}
		return nEnemigos;
	}
	
	public int nEnemigos(int type) {
		return ((Vector<?>) items.elementAt(type)).size();
	}
	
	public void update() {
		if (gameState.letterSprites.timer == 0) {
			int id;
			// An ara is added whenever none exists; each coordinate is 60 or the background size
			// minus 60, depending on getRndInt.
			if (nEnemigos(id = ara.ID) == 0) {
				double px = 60 + myEngine.getRndInt(2) * (gameState.bgWidth - 120);
				double py = 60 + myEngine.getRndInt(2) * (gameState.bgHeight - 120);
				addEnemigo(id, new ara(px, py, 0,  3, 900));
			}
			
			for (int t = 0; t < typeCount; ) {
				if ( (++counters[t]) >= 0) {
					endTick[t]++;
					// Each multiple of the period restarts endTick, opening a window of
					// sequenceLength * slotInterval ticks. With length 3 and interval 40, aliens
					// are emitted at endTick 0, 40 and 80, using sequence entries 0, 1 and 2.
					if (counters[t] % periods[t] == 0) {
						endTick[t] = 0;
					}
					if (endTick[t] < sequenceLength[t] * slotInterval[t] && 
							endTick[t] % slotInterval[t] == 0) {
						// The total cap is 7 / ((fade + 1) / 2): fade = 1 allows up to 6 enemies
						// and fade = 3 up to 3. The per-type cap counts the type the alien will
						// become.
						if (nEnemigos() < 7.0  / ((gameState.fade + 1) / 2.0) 
								&& nEnemigos(id = sequences[t][endTick[t] / slotInterval[t]]) < 6) {
							// The spawn is an alien that turns back at most once and becomes type
							// id after landing at y >= 384.
							addEnemigo(alien.ID, new alien(spawnX[t], spawnY[t], 0, 1, id));
						}
					}
				}
				t++;
			}
		}
	}
	
	public void mueve() {
		for (int t = 0, n = items.size(), k; t < n; t++) {
			Vector<enemigo> list = (Vector<enemigo>) items.elementAt(t);
			enemigo enemy;
			// k advances only when the enemy stays, so removing an element skips nothing.
			for (k = 0; k < list.size(); ) {
				(enemy = list.elementAt(k)).mueve();
				if (! enemy.activo) {
					list.removeElementAt(k);
				} else {
					k++;
				}
			}
		}
	}
	
	public void dibuja() {
		for (int t = 0, n = items.size(); t < n; t++) {
			Vector<?> list = ((Vector<?>) items.elementAt(t));
			int z = 0;
			synchronized(list) {
				enemigo enemy;
				while(z < list.size()) {
					enemy = (enemigo) list.elementAt(z++);
					enemy.dibuja();
				}
			}
		}
	}
	
	public boolean colision(player p) {
		dRect pRect = p.rect;
		enemigo enemy;
		for (int t = 0, n = items.size(), k; t < n; t++) {
			Vector<enemigo> list = (Vector<enemigo>) items.elementAt(t);
			for (k = 0; k < list.size(); ) {
				enemy = list.elementAt(k);
				// Enemies younger than 21 ticks cannot touch the hero.
				if (enemy.age > 20 && 
						new dRect(enemy.x, enemy.y, enemy.r).colision(pRect)) {
					// Returns false at the first touching enemy while letterSprites.timer is zero or less.
					// Otherwise the enemy is destroyed for 1000 points.
					if (gameState.letterSprites.timer <= 0) {
						return false;
					} else {
						gameState.animations.add( new animacion(enemy.x, enemy.y, 0, blastFrames, blastImages, 0, 0, 1) );
						gameState.animations.add( new animacion(enemy.x, enemy.y, 10, pointsFrames, pointsImages, 0, -1.33333333, 3) );
						p.addPuntos(1000);
						enemy.activo = false;
					}
				}
				if (! enemy.activo) {
					list.removeElementAt(k);
				} else k++;
			}
		}
		// true means no enemy hit the hero; enemies scanned before an early return have already
		// been pruned if they were inactive.
		return true;
	}
}

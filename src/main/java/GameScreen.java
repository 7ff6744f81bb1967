/*
 * Runs the in-game screen as a five-step state machine held in phase. Phase 0 shows a route map
 * and, on a key press or timeout, builds the next level from per-level board, track and spawner
 * tables. Phase 1 plays the level through updateGame and drawFrame, phase 2 waits for the
 * end-of-level effect, phase 3 is the game-over wait and phase 4 shows a bonus summary. update
 * advances these each tick and render draws what the current phase needs; both share the scroll,
 * deadline and stage fields. setupStage must run before every map phase, and addEffect queues
 * areas for drawFrame to repaint.
 */
import java.util.Vector;

final class GameScreen extends BaseCanvas implements KeyHandler {
	
	/**
	 * Current step of the screen: 0 is the route map and level load, 1 is play, 2 is the
	 * end-of-level transition, 3 is game over and 4 is the bonus summary.
	 */
	private int phase;
	/**
	 * Multiplies spawner periods at each level load. Phase 2 shrinks it by 5% per finished level,
	 * so after four levels it is about 0.8145. Periods then get shorter, and the live-enemy bound
	 * in updateGame rises from 7 to about 7.72.
	 */
	double speedFactor;
	/**
	 * levelCounter starts at -1 and rises by one at each level load; board data repeats every 21
	 * levels, backgrounds every 5 and music every 6. statusFlags counts down once per updateGame,
	 * and drawFrame hides the lives while its bit 2 is set.
	 */
	int levelCounter, statusFlags;
	/**
	 * Image slot of the current level background, -1 until the first level loads; phase 2 frees it
	 * only when it is set and still loaded.
	 */
	private int spriteId;
	/**
	 * Tile edge length in unscaled units, one twenty-second of the field height.
	 */
	private int rowHeight;
	/**
	 * topBarHeight caps scrollY and maxScrollY floors it. maxScrollX is half the screen width, so
	 * the camera target centres the board horizontally. scrollLimit is 55% of the screen height.
	 */
	private double topBarHeight, maxScrollY, maxScrollX, scrollLimit;
	/**
	 * True when the background is wider than the screen; only then does scrollX follow the board,
	 * otherwise it stays centred.
	 */
	private boolean isRightAligned;
	/**
	 * Most negative scrollX allowed while scrolling horizontally: the screen width minus the field
	 * width, in unscaled units.
	 */
	private double minOffset;
	int fieldWidth, fieldHeight;
	/**
	 * Camera offset and how far it moved on the last update; drawFrame uses the deltas to clear
	 * the strips that the move uncovered.
	 */
	private double scrollX, scrollY, deltaX, deltaY;
	ScoreBoard scoreBoard;
	ParticleSystem effects;
	SpriteList sprites;
	BoardLayer boardLayer;
	TrackLayer trackLayer;
	EnemyManager enemies;
	/**
	 * String ids of the stage titles, one per stage.
	 */
	private static int[] levelIds = {28, 29, 30, 31, 32};
	/**
	 * Per-stage route node coordinates on the map screen; xPositions and yPositions are indexed in
	 * parallel.
	 */
	private static int[][]
	xPositions = {{40, 106, 158, 365, 430, 439},
	              {46, 136, 242, 308, 327, 411, 379},
	              {87, 346, 294, 218, 150, 351, 428, 373, 264},
	              {417, 335, 133, 103, 106, 27, 139, 294, 335, 302, 370, 395, 436, 452},
	              {152, 120, 185, 245, 212, 340, 272, 300, 259, 436, 414, 420, 400}};
	private static int[][]
	yPositions = {{464, 422, 247, 358, 430, 480},
	              {586, 560, 483, 331, 156, 152, 354},
	              {236, 373, 449, 472, 365, 560, 457, 643, 620},
	              {502, 460, 400, 487, 563, 407, 316, 331, 380, 266, 217, 251, 262, 198},
	              {83, 213, 365, 552, 708, 697, 514, 384, 308, 369, 300, 464, 487}};
	/**
	 * Per stage, the node index revealed at each step; its length is the number of steps before
	 * the stage advances.
	 */
	private static int[][]
	segmentStarts = {{0, 1, 2, 3, 4, 5},
	                 {0, 1, 2, 3, 4, 5, 6, 3},
	                 {0, 1, 2, 3, 4, 5, 6, 7, 8},
	                 {0, 1, 2, 3, 4, 5, 6, 7, 8, 1, 9, 10, 11, 12, 13},
	                 {0, 1, 2, 3, 4, 5, 6, 7, 8, 2, 9, 10, 11, 12}};
	/**
	 * Per stage, consecutive pairs of node indices, each pair being one route line; pair j is the
	 * line revealed with step j+1.
	 */
	private static int[][]
	segmentEnds = {{0, 1, 1, 2, 2, 3, 3, 4, 4, 5},
	               {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 3},
	               {0, 1, 1, 2, 2, 3, 3, 4, 2, 5, 5, 6, 5, 7, 7, 8},
	               {0, 1, 1, 2, 2, 3, 3, 4, 2, 5, 5, 6, 6, 7, 7, 8, 8, 1, 7, 9, 9, 10, 10, 11, 11, 12, 12, 13},
	               {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 2, 7, 9, 9, 10, 9, 11, 11, 12}};
	/**
	 * stageIndex and stepIndex locate the current map step; frameCounter counts map-phase frames
	 * for the reveal in render.
	 */
	private int stageIndex, stepIndex, frameCounter;
	/**
	 * Start position of the bonus line, chosen so the per-character drawing in render comes out
	 * centred.
	 */
	private int textX, textY;
	private TextLabel levelText;
	/**
	 * Rectangles queued by addEffect; drawFrame repaints the background under them on its next
	 * call, then empties the list.
	 */
	private Vector pendingItems = new Vector(20, 20);
	
	/**
	 * Loads the image strips and images this screen uses, creates the layers and the score board,
	 * and shows the first map step. levelCounter -1 and stepIndex -1 make the first level load
	 * give level 0 and make setupStage land on stage 0, step 0.
	 */
	public final void init() {
		menuOpen = false;
		topBarHeight = 80.0D;
		maxScrollX = gfx.unscale(gfx.centerX);
		scrollLimit = gfx.unscale(gfx.height * 55 / 100);
		gfx.freeImage(1);
		strings.collectGarbage();
		gfx.loadStrip(52, 3, 2130706576);
		gfx.loadStrip(14, 23, 2130706544);
		gfx.loadStrip(37, 15, 2130706560);
		gfx.loadStrip(55, 22, 2130706688);
		gfx.loadStrip(77, 2, 2130706704);
		gfx.loadStrip(79, 6, 2130706720);
		gfx.loadStrip(85, 4, 2130706736);
		gfx.loadStrip(89, 5, 2130706752);
		gfx.loadStrip(94, 4, 2130706768);
		gfx.loadStrip(98, 18, 2130706784);
		gfx.loadStrip(116, 20, 2130706800);
		gfx.loadStrip(136, 13, 2130706816);
		gfx.loadStrip(149, 10, 2130706832);
		gfx.loadStrip(159, 6, 2130706944);
		gfx.loadImage(165, 2130706960);
		gfx.loadImage(166, 2130706976);
		gfx.loadImage(167, 2130706984);
		gfx.loadImage(173, 2130707072);
		effects = new ParticleSystem();
		sprites = new SpriteList();
		boardLayer = new BoardLayer();
		trackLayer = new TrackLayer();
		enemies = new EnemyManager();
		scoreBoard = new ScoreBoard();
		speedFactor = 1.0D;
		levelCounter = -1;
		stageIndex = 0;
		stepIndex = -1;
		setupStage();
		statusFlags = 0;
		spriteId = -1;
	}
	
	private void setupStage() {
		// Rolls into the next stage after its last step, and back to stage 0 after the last stage;
		// stage 0 has six steps, so the call after step 5 moves to stage 1, step 0.
		if (++stepIndex >= segmentStarts[stageIndex].length) {
			stepIndex = 0;
			if (++stageIndex >= segmentStarts.length) {
				stageIndex = 0;
			}
		}
		frameCounter = 0;
		// Draws the full route in a base colour, with a sprite on each node, into the map
		// background; render then lights up the revealed part over it.
		drawBackground(2, 2130706467);
		gfx.setFont(images[5]);
		gfx.drawText(strings.text(levelIds[stageIndex]),
				gfx.width - gfx.scale(40), gfx.scaleHeight(40), 24);
		int[] segStart = segmentStarts[stageIndex];
		int[] segEnd = segmentEnds[stageIndex];
		int[] px = xPositions[stageIndex];
		int[] py = yPositions[stageIndex];
		gfx.setColor(-13084300);
		for (int i = 0; i < segEnd.length; i += 2) {
			gfx.drawLine(px[segEnd[i]], py[segEnd[i]],
					px[segEnd[(i + 1)]],
					py[segEnd[(i + 1)]]);
		}
		for (int i = 0; i < segStart.length; i++) {
			gfx.drawSprite(54, px[segStart[i]],
					py[segStart[i]]);
		}
		gfx.endOffscreen();
		player.stop();
		player.play(9, 1);
		// Phase 0 waits at most 200 ticks for a key press.
		deadline = strings.time + 200;
		phase = 0;
	}
	
	/**
	 * Builds the bonus screen shown when scoreBoard.collected exceeds 21. Each unit above 21 is
	 * worth 10000 points and is appended to the line as one character counted from '0'. For
	 * example, 24 gives 3, adds 30000 points and appends '3'. Enters phase 4 with a 250-tick
	 * deadline.
	 */
	private void showLevelSummary() {
		gfx.createBuffer(gfx.width, gfx.height);
		drawBackground(3, 2130706469);
		gfx.setFont(images[4]);
		int y = gfx.scaleHeight(280);
		int blockH = images[4].lineHeight + gfx.scaleHeight(8);
		gfx.drawText(strings.text(33),
				gfx.centerX, y, 17);
		y += blockH;
		gfx.drawText(strings.text(34)
				.insert(new TextLabel(scoreBoard.collected)),
				gfx.centerX, y, 17);
		y += blockH;
		int lvl = scoreBoard.collected - 21;
		ScoreBoard.addScore(lvl * 10000);
		gfx.setFont(images[5]);
		levelText = strings.text(35)
				.append((char)(lvl + 48));
		int n = levelText.length();
		int ts = 0;
		// Width is summed per character because render draws this line one character at a time,
		// advancing by each character's width.
		for (int i = 0; i < n; i++) {
			ts += gfx.textWidth(levelText.substring(i, i + 1));
		}
		// centre the summary line horizontally
		textX = gfx.width - ts >> 1;
		textY = y + gfx.scaleHeight(60);
		screenFx.flash(10, 16776960);
		deadline = strings.time + 250;
		player.stop();
		player.play(8, 1);
		phase = 4;
	}
	
	/**
	 * Per-tick driver. State 3 is the message opened by menu command 13: a soft-left value of 2
	 * resumes play and a soft-right value of 2 switches to screen 2. Otherwise an open menu closes
	 * once the screen effect stops, and each phase runs its step. Phases 1 and 2 fall through to
	 * updateGame and the soft-right menu check.
	 */
	public final void update() {
		switch (state) {
		case 3:
			if (screenFx.running) {
				break;
			}
			if (strings.keySoftLeft == 2) {
				state = 0;
				playTrack();
				return;
			}
			if (strings.keySoftRight != 2) {
				break;
			}
			showScreen(2);
			return;
		default:
			if (menuOpen) {
				if (!screenFx.running) {
					closeMenu();
					return;
				}
				// This break leaves the outer switch, so nothing else runs while the menu's screen
				// effect plays.
				break;
			}
			switch (phase) {
			case 0:
				paused = true;
				updateScreen();
				// The map phase ends when fire, soft-right or select equals 2, or when the
				// deadline set by setupStage passes, but never while a screen effect runs.
				if ((!screenFx.running) &&
					((strings.keyFire == 2) || 
					(strings.keySoftRight == 2) || 
					(strings.keySelect == 2) || 
					(deadline <= strings.time))) {
					player.stop();
					gfx.cachedId = -1;
					gfx.freeImage(2);
					gfx.freeImage(174);
					strings.collectGarbage();
					
					// The first load turns -1 into 0.
					int lvl = levelCounter + 1;
					levelCounter = lvl;
					int sid = lvl % 21;
					int bg = lvl % 5;
					spriteId = backgroundIds[bg];
					gfx.loadImage(spriteId, backgroundResources[bg]);
					int w = gfx.imageWidth(spriteId);
					int h = gfx.imageHeight(spriteId);
					fieldWidth = gfx.unscale(w);
					fieldHeight = gfx.unscale(h);
					rowHeight = (fieldHeight / 22);
					// A narrow background is centred once: a field 100 units narrower than the
					// screen gives scrollX 50. A wide one instead stores minOffset as the lower
					// limit for later scrolling.
					isRightAligned = w > gfx.width;
					double minX = gfx.unscale(gfx.width - w);
					if (!isRightAligned) {
						scrollX = (minX / 2.0D);
					} else {
						minOffset = minX;
					}
					// Lowest scrollY: keeps the field's bottom above image 173, which is drawn at
					// the screen bottom, plus a 20-unit margin.
					maxScrollY = gfx.unscale(gfx.height - h - gfx.imageHeight(173) 
									- gfx.scale(20));
					// Draws the background once into a buffer of its own size; drawFrame later
					// repaints parts of it from the same image.
					gfx.createBuffer(w, h);
					if (gfx.beginOffscreen()) {
						gfx.resetClip();
						gfx.drawImage(spriteId, 0, 0);
					}
					
					// walls: four borders, then one rectangle per run of tiles
					byte[] board = boardData[sid];
					BoardLayer.gfx.beginOffscreen();
					// Border walls 8 units thick along the left, bottom, right and top edges,
					// given as left, top, right, bottom.
					double[][] borders = {
							{0.0D, 0.0D, 8.0D, BoardLayer.cell.fieldHeight},
							{0.0D, BoardLayer.cell.fieldHeight - 8, BoardLayer.cell.fieldWidth, BoardLayer.cell.fieldHeight},
							{BoardLayer.cell.fieldWidth - 8, 0.0D, BoardLayer.cell.fieldWidth, BoardLayer.cell.fieldHeight},
							{0.0D, 0.0D, BoardLayer.cell.fieldWidth, 8.0D}};
					boardLayer.wallCount = board[0] + 4;
					boardLayer.walls = new Rect[boardLayer.wallCount];
					int wall;
					for (wall = 0; wall < 4; wall++) {
						boardLayer.walls[wall] = new Rect(borders[wall][0], borders[wall][1],
								borders[wall][2], borders[wall][3]);
					}
					// board[0] is the number of runs, and the wall array holds exactly that many
					// plus four. Each record is length, direction (0 horizontal, otherwise
					// vertical), column and row, followed by one tile index per cell. A byte of
					// zero or less ends the list.
					int pos = 1;
					while (board[pos] > 0) {
						byte len = board[pos];
						byte dir = board[pos + 1];
						int col = board[pos + 2];
						int row = board[pos + 3];
						int endCol;
						int endRow;
						if (dir == 0) {
							endCol = col + len;
							endRow = row + 1;
						} else {
							endCol = col + 1;
							endRow = row + len;
						}
						// The wall spans the whole run, narrowed by 3 units on each side. For
						// example, length 3, horizontal, column 2, row 5 and tile size 20 give
						// 43,100 to 97,120.
						boardLayer.walls[wall] = new Rect(col * BoardLayer.cell.rowHeight + 3,
								row * BoardLayer.cell.rowHeight,
								endCol * BoardLayer.cell.rowHeight - 3,
								endRow * BoardLayer.cell.rowHeight);
						pos += 4;
						// Draws each tile at its cell while stepping along the run, which leaves
						// pos on the next record.
						for (int k = 0; k < len; k++) {
							int tile = BoardLayer.tileIds[board[pos++]];
							int tileX = col * BoardLayer.cell.rowHeight;
							int tileY = row * BoardLayer.cell.rowHeight;
							BoardLayer.gfx.drawImage(tile, BoardLayer.gfx.scale(tileX),
									BoardLayer.gfx.scale(tileY));
							if (dir == 0) {
								col++;
							} else {
								row++;
							}
						}
						wall++;
					}
					BoardLayer.gfx.endOffscreen();
					
					// track nodes sit in the middle of their cells
					byte[] track = trackData[sid];
					TrackLayer.gfx.beginOffscreen();
					trackLayer.nodes.removeAllElements();
					// Bytes are column,row pairs, and an odd trailing byte is ignored; with tile
					// size 20, cell 3,4 gives a node at 70,89.
					int nodeCount = track.length >> 1;
					for (int k = 0; k < nodeCount; k++) {
						TrackNode node = new TrackNode(
								track[k << 1] * TrackLayer.cell.rowHeight + (TrackLayer.cell.rowHeight >> 1),
								track[(k << 1) + 1] * TrackLayer.cell.rowHeight + (TrackLayer.cell.rowHeight >> 1) - 1);
						trackLayer.add(node);
						node.place();
					}
					TrackLayer.gfx.endOffscreen();
					
					// spawner table: count, then per spawner period, delay, x, y, wave size, interval, types
					int[] waves = enemyData[sid];
					int groupCount = enemies.groups.size();
					for (int k = 0; k < groupCount; k++) {
						((Vector) enemies.groups.elementAt(k)).removeAllElements();
					}
					int idx = 0;
					enemies.spawnerCount = waves[idx++];
					enemies.periods = new int[enemies.spawnerCount];
					enemies.timers = new int[enemies.spawnerCount];
					enemies.spawnX = new double[enemies.spawnerCount];
					enemies.spawnY = new double[enemies.spawnerCount];
					enemies.waveSize = new int[enemies.spawnerCount];
					enemies.interval = new int[enemies.spawnerCount];
					enemies.counters = new int[enemies.spawnerCount];
					enemies.types = new int[enemies.spawnerCount][6];
					for (int k = 0; k < enemies.spawnerCount; k++) {
						// Each period is scaled by speedFactor but never drops below 500. The
						// delay becomes the starting timer, so a negative delay holds the spawner
						// back that many ticks. The counter starts one past the last spawn slot,
						// so nothing spawns until a period boundary resets it.
						enemies.periods[k] = Math.max((int) (waves[idx++] * EnemyManager.cell.speedFactor), 500);
						enemies.timers[k] = waves[idx++];
						enemies.spawnX[k] = waves[idx++] * EnemyManager.cell.rowHeight;
						enemies.spawnY[k] = waves[idx++] * EnemyManager.cell.rowHeight;
						enemies.waveSize[k] = waves[idx++];
						enemies.interval[k] = waves[idx++];
						enemies.counters[k] = enemies.interval[k] * enemies.waveSize[k] + 1;
						for (int m = 0; m < enemies.waveSize[k]; m++) {
							enemies.types[k][m] = waves[idx++];
						}
					}
					
					// Clears what is left of the previous level before the score board resets.
					sprites.items.removeAllElements();
					effects.clear();
					scoreBoard.reset();
					// Initial camera: horizontally, scoreBoard.x lands at screen centre, clamped
					// between minOffset and 0. Vertically, scoreBoard.y lands at 55% of the
					// height, capped at topBarHeight; unlike updateGame, there is no maxScrollY
					// floor here.
					if (isRightAligned) {
						scrollX = Math.max(
								Math.min(maxScrollX
								- scoreBoard.x,
								0.0D), 
								minOffset);
					}
					scrollY = Math.min(scrollLimit
							- scoreBoard.y,
							topBarHeight);
					screenFx.fadeIn();
					player.stop();
					player.play(player(), -1);
					phase = 1;
				}
				return;
			case 1:
				// Play phase: leaves the inner switch to run updateGame and the menu key check.
				break;
			case 2:
				if (screenFx.running) {
					break;
				}
				// Runs only after the zoom or fade started in updateGame has finished.
				speedFactor *= 0.95D;
				gfx.cachedId = -1;
				gfx.freeImage(174);
				if ((spriteId >= 0) && (gfx.slots
						[spriteId] != null)) {
					gfx.freeImage(spriteId);
				}
				strings.collectGarbage();
				// The bonus comes first; phase 4 calls setupStage itself when it ends.
				if (scoreBoard.collected > 21) {
					showLevelSummary();
					return;
				}
				gfx.createBuffer(gfx.width, gfx.height);
				setupStage();
				screenFx.fadeIn();
				break;
			case 3:
				// Game over: the world keeps animating until the 100-tick deadline. It then goes
				// to screen 2 if the score is below entry 5 of the high-score table, otherwise to
				// screen 7.
				updateGame();
				if ((!screenFx.running) && (strings.time >= deadline)) {
					if (ScoreBoard.score < ((HighScoreScreen) 
							app.screens[5]).scores[5]) {
						showScreen(2);
						return;
					}
					showScreen(7);
					return;
				}
				return;
			case 4:
				paused = true;
				updateScreen();
				if ((!screenFx.running)
						&& ((strings.time >= deadline) || 
									(strings.anyKeyPressed))) {
					gfx.freeImage(3);
					strings.collectGarbage();
					// Restores the font colour that render changed per character in phase 4.
					images[5].style.color = -1;
					setupStage();
					screenFx.fadeIn();
				}
				return;
			default:
				return;
			}
			// Reached from phases 1 and 2, including a phase 2 tick that has just called
			// setupStage.
			updateGame();
			if (!screenFx.running && strings.keySoftRight == 2) {
				showMenu();
				return;
			}
			break;
		}
	}
	
	/**
	 * Advances one game tick: keeps a target present, runs the spawners, updates and prunes every
	 * entity group, moves the camera and checks the end conditions. It then advances sprites and
	 * particles. Spawning and entity updates are skipped while freezeFrames is nonzero, but ages
	 * still grow.
	 */
	private void updateGame() {
		paused |= screenFx.running;
		if (EnemyManager.cell.effects.freezeFrames == 0) {
			// Whenever group 4 is empty, a Target is added at 60 plus nextFraction times the field
			// size less 120; a value of 0.5 on a 480-unit width gives x 240.
			if (enemies.count(4) == 0) {
				double tx = 60 + EnemyManager.strings.nextFraction(2)
						* (EnemyManager.cell.fieldWidth - 120);
				double ty = 60 + EnemyManager.strings.nextFraction(2)
						* (EnemyManager.cell.fieldHeight - 120);
				enemies.add(4, new Target(tx, ty));
			}
			// Timer 0, and every period after it, resets the counter to 0. A spawn happens at
			// counter 0, interval, twice the interval and so on until waveSize have come out,
			// taking types in order. For example, delay -100, interval 30 and waveSize 3 spawn
			// types 0, 1 and 2 on ticks 100, 130 and 160.
			for (int i = 0; i < enemies.spawnerCount; i++) {
				enemies.timers[i]++;
				if (enemies.timers[i] >= 0) {
					enemies.counters[i]++;
					if (enemies.timers[i] % enemies.periods[i] == 0) {
						enemies.counters[i] = 0;
					}
					if (enemies.counters[i] < enemies.interval[i] * enemies.waveSize[i]
							&& enemies.counters[i] % enemies.interval[i] == 0) {
						int eid = enemies.types[i][(enemies.counters[i] / enemies.interval[i])];
						// The total covers all groups. With speedFactor 1 the bound below is 7, so
						// a spawn needs at most 6 live; at 0.8145 it is about 7.72, allowing 7.
						int total = 0;
						for (int m = 0, cnt = enemies.groups
								.size(); m < cnt; m++) {
							total += enemies.count(m);
						}
						// cap the number of live enemies, looser as the game speeds up
						if ((total < 7.0D / ((EnemyManager.cell.speedFactor + 1.0D) / 2.0D)) && enemies.count(eid) < 6) {
							enemies.add(0, new Enemy(
									enemies.spawnX[i],
									enemies.spawnY[i], eid));
						}
					}
				}
			}
		}
		int groupCount = enemies.groups.size();
		for (int i = 0; i < groupCount; i++) {
			Vector group = (Vector) enemies.groups.elementAt(i);
			// Dead entities are removed in place without advancing k, so the element that slides
			// into slot k is not skipped.
			int k = 0;
			while (k < group.size()) {
				Entity entity = (Entity) group.elementAt(k);
				entity.age++;
				if (Entity.cell.effects.freezeFrames == 0) {
					entity.update();
				}
				if (!entity.alive) {
					group.removeElementAt(k);
					continue;
				}
				k++;
			}
		}
		// The score board and camera stop once game over starts. Horizontal scroll eases 10%
		// toward its target and vertical scroll 75%, clamped between maxScrollY and topBarHeight.
		// For example, scrollY 80 heading for 40 becomes 50, with deltaY -30.
		if (phase != 3) {
			scoreBoard.update();
			if (isRightAligned) {
				double dx = Math.max(Math.min(maxScrollX
				- scoreBoard.x, 0.0D), minOffset);
				dx = scrollX * 0.9D + dx * 0.1D;
				deltaX = (dx - scrollX);
				scrollX = dx;
			}
			double ty =
					Math.max(Math.min(scrollLimit
							- scoreBoard.y,
							topBarHeight), maxScrollY);
			ty = scrollY * 0.25D + ty * 0.75D;
			deltaY = (ty - scrollY);
			scrollY = ty;
			// Falling below the field while isGameOver is true starts game-over music, enters
			// phase 3 and sets a 100-tick deadline.
			if ((scoreBoard.y > fieldHeight)
					&& (scoreBoard.isGameOver())) {
				player.stop();
				player.play(10, 1);
				phase = 3;
				deadline = strings.time + 100;
			}
		}
		// A finished board during play starts the exit effect (a zoom for a bonus level, otherwise
		// a fade); phase 2 waits for it to end.
		if ((scoreBoard.status() == 1)
				&& (phase == 1)) {
			if (scoreBoard.collected > 21) {
				screenFx.zoom(1.3333333333333333D, 0.0D, 16776960);
			} else {
				screenFx.fadeOut();
			}
			phase = 2;
		}
		SpriteList mgr = sprites;
		int i = 0;
		while (i < mgr.items.size()) {
			Sprite s =
					(Sprite) mgr.items.elementAt(i);
			s.x += 0.0D;
			s.y += s.speed;
			// Every period ticks the sprite advances, and a true result ends it.
			if ((++s.ticks % s.period == 0) && (s.advance())) {
				s.alive = false;
			}
			if (!s.alive) {
				mgr.remove(i);
				continue;
			}
			i++;
		}
		effects.update();
		effects.prune();
		// Counts down to 0. Because drawFrame tests bit 2, a countdown from 8 hides the lives at 7
		// to 4 and shows them at 3 to 0.
		if (statusFlags > 0) {
			statusFlags -= 1;
		}
	}
	
	/**
	 * Opens the in-game menu. It holds item text 22, then a two-way sound choice starting on the
	 * second entry when the player is disabled. Next comes a ten-step volume choice starting at
	 * volume/10 - 1, floored at 0 (volume 50 gives entry 4), then item text 23. The entries are
	 * numbered 0 to 13 in this order, which optionSelected and menuCommand rely on.
	 */
	private void showMenu() {
		menuOpen = true;
		Menu menu;
		(menu = createMenu(6, (gfx.height << 2) / 5, this)).add(new MenuItem(strings.text(22), itemStyle));
		int i = 0;
		if (!player.enabled) {
			i = 1;
		}
		menu.add(new MenuItem(new TextLabel[] { strings.text(7), 
			strings.text(8) }, choiceStyle, true, i));
		menu.add(new MenuItem(new TextLabel[] { strings.text(9),
			strings.text(10), strings.text(11), strings.text(12),
			strings.text(13), strings.text(14), strings.text(15),
			strings.text(16), strings.text(17), strings.text(18) },
			choiceStyle, false,
			Math.max(player.volume / 10 - 1, 0)));
		menu.add(new MenuItem(strings.text(23), itemStyle));
		menu.select(0);
		gfx.endOffscreen();
		setMenuHeight(menu.height + gfx.scaleHeight(100));
		openMenu(menu);
		menu.show();
		player.stop();
	}
	
	/**
	 * Drops the layers and queued areas and frees the images loaded in init, each freeImages range
	 * spanning one strip (loadStrip(52, 3) matches freeImages(52, 54)), plus buffer image 174.
	 * When screenId is 2 or 7 it restarts music track 1.
	 */
	public final void dispose() {
		super.dispose();
		effects = null;
		sprites = null;
		boardLayer = null;
		trackLayer = null;
		enemies = null;
		scoreBoard = null;
		levelText = null;
		pendingItems.removeAllElements();
		gfx.freeImage(174);
		gfx.freeImages(14, 36);
		gfx.freeImages(37, 51);
		gfx.freeImages(52, 54);
		gfx.freeImages(55, 76);
		gfx.freeImages(77, 78);
		gfx.freeImages(79, 84);
		gfx.freeImages(85, 88);
		gfx.freeImages(89, 93);
		gfx.freeImages(94, 97);
		gfx.freeImages(98, 115);
		gfx.freeImages(116, 135);
		gfx.freeImages(136, 148);
		gfx.freeImages(149, 158);
		gfx.freeImages(159, 164);
		gfx.freeImages(168, 172);
		gfx.freeImage(165);
		gfx.freeImage(166);
		gfx.freeImage(167);
		gfx.freeImage(173);
		strings.collectGarbage();
		gfx.createBuffer(gfx.width, gfx.height);
		if ((screenId == 2) || (screenId == 7)) {
			player.stop();
			player.play(1, -1);
		}
	}
	
	public final void onPause() {
	}
	
	public final void onResume() {
	}
	
	/**
	 * Draws according to state and phase. In state 0 with no menu open, phase 0 overlays the
	 * revealed route on the map, phases 1 and 2 draw the game frame and phase 3 adds image 165 at
	 * the centre. Phase 4 draws the bonus line with colour and height waving per character.
	 */
	public final void render() {
		if (state != 0) {
			if (paused) {
				drawFrameOverlay();
			}
			return;
		}
		if (menuOpen) {
			if (paused) {
				drawFrame();
				drawBackdrop(backdropX, backdropY,
						backdropHeight);
			}
			renderMenu();
			return;
		}
		switch (phase) {
		case 0:
			// the route is revealed step by step, the newest step blinks
			boolean l_instant = (frameCounter++ > 40) ||
							((keys & 0x4) != 0);
			// On the last step of a stage the whole route appears at once. Otherwise earlier lines
			// and nodes stay lit, while the newest node and the line leading to it show only when
			// l_instant holds. That is after the first 41 frames, or while bit 2 of keys is set.
			boolean r_instant =
					stepIndex == segmentStarts[stageIndex].length - 1;
			int[] segStart = segmentStarts[stageIndex];
			int[] segEnd = segmentEnds[stageIndex];
			int[] px = xPositions[stageIndex];
			int[] py = yPositions[stageIndex];
			gfx.setColor(16760832);
			for (int i = 0; i < segEnd.length; i += 2) {
				if ((r_instant && l_instant)
						|| ((i >> 1 < stepIndex - 1) && !r_instant)
						|| ((i >> 1 == stepIndex - 1) && l_instant)) {
					gfx.drawLine(px[segEnd[i]], py[segEnd[i]],
							px[segEnd[(i + 1)]],
							py[segEnd[(i + 1)]]);
				}
			}
			for (int i = 0; i < segStart.length; i++) {
				if ((r_instant && l_instant)
						|| ((i < stepIndex) && !r_instant)
						|| ((i == stepIndex) && l_instant)) {
					gfx.drawSprite(52, px[segStart[i]],
							py[segStart[i]]);
				}
			}
			return;
		case 3:
			drawFrame();
			gfx.drawAnchored(165, gfx.centerX,
					gfx.centerY, 3);
			return;
		case 1:
		case 2:
			drawFrame();
			return;
		case 4:
			Image sa = images[5];
			gfx.setFont(sa);
			int x = textX; double y = textY;
			// Channels stay within 0 to 255 (red 40 to 240, green 0 to 160, blue 135 to 255), so
			// the shifted sum never carries into a neighbouring channel. t steps 0.156 per
			// character, and each character bobs up to scaleHeight(20) from textY.
			double t = keys / 5.0D;
			int cl = levelText.length();
			for (int i = 0; i < cl; i++) {
				double red = 140.0D + 100.0D * Math.sin(t + 1.6D);
				double green = 80.0D + 80.0D * Math.cos(t * 1.9D);
				double blue = 195.0D + 60.0D * Math.sin(t);
				t += 0.156D;
				sa.style.color = (-16777216 +
						((int) red << 16) +
						((int) green << 8) +
						(int) blue);
				TextLabel ls = levelText.substring(i, i + 1);
				gfx.drawTextAt(ls, x, (int)(y + gfx.scaleHeight(20) * Math.sin(t * 1.5D)));
				x += gfx.textWidth(ls);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws the playfield. It repaints queued background areas, sets the camera offsets and clears
	 * the top bar and the strips uncovered by scrolling, or the whole screen when paused. It then
	 * blits buffer 174, draws the track, and draws enemies, score board, sprites and effects
	 * clipped to the field, then the HUD.
	 */
	private void drawFrame() {
		int n;
		// repaint the background under areas that were invalidated
		if (((n = pendingItems.size()) > 0) &&
				(gfx.beginOffscreen())) {
			for (int i = 0; i < n; i++) {
				Rect fx =
						(Rect) pendingItems.elementAt(i);
				// Each area is grown by one unit left, right and down, then scaled to pixels
				// before the background is redrawn under it.
				gfx.setClip((int)((fx.left - 1.0D)
						* gfx.scaleFactor),
						(int)(fx.top * gfx.scaleFactor),
						(int)((fx.right + 1.0D)
						* gfx.scaleFactor),
						(int)((fx.bottom + 1.0D)
						* gfx.scaleFactor));
				gfx.drawImage(spriteId, 0, 0);
			}
			pendingItems.removeAllElements();
			gfx.endOffscreen();
		}
		gfx.resetClip();
		int ox, oy, vw, vh;
		Camera.offsetX =
				(ox =
					(int)(scrollX * gfx.scaleFactor));
		Camera.offsetY =
				(oy =
					(int)(scrollY * gfx.scaleFactor));
		gfx.setColor(-16777216);
		if (paused) {
			gfx.fillRect(0, 0, gfx.width, gfx.height);
		} else {
			gfx.fillRect(0, 0, gfx.width, 
					(int)(topBarHeight * gfx.scaleFactor));
			// Strip width is the scaled move plus one pixel; deltaX 2.5 at scale 2 gives 6.
			int vdx =
					(int)(Math.abs(deltaX) 
					* gfx.scaleFactor) + 1;
			int vdy =
					(int)(Math.abs(deltaY) 
					* gfx.scaleFactor) + 1;
			int left = ox - vdx;
			int top = oy - vdy;
			int right = ox +
					gfx.scale(fieldWidth)
					+ vdx;
			int bottom = oy +
					gfx.scale(fieldHeight)
					+ vdy;
			// clear the strips uncovered by scrolling
			if ((deltaX != 0.0D) || (deltaY != 0.0D)) {
				if (deltaX > 0.0D) {
					gfx.fillRect(left, top, ox, bottom);
				} else if (deltaX < 0.0D) {
					gfx.fillRect(right - vdx, top, 
							right, bottom);
				}
				if (deltaY > 0.0D) {
					gfx.fillRect(left, top, right, oy);
				} else if (deltaY < 0.0D) {
					gfx.fillRect(left, bottom - vdy, 
							right, bottom);
				}
			}
		}
		gfx.drawImage(174, ox, oy);
		if (gfx.beginOffscreen()) {
			trackLayer.draw();
		}
		gfx.endOffscreen();
		// Recomputed from the scroll values to clip drawing to the field's on-screen rectangle.
		ox = (int)(scrollX * gfx.scaleFactor);
		oy = (int)(scrollY * gfx.scaleFactor);
		vw = ox + gfx.scale(fieldWidth);
		vh = oy + gfx.scale(fieldHeight);
		gfx.setClip(ox, oy, vw, vh);
		enemies.draw();
		scoreBoard.draw();
		sprites.draw();
		effects.draw();
		gfx.resetClip();
		gfx.setFont(images[0]);
		int ty = gfx.scale(40);
		if ((statusFlags & 0x4) == 0) {
			int tx = gfx.scale(60);
			gfx.drawAnchored(166, tx, ty, 10);
			// Lives are never shown below 0.
			gfx.drawText(new TextLabel(scoreBoard.lives >
					0 ? scoreBoard.lives : 0),
					tx +
					gfx.spacing(10), ty, 6);
		}
		gfx.drawText(new TextLabel(
				ScoreBoard.score),
				gfx.centerX, ty, 3);
		int tx = gfx.width - gfx.scale(60);
		gfx.drawAnchored(167, tx, ty, 10);
		// Shows levelCounter plus one, so the first level reads 1.
		gfx.drawText(new TextLabel(
				levelCounter + 1),
				tx +
				gfx.spacing(10), ty, 6);
		if (!menuOpen) {
			gfx.drawAnchored(173, 0, gfx.height, 36);
		}
	}
	
	/**
	 * k is the flat index of the chosen entry: 1 and 2 are the sound choices and 3 to 12 the
	 * volume steps. Always returns false.
	 */
	public final boolean optionSelected(int k) {
		switch (k) {
		case 0:
		case 13:
			break;
		case 1:
		case 2:
			player.toggle();
			break;
		default:
			// volume options map to 10..100 percent
			if ((k -= 3 - 1) > 0 &&
					k <= 10) {
				// k minus 2 gives 1 to 10, so k 7 sets volume 50.
				player.setVolume(k * 10);
			}
			break;
		}
		return false;
	}
	
	/**
	 * Command 13, the last menu item, hides the menu and shows message text 39 in state 3, which
	 * update then handles. Command 0 resumes the level music and closes the menu. Returns true
	 * only for these two.
	 */
	public final boolean menuCommand(Menu menu, int cmd) {
		switch (cmd) {
		case 13:
			menu.visible = false;
			menuOpen = false;
			state = 3;
			showMessage(strings.text(39), 
			true, true);
			paused = true;
			return true;
		case 0:
			player.play(player(), -1);
			menu.visible = false;
			menuOpen = false;
			playTrack();
			return true;
		}
		return false;
	}
	
	public final boolean handleBack() {
		return false;
	}
	
	public final boolean handleKey(int i) {
		return false;
	}
	
	/**
	 * Restarts the level music and sets paused, so drawFrame fills the whole screen while paused
	 * stays set.
	 */
	private void playTrack() {
		paused = true;
		player.play(player(), -1);
	}
	
	public final void onRefresh() {
	}
	
	/**
	 * Music track for the current level: 2 plus levelCounter modulo 6, so 8 gives 4. Before any
	 * level loads, -1 % 6 is -1 in Java, giving 1.
	 */
	public final int player() {
		return 2 + levelCounter % 6;
	}
	
	/**
	 * Queues an area for drawFrame to repaint from the background on its next call.
	 */
	public final void addEffect(Rect fx) {
		pendingItems.addElement(fx);
	}
}

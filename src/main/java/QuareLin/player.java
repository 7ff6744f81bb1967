package QuareLin;

class player extends spriteC
{


	// Secuencias de animacion
	private static int[][] anims =      {
										{15},				// 0-2: saltando (izquierda, quieto, derecha)
										{10},
										{13},
										{7, 6, 5, 6, 7, 8, 9, 8}, // 3-5: en el suelo (izquierda, quieto, derecha)
										{12},
										{2, 3, 4, 3, 2, 1, 0, 1},
										{16}, 				// 6-8: cayendo (izquierda, quieto, derecha)
										{11},
										{14},
										{17, 18, 19, 20, 21, 22} // 9: morir
	                                   };

	// Caja de colision
	private static dRect box = new dRect(-10.0, -16.0, 12.0, 16.0);

	// IDs ordenados para las animaciones, arriba.
	private static int[] spr        = {    14, 15, 16, 17, 18,
	                                       19, 20, 21, 22, 23,
	                                       24, 25, 26, 27, 28,
	                                       29, 30, 31, 32, 33,
	                                       34, 35, 36
	                                  };

	int lives;
	static int      score;
	private double  walkSpeed, jumpSpeed;
	int combo;
	private int     invulnerable;
	int litStars;
	private int     phase, jumpsLeft ;
	private double  velY;
	dRect           rect ;

	public player() {
		super(0.0, 0.0, 5, anims, spr, box);
		setPuntos(0);
		setVidas(3);
		invulnerable = 0;

		// jumpSpeed becomes about 19.73. It is also the maximum fall speed.
		walkSpeed = 9.866666642000002 ;
		jumpSpeed = walkSpeed * 2.0 ;
	}

	public void Init()
	{
		restart();
		litStars = 0 ;
	}

	public void restart()
	{	// Reinicia al jugador en el centro
		x = gameState.bgWidth / 2.0;
		y = gameState.bgHeight / 2.0;
		anim = 5;
		sec = 0 ;
		phase = 1 ;
		// 17 means no jump extension is left.
		jumpsLeft = 17 ;
		velY = 0;
		combo = 0;
		rect  = new dRect(x, y, r) ;
		// Para borrar las teclas en el arranque inicial
		myEngine.initKeys() ;
	}

	public boolean die()
	{
		addVidas(-1) ;
		// Play continues while lives ≥ 0, so 3 lives give four attempts.
		if(lives >= 0)
		{
			invulnerable = 50 ;
			restart() ;
			return false ;
		}
		else // fin de la partida
		{
			activo = false ;
			return true ;
		}
	}

	public void setPuntos(int n) { score = n ; }
	public void addPuntos(int n) { score += n ; }
	public void setVidas(int n) { lives = n ; }
	/**
	 * Every change to lives also sets gameState.blinkTimer to 35.
	 */
	public void addVidas(int n) { lives += n ; gameState.blinkTimer = 35 ; }

	public void mueve()
	{
		int move = 0 ;
		int jump = 0 ;
		int newAnim = anim ;
		boolean parado = false ;

		// Ver teclas APLICABLES EN CADA MOMENTO
		if(myEngine.PadRIGHT || myEngine.PadNUM6) move = move + 1 ;
		if(myEngine.PadLEFT  || myEngine.PadNUM4) move = move - 1 ;
		// Only the sign of jump is used.
		if(myEngine.PadUP || myEngine.PadFIRE || myEngine.PadNUM0 || myEngine.PadNUM2) jump = jump - 3 ;
		switch(phase)
		{
		case 0: // de pie en una plataforma
			if(jump < 0) // salta
			{
				velY = -jumpSpeed ;
				jumpsLeft = 0 ;
				// Animation indices: move + 1 for jumping (0–2), move + 4 on the ground (3–5),
				// move + 7 for falling (6–8).
				newAnim = move + 1 ;
				sec = 0 ;
				phase = 1 ;
				// Each jump from a platform scores 10 × (combo + 1).
				addPuntos(10 * (combo + 1)) ;
			}
			if(move == 0) { sec = 0 ; parado = true ; }  // no se mueve
			else newAnim = move + 4 ;
			break ;
		case 1: // saltando
			if(myEngine.PadUPex == 1 || myEngine.PadFIREex == 1 ||
			   myEngine.PadNUM0ex == 1 || myEngine.PadNUM2ex == 1)
			{
				if(velY < 0) velY = 0 ;
				else velY = -jumpSpeed / 8.0 ;
			}
			else if(jump < 0 && jumpsLeft < 17) // mantener el salto
			{
				velY = -jumpSpeed ;
				// Holding jump keeps full upward speed for up to 17 frames.
				jumpsLeft = jumpsLeft + 1 ;
			}

			if (velY < 0) newAnim = move + 1 ;
			else newAnim = move + 7 ;
			break ;
		case 2: // morir
		default:
		}

		// Fisica y colisiones con plataformas
		double temp, v ;
		// Gravity adds 0.8 per frame, capped at jumpSpeed.
		v = velY + 0.799999998 ;
		if(v > jumpSpeed) velY = jumpSpeed; else velY = v ;
		y += velY;
		// While dying (phase 2), collisions and sideways movement are skipped.
		if(phase != 2)
		{
			if(velY > 0) // cayendo
			{
				temp = gameState.platforms.abajo(new dRect(x, y, r)) ;
				if(temp != 0)
				{
					// Landing from a jump uses the standing animation, 4. Having no floor below
					// switches to phase 1.
					if(phase == 1) { phase = 0 ; newAnim = 4 ; }
				}
				else phase = 1 ;
			}
			else temp = gameState.platforms.arriba(new dRect(x, y, r)) ;
			y += temp ;
			// After a hit, y snaps to the nearest whole unit and vertical speed stops.
			if(temp != 0) { y = (int)(y + 0.5); velY = 0; }
			// Once the player is no longer rising, the jump cannot be extended again until the
			// next jump from the ground.
			if(velY >= 0) jumpsLeft = 17 ;

			if(move != 0)
			{
				if(move > 0)
				{
					x += walkSpeed ;
					x += gameState.platforms.der(new dRect(x, y, r)) ;
				}
				else
				{
					x -= walkSpeed ;
					x += gameState.platforms.izq(new dRect(x, y, r)) ;
				}
			}
			// The animation restarts only when its sequence changes.
			if(newAnim != anim) { anim = newAnim ; sec = 0 ; }
			rect  = new dRect(x, y, r) ;
		}
		// Avanza la animacion cada dos frames
		if(!parado) 
		{
			if((state.ticks & 0x01) == 0) 
				av()  ;
		}
	}

	public void dibuja()
	{
		// Blinks while invulnerable. The counter drops only when dibuja runs.
		if(invulnerable > 0)
		{
			invulnerable -- ;
			// Parpadea mientras es invulnerable
			if((state.ticks & 0x02) == 0) return ;
		}
		super.dibuja() ;
	}

	public int colisiones()
	{
		if(phase != 2)
		{
			gameState.letterSprites.colision(this) ;
			// Result 1 is checked before the hit test, so it takes priority over 2. The letterSprites
			// result is ignored.
			if(gameState.bombs.colision(this)==false) return 1 ;
			if(gameState.enemies.colision(this)==false && invulnerable == 0)
			{
				velY = -jumpSpeed ;
				anim = 9;
				sec = 0;
				phase = 2;
				// Without mixing, other sounds are stopped first. The music resumes only if lives
				// remain.
				if(ss.supportMixing == false) {
					ss.stopAllSounds();
					if(lives > 0) ss.playMusic(SoundSupport.getSoundLength(12), gameState.getCurrentMusic(), 0);
				}
				ss.playSound(12);
				return 2;
			}
		}
		return 0 ;
	}
}

package QuareLin;

class letras extends manager {
    /**
     * Random spawns are type 2 in one of six draws and type 1 otherwise.
     */
    private static int[] spawnTypes = { 1, 1, 1, 2, 1, 1, };
    private int timerMax;
    int timer;
    private int initialSpawns;
    private int randomSpawns;

    public void Init() {
      clear();
      // With fade = 1 this is 220 * 1 / 1.333… = 165 updates.
      this.timerMax = ((int) (220.0 * ((gameState.fade + 1.0) / 2.0) /
                              1.33333333));
      this.timer = 0;
      initialSpawns = 0;
      randomSpawns = 0;
    }

    public void mueve() {
      int n = items.size();
      for (int i = 0; i < n; i++) ( (letra) items.elementAt( i)).mueve();
    }

    public void update() {
      // No spawns at all while the type-0 timer counts down.
      if (this.timer > 0) {
        this.timer--; return;
      }
      int size;
      // Scripted spawns happen when bombs holds exactly 12 items and none have spawned yet, or 1
      // item with fewer than two spawned. If getRndInt(10) gives 0..9, type 1 comes up 30% of the
      // time.
      if (((size = gameState.bombs.items.size()) == 12 && initialSpawns == 0) ||(size == 1 && initialSpawns < 2) ) {
        if( myEngine.getRndInt( 10 ) < 3 )
          add( letra.B_ID );
        else
          add( letra.P_ID );
        initialSpawns++;
        return;
      }
      // At most four random spawns for each Init.
      if (myEngine.getRndInt(1000) == 0 && randomSpawns < 4) {
        randomSpawns++;
        add(spawnTypes[ myEngine.getRndInt( spawnTypes.length )] );
      }
    }

    public void add(int type) {
      // Keeps the spawn x at least 30 from either edge of bgWidth.
      add(new letra( 30 + myEngine.getRndInt(gameState.bgWidth - 60),
                    30.0, type ));
    }

    public void colision( player jugador ) {
      int i = 0;
      // Only advance i on a miss. remove shifts the later items down into slot i.
      while( i < items.size() ) {
        letra hit;
        if( ( hit = (letra) items.elementAt( i ) ).colision( jugador ) ) {
          switch (hit.type) {
            case letra.P_ID:
              // Collecting type 0 pauses spawning for timerMax updates.
              this.timer = timerMax;
              break;
            case letra.B_ID:
              if (jugador.combo < 8) jugador.combo += 1;
              break;
            case letra.E_ID:
              jugador.addVidas( 1 );
              // Without mixing, music is stopped for the jingle and restarted after the sound's
              // length.
              if( !ss.supportMixing ) {
                ss.stopAllSounds();
                ss.playMusic( ss.getSoundLength(11), gameState.getCurrentMusic(), 0 );
              }
              ss.playSound(11 );
          }
          remove(i);
          if ( items.size() == 0)
            continue;
        } else ++i;
      }
    }
}

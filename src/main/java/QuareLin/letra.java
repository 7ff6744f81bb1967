/*
 * A bouncing collectible letter of one of three types, each with its own pair of animation frames.
 * Each update moves it first along x, then along y, and asks the platforms for the overlap on the
 * side it travels toward. A nonzero overlap pushes it back out and flips the velocity on that
 * axis. When it touches the player it spawns a points animation, adds 1000 points and returns
 * true.
 */
package QuareLin;

class letra extends spriteC {
    public static final int P_ID = 0;
    public static final int B_ID = 1;
    public static final int E_ID = 2;
    private static int[][] frames = { {0, 1}, {2, 3}, {4, 5} };
    private static dRect bounds = new dRect( -13, -13, 13, 13 );
    private static int[] frameIds = {79, 80, 81, 82, 83, 84, };
    int type;
    private double vx;
    private double vy;

    public letra( double x, double y, int type ) {
      super( x, y, type, frames, frameIds, bounds );
      this.type = type;
      // If getRndInt(2) returns 0 or 1, each velocity starts at (0 - 0.5) * 10 * 1.333… = -6.67 or
      // at +6.67 per update.
      vx = ( myEngine.getRndInt( 2 ) - 0.5d ) * 10.0D *
          1.33333333;
      vy = ( myEngine.getRndInt( 2 ) - 0.5d ) * 10.0D *
          1.33333333;
    }

    public void mueve() {
      double overlap;
      this.x += vx;
      if ( vx > 0.0D ) {
        overlap = gameState.platforms.der(new dRect( this.x, this.y, this.r ) );
      } else {
        overlap = gameState.platforms.izq(new dRect( this.x, this.y, this.r ) );
      }
      if ( overlap != 0.0D) {
        this.x += overlap;
        vx = -vx;
      }
      this.y += vy;
      if ( vy > 0.0D ) {
        overlap = gameState.platforms.abajo(new dRect( this.x, this.y, this.r ) );
      } else {
        overlap = gameState.platforms.arriba(new dRect( this.x, this.y, this.r ) );
      }
      if ( overlap != 0.0D) {
        this.y += overlap;
        vy = -vy;
      }
      // Advance the animation only on even values of state.ticks, so at half the tick rate.
      if( (state.ticks & 0x1) == 0 )
        av();
    }

    public boolean colision( player jugador ) {
      if ((new dRect( this.x, this.y, this.r )).colision(jugador.rect)) {
        gameState.animations.add(new animacion( this.x - 1.0,
                                          this.y + 4.0, 10, pointsFrames,
                                          pointsImages, 0.0, -1.33333333, 3 ) );
        jugador.addPuntos( 1000 );
        // Returning true lets the caller remove this letter.
        return true;
      }
      return false;
    }
}

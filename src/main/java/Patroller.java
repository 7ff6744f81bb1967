/**
 * Patroller enemy type.
 * Chases the player, alternating between vertical and horizontal runs.
 */
final class Patroller extends Sprite {
    private double speed;
    private double limit;
    private double vx;
    private double vy;
    private boolean movingRight;
    private int phase;

    private static Rect BOUNDS = new Rect(-10D, -7D, 10D, 7D);

    private static int[] FRAME_IDS = {
        159, 160, 161, 162, 163, 164
    };
    private static int[][] FRAMES = {
        {0, 1, 2, 3, 4, 5}
    };

    /**
     * Patroller constructor.
     */
    public Patroller(double col, double row) {
        super(col, row, FRAMES, FRAME_IDS, BOUNDS);
        
        phase = 1;
        movingRight = true;
        vx = 0.0D;
        vy = 0.0D;

        // For example, timeScale 1 gives 3 * 1.15 = 3.45, and a small timeScale is capped at 6 *
        // 1.15 = 6.9. limit is never below 100.
        speed = Math.min(3.0D / world.timeScale, 6.0D) * 1.15D;
        limit = Math.max(900.0D * world.timeScale, 100.0D);

        // Spawn animation
        world.effects.add(new SpawnEvent(col, row, 0, width, height, 0.0D, 1));
    }

    /**
     * Patroller update.
     * Walks toward the player and slides along walls when hitting obstacles.
     */
    public final void update() {
        if (activeTime > 8) {
            // Speed ramping based on activeTime
            double rampSpeed;
            // With limit 900 the ramp passes 3.45 at activeTime 2700 and stops raising speed
            // before 13.8. A new speed takes effect only when sign() next sets vx or vy.
            if ((rampSpeed = (double)activeTime / limit * 1.15D) > speed && rampSpeed < 6.0D * 2.3D) {
                speed = rampSpeed;
            }

            Target target = world.player;
            double dx = target.x - x;
            double dy = target.y - y;

            // phase counts down a pause, and its initial 1 makes the first active update pick a
            // direction at once. movingRight true selects the vertical run.
            if (phase != 0) {
                // Phase > 0: wait, then pick the new direction toward the player
                phase--;
                if (phase == 0) {
                    if (movingRight) {
                        vx = 0.0D;
                        vy = sign(dy);
                    } else {
                        vx = sign(dx);
                        vy = 0.0D;
                    }
                }
            } else {
                // Phase == 0: move toward the player
                if (movingRight) {
                    // Vertical run
                    if (moveVertical() != 0.0D) {
                        // Hit ceiling/floor
                        if (vx == 0.0D) {
                            vx = sign(dx);
                        }
                        moveHorizontal();
                    }
                    // vy now points away from the player, so the patroller pauses and switches
                    // axis.
                    if (dy * vy < 0.0D) {
                        reverse();
                    }
                } else {
                    // Horizontal run
                    if (moveHorizontal() != 0.0D) {
                        // Hit wall
                        if (vy == 0.0D) {
                            vy = sign(dy);
                        }
                        moveVertical();
                    }
                    if (dx * vx < 0.0D) {
                        reverse();
                    }
                }
            }

            previousFrame();
        }
    }

    /**
     * Switches between vertical and horizontal runs after a pause.
     */
    private void reverse() {
        // Faster patrollers pause less. At speed 3.45 the pause is (int)(7.55 * 2 / 1.15) = 13
        // updates, and from about 10.4 upward it is 1.
        phase = Math.max((int)((11.0D - speed) * 2.0D / 1.15D), 1);
        movingRight = !movingRight;
    }

    /**
     * Returns the sign of a value times speed.
     */
    private double sign(double value) {
        // A value of 0 counts as negative and gives -speed.
        return value > 0.0D ? speed : -speed;
    }

    /**
     * Moves horizontally and handles collision.
     * @return Movement offset if hit wall
     */
    private double moveHorizontal() {
        double offset;
        x += vx;
        if (vx > 0.0D) {
            offset = world.tilemap.collideRight(new Rect(x, y, hitbox));
        } else {
            offset = world.tilemap.collideLeft(new Rect(x, y, hitbox));
        }
        x += offset;
        return offset;
    }

    /**
     * Moves vertically and handles collision.
     * @return Movement offset if hit ceiling/floor
     */
    private double moveVertical() {
        double offset;
        y += vy;
        if (vy > 0.0D) {
            offset = world.tilemap.collideDown(new Rect(x, y, hitbox));
        } else {
            offset = world.tilemap.collideUp(new Rect(x, y, hitbox));
        }
        y += offset;
        return offset;
    }

    public final void draw() {
        if (activeTime > 8) {
            super.draw();
        }
    }

}

/**
 * Bouncer enemy created by Shooter.
 * Accelerates and bounces off walls, floors and ceilings.
 */
final class Bouncer extends Projectile {
    private static int[] FRAME_IDS = {
        149, 150, 151, 152, 153, 154, 155, 156, 157, 158
    };
    private static int[][] FRAMES = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}
    };
    private static Rect BOUNDS = new Rect(-12D, -6D, 12D, 6D);

    private int delay;
    private double vx;
    private double vy;
    private double scale;
    private double maxSpeed;
    private double ramplimit;

    /**
     * Bouncer constructor.
     * @param col Starting X position
     * @param row Starting Y position
     * @param speedIdx Image id passed on to Projectile
     */
    public Bouncer(double col, double row, int speedIdx) {
        super(col, row, FRAMES, FRAME_IDS, BOUNDS, speedIdx);

        delay = 26;

        // Speed limit
        maxSpeed = Math.min(3.0D / world.timeScale, 8.0D) * 1.15D;
        
        // Initial velocity with random direction
        vx = (random.nextInt(2) - 0.5D) * 3.0D * 1.5D;
        vy = (random.nextInt(2) - 0.5D) * 3.0D * 1.5D;

        ramplimit = Math.max(400.0D * world.timeScale, 100.0D);
        // Velocity grows 1.5% to 2% per update. At 1.5%, a start of 2.25 reaches the timeScale 1
        // cap of 3.45 after about 29 updates.
        scale = 1.015D + random.nextDouble() * 0.005D;
    }

    /**
     * Bouncer-specific update with bounce physics.
     */
    @Override
    public final void update() {
        // The bouncer stays still for its first 26 updates.
        if (activeTime > delay) {
            // Speed ramping
            double speed = (double)activeTime / ramplimit * 1.15D;
            // The cap rises with activeTime and stops rising just below 18.4.
            if (speed > maxSpeed && speed < 18.4D) {
                maxSpeed = speed;
            }

            Target target = world.player;

            // Apply acceleration
            vy *= scale;
            vx *= scale;

            // Speed clamping
            if (vx > maxSpeed) {
                vx = maxSpeed;
            }
            if (vx < -maxSpeed) {
                vx = -maxSpeed;
            }
            if (vy > maxSpeed) {
                vy = maxSpeed;
            }
            if (vy < -maxSpeed) {
                vy = -maxSpeed;
            }

            // Horizontal movement
            x += vx;
            double offset;
            if (vx > 0.0D) {
                offset = world.tilemap.collideRight(new Rect(x, y, hitbox));
            } else {
                offset = world.tilemap.collideLeft(new Rect(x, y, hitbox));
            }
            if (offset != 0.0D) {
                x += offset;
                // Each wall hit halves and reverses vx and keeps 80% of vy.
                vx = -(vx * 0.5D);  // Bounce off wall
                vy *= 0.8D;         // Dampen vertical movement
            }

            // Vertical movement
            y += vy;
            if (vy > 0.0D) {
                offset = world.tilemap.collideDown(new Rect(x, y, hitbox));
                // Animates every second tick, with frame order following the vertical direction.
                if ((Config.tick & 1) == 0) {
                    nextFrame();
                }
            } else {
                offset = world.tilemap.collideUp(new Rect(x, y, hitbox));
                if ((Config.tick & 1) == 0) {
                    previousFrame();
                }
            }
            if (offset != 0.0D) {
                y += offset;
                vx *= 0.8D;       // Dampen horizontal movement
                vy = -(vy * 0.5D); // Bounce off floor or ceiling
            }
        }
    }
}

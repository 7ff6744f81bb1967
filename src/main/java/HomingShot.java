/**
 * HomingShot enemy created by Shooter.
 * A slow-homing enemy that tracks the player with gentle acceleration.
 */
final class HomingShot extends Projectile {
    private static int[] FRAME_IDS = {
        116, 117, 118, 119, 120, 121, 122, 123, 124,
        125, 126, 127, 128, 129, 130, 131, 132, 133,
        134, 135
    };
    private static int[][] FRAMES = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14}
    };
    private static Rect BOUNDS = new Rect(-7D, -7D, 7D, 7D);

    private double vx;
    private double vy;
    private double scale;
    private double maxSpeed;
    private double ramplimit;
    private int delay;

    /**
     * HomingShot constructor.
     * @param col Starting X position
     * @param row Starting Y position
     * @param speedIdx Image id passed on to Projectile
     */
    public HomingShot(double col, double row, int speedIdx) {
        super(col, row, FRAMES, FRAME_IDS, BOUNDS, speedIdx);

        vx = 0.0D;
        vy = 0.0D;
        // The shot does nothing for its first 26 updates.
        delay = 26;

        // Damping with random factor
        scale = 0.96D + random.nextDouble() * 0.035D;

        // Speed limit and ramp time
        maxSpeed = Math.min(3.0D / world.timeScale, 8.0D) * 1.15D;
        ramplimit = Math.max(400.0D * world.timeScale, 100.0D);
    }

    /**
     * HomingShot-specific update with slow homing tracking.
     */
    @Override
    public final void update() {
        if (activeTime > delay) {
            // Speed ramping
            double speed = (double)activeTime / ramplimit * 1.15D;
            // With ramplimit 400 the cap rises above 3.45 from activeTime 1200 and stops rising
            // just below 16.1.
            if (speed > maxSpeed && speed < 16.099999999999998D) {
                maxSpeed = speed;
            }

            Target target = world.player;

            // Apply damping and homing force
            vy *= scale;
            // The pull grows with distance. A player 200 units below adds 0.2 to vy per update.
            vy += (target.y - y) / 1000.0D;
            vx *= scale;
            vx += (target.x - x) / 1000.0D;

            // Speed clamping
            double vxClamped = vx;
            if (vxClamped > maxSpeed) {
                vxClamped = maxSpeed;
            }
            if (vxClamped < -maxSpeed) {
                vxClamped = -maxSpeed;
            }

            double vyClamped = vy;
            if (vyClamped > maxSpeed) {
                vyClamped = maxSpeed;
            }
            if (vyClamped < -maxSpeed) {
                vyClamped = -maxSpeed;
            }

            // Horizontal movement
            x += vxClamped;
            double offset;
            // A zero step counts as leftward for both animation and collision.
            if (vxClamped > 0.0D) {
                nextFrame();
                offset = world.tilemap.collideRight(new Rect(x, y, hitbox));
            } else {
                previousFrame();
                offset = world.tilemap.collideLeft(new Rect(x, y, hitbox));
            }
            if (offset != 0.0D) {
                x += offset;
                // This reverses the stored, unclamped velocity.
                vx = -vx;
            }

            // Vertical movement
            y += vyClamped;
            if (vyClamped > 0.0D) {
                offset = world.tilemap.collideDown(new Rect(x, y, hitbox));
            } else {
                offset = world.tilemap.collideUp(new Rect(x, y, hitbox));
            }
            if (offset != 0.0D) {
                y += offset;
                vy = -vy;
            }
        }
    }
}

/**
 * A homing shot that, after 26 updates, steers toward controllerRef.target one axis at a time and
 * bounces off tiles. Velocity on the tracked axis is pulled toward the target while the other axis
 * decays by 0.9. Hitting a floor or ceiling switches to horizontal tracking, hitting a wall
 * switches back, and coming within 5 pixels on the tracked axis toggles it.
 */
final class AimedShot extends ShotSprite {

    private static int[][] frames = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}};
    private static Rect bounds = new Rect(-12.0, -6.0, 12.0, 6.0);
    private static int[] frameIds = {136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148};

    private boolean trackX = true;

    private double velX = 0.0;
    private double velY = 0.0;

    private double friction;
    private double maxSpeed;
    private double speedScale;

    private int activateDelay = 26;

    public AimedShot(double x, double y, int variant) {
        super(x, y, frames, frameIds, bounds, variant);

        friction = 0.94 + (input.nextDouble() * 0.03);
        // Example: difficulty 1 gives min(2, 6) * 1.15 = 2.3.
        maxSpeed = Math.min(2.0 / controllerRef.difficulty, 6.0) * 1.15;
        speedScale = Math.max(400.0 * controllerRef.difficulty, 100.0);
    }

    public final void update() {
        if (age > activateDelay) {
            double scaledSpeed;
            // The cap rises with age: with speedScale 400, age 1000 gives 1000 / 400 * 1.15 =
            // 2.875, which replaces a cap of 2.3; values of 13.8 or more never raise it.
            if ((scaledSpeed = (age / speedScale) * 1.15) > maxSpeed && scaledSpeed < 12.0 * 1.15) {
                maxSpeed = scaledSpeed;
            }

            Target target = controllerRef.target;
            // Clamping limits only this update's step; the stored velX and velY stay unclamped.
            double speedX = maxSpeed * 4.0;
            double deltaX;
            double speedY;
            double dx;
            if (trackX) {
                // deltaX holds the offset on whichever axis is tracked, and it also feeds the
                // 5-pixel toggle below.
                deltaX = target.y - y;
                speedY = velY = velY * friction + deltaX / 500.0;
                dx = velX *= 0.9;
            } else {
                deltaX = target.x - x;
                dx = velX = velX * 0.97 + deltaX / 300.0;
                speedY = velY *= 0.9;
            }
            if (speedY > maxSpeed) {
                speedY = maxSpeed;
            }
            if (speedY < -maxSpeed) {
                speedY = -maxSpeed;
            }
            if (dx > speedX) {
                dx = speedX;
            }
            if (dx < -speedX) {
                dx = -speedX;
            }

            y += speedY;
            double dy;
            if (speedY > 0.0) {
                dy = controllerRef.tiles.intersectDown(new Rect(x, y, size));
            } else {
                dy = controllerRef.tiles.intersectUp(new Rect(x, y, size));
            }
            if (dy != 0.0) {
                y += dy;
                velY = -velY;
                trackX = false;
            }

            x += dx;
            double dxTile;
            if (dx > 0.0) {
                dxTile = controllerRef.tiles.intersectRight(new Rect(x, y, size));
            } else {
                dxTile = controllerRef.tiles.intersectLeft(new Rect(x, y, size));
            }
            if (dxTile != 0.0) {
                x += dxTile;
                velX = -velX;
                trackX = true;
            }

            if (deltaX < 5.0 && deltaX > -5.0) {
                trackX = !trackX;
            }

            // Animates every other frame while tracking vertically and every frame otherwise;
            // rightward motion calls fire() instead of nextFrame().
            if ((Engine.frameCount & 1) == 0 || !trackX) {
                if (velX > 0.0) {
                    fire();
                } else {
                    nextFrame();
                }
            }
        }
    }
}

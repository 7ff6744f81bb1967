/**
 * A bouncing sprite that starts at y = 30 with a random diagonal velocity and reflects off tiles,
 * moving and resolving one axis at a time. checkHit awards 1000 points and a score effect when it
 * touches the target's hitBox, and its result tells the caller to remove it.
 */
final class Bouncer2 extends AnimatedSprite {

    int variant;

    private static int[][] frames = {{0, 1}, {2, 3}, {4, 5}};
    private static Rect bounds = new Rect(-13.0, -13.0, 13.0, 13.0);
    private static int[] frameIds = {79, 80, 81, 82, 83, 84};

    private double velX;
    private double velY;

    public Bouncer2(double x, int variant) {
        super(x, 30.0, variant, frames, frameIds, bounds);
        this.variant = variant;

        // nextInt(2) - 0.5 is ±0.5, so each axis gets ±0.5 * 10 * 1.15 = ±5.75.
        velX = (input.nextInt(2) - 0.5) * 10.0 * 1.15;
        velY = (input.nextInt(2) - 0.5) * 10.0 * 1.15;
    }

    public final void update() {
        x += velX;
        double dx;
        if (velX > 0) {
            dx = controllerRef.tiles.intersectRight(new Rect(x, y, size));
        } else {
            dx = controllerRef.tiles.intersectLeft(new Rect(x, y, size));
        }
        if (dx != 0.0) {
            x += dx;
            velX = -velX;
        }

        y += velY;
        double dy;
        if (velY > 0) {
            dy = controllerRef.tiles.intersectDown(new Rect(x, y, size));
        } else {
            dy = controllerRef.tiles.intersectUp(new Rect(x, y, size));
        }
        if (dy != 0.0) {
            y += dy;
            velY = -velY;
        }

        // Each variant has two frames, advanced on even frames.
        if ((Engine.frameCount & 1) == 0) {
            nextFrame();
        }
    }

    public final boolean checkHit(Target target) {
        if (new Rect(x, y, size).intersects(target.hitBox)) {
            controllerRef.effects.add(new SpawnEvent(x - 1.0, y + 4.0, 10, scoreAnim, scoreSprites, -1.15, 3));
            Target.addScore(1000);
            return true;
        }
        return false;
    }
}

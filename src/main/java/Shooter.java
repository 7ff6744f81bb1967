/**
 * Shooter enemy type.
 * Falls, walks along platforms and turns at ledges. On its first landing
 * low enough in the level it is replaced by an enemy of its type.
 */
final class Shooter extends Sprite {
    private int type;
    private double speed;
    private boolean turning;
    private int pauseCounter;
    private int pauseLimit;

    private static Rect BOUNDS = new Rect(-4D, -14D, 4D, 12D);

    private static int[] FRAME_IDS = {
        98, 99, 100, 101, 102, 103, 104, 105, 106,
        107, 108, 109, 110, 111, 112, 113, 114, 115
    };
    /**
     * There is one row per direction: 0 walks right and 1 walks left.
     */
    private static int[][] FRAMES = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 4},
        {9, 10, 11, 12, 13, 14, 15, 16, 17, 13}
    };

    /**
     * Shooter constructor.
     * 
     * @param col X position
     * @param row Y position
     * @param type Enemy created on landing: 1=HomingShot, 2=AimedShot, 3=Bouncer
     */
    public Shooter(double col, double row, int type) {
        super(col, row, FRAMES, FRAME_IDS, BOUNDS);

        this.type = type;
        this.turning = false;
        this.speed = 0.0D;
        this.pauseCounter = 0;
        this.pauseLimit = 1;

        // Spawn animation
        world.effects.add(new SpawnEvent(col, row, 0, width, height, 0.0D, 1));
    }

    /**
     * Shooter update: falls, then walks and turns at walls and ledges.
     */
    public final void update() {
        // The shooter stays still and hidden until activeTime passes 8, and draw() uses the same
        // test.
        if (activeTime > 8) {
            // Gravity adds 0.69 per update up to 13.8, which is reached after 20 updates of free
            // fall.
            speed += 0.69D;
            if (speed > 13.799999999999999D) {
                speed = 13.799999999999999D;
            }

            // Move down
            y += speed;

            // Check landing
            double offset;
            if ((offset = world.tilemap.collideDown(new Rect(x, y, hitbox))) != 0.0D) {
                // Truncating after adding 0.5 rounds the snapped y to the nearest whole pixel for
                // non-negative y.
                y = (int)(y + offset + 0.5D);
                speed = 0.0D;

                // Only the first landing after a fall checks for replacement; later landings while
                // walking skip it.
                if (!turning) {
                    turning = true;

                    // y grows downward, so this catches landings at or below 384. Types outside 1
                    // to 3 are removed with no replacement.
                    if (y >= 384.0D) {
                        alive = false;

                        // Replace with the enemy of this type, keeping the current image
                        switch (type) {
                            case 1:
                                enemies.insert(1, new HomingShot(x, y, imageIds[animations[direction][frame]]));
                                break;
                            case 2:
                                enemies.insert(2, new AimedShot(x, y, imageIds[animations[direction][frame]]));
                                break;
                            case 3:
                                enemies.insert(3, new Bouncer(x, y, imageIds[animations[direction][frame]]));
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (turning) {
                // Step back from the ledge and turn around, or fall after the pause
                pauseCounter++;
                // pauseCounter is not reset on landing. With pauseLimit 1 it turns back at the
                // first ledge and falls from the next one. Undoing this update's fall keeps it on
                // the platform.
                if (pauseCounter <= pauseLimit) {
                    y -= speed;
                    direction ^= 1;
                } else {
                    pauseCounter = 0;
                    turning = false;
                }
            }

            // Walk and turn at walls
            if (turning) {
                if (direction == 0) {
                    x += 3.4499999999999997D;
                    offset = world.tilemap.collideRight(new Rect(x, y, hitbox));
                } else {
                    x -= 3.4499999999999997D;
                    offset = world.tilemap.collideLeft(new Rect(x, y, hitbox));
                }
                if (offset != 0.0D) {
                    x += offset;
                    direction ^= 1;
                }

                // Animates on every second tick.
                if ((Config.tick & 1) == 0) {
                    nextFrame();
                }
            }
        }
    }

    public final void draw() {
        if (activeTime > 8) {
            super.draw();
        }
    }

}

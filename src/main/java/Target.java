/*
 * The player sprite. updatePhysics turns held keys into walking, jumping and gravity with tile
 * collision, and updateTimers makes the sprite blink while invulnerable. handleCollisions passes
 * the player to weapon.handleHits and scores the enemies and ammo-grid slots it touches.
 * handleCollisions returns 0 to carry on, 1 when the enemy list is empty and 2 when the player is
 * hit and starts dying. score is static, so other sprites add to it through addScore.
 */
import java.util.Vector;

final class Target extends AnimatedSprite {

    /**
     * Animation indices: 0 to 2 are rising and 6 to 8 falling (left, none, right), 3 and 5 are
     * walking cycles, 4 is landed and 9 is dying.
     */
    private static int[][] frames = {{15}, {10}, {13}, {7, 6, 5, 6, 7, 8, 9, 8}, {12}, {2, 3, 4, 3, 2, 1, 0, 1}, {16}, {11}, {14}, {17, 18, 19, 20, 21, 22}};

    private static Rect bounds = new Rect(-10.0, -16.0, 12.0, 16.0);

    private static int[] frameIds = {14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36};

    int lives;
    static int score;

    private double moveSpeed;
    private double maxFall;
    int weaponLevel;
    private int invulnFrames;

    int killCount;

    private int state;
    private int jumpFrames;
    private double velY;
    Rect hitBox;

    public Target() {
        super(0.0, 0.0, 5, frames, frameIds, bounds);
        score = 0;
        lives = 3;
        invulnFrames = 0;
        moveSpeed = 8.51;
        // maxFall, 17.02, is both the fall-speed cap and the launch speed of a jump or a hit
        // bounce.
        maxFall = moveSpeed * 2.0;
    }

    public final void restart() {
        resetPosition();
        killCount = 0;
    }

    private void resetPosition() {
        x = controllerRef.screenWidth / 2.0;
        y = controllerRef.screenHeight / 2.0;
        animIndex = 5;
        animTime = 0;
        // Respawns airborne with jumpFrames 20, so no jump boost applies; weaponLevel returns to
        // 0, so a lost life costs all weapon upgrades.
        state = 1;
        jumpFrames = 20;
        velY = 0.0;
        weaponLevel = 0;
        hitBox = new Rect(x, y, size);
        input.clear();
    }

    /**
     * From the starting 3 lives, deaths leave 2, 1 and 0 and respawn; the fourth takes lives to -1
     * and ends the game.
     */
    public final boolean checkGameOver() {
        addLives(-1);
        if (lives >= 0) {
            invulnFrames = 50;
            resetPosition();
            return false;
        }
        alive = false;
        return true;
    }

    public static void addScore(int points) {
        score += points;
    }

    public final void addLives(int n) {
        lives += n;
        controllerRef.screenTime = 35;
    }

    public final void updatePhysics() {
        int direction = 0;
        boolean canAnimate = true;

        if ((input.rightPressed || input.rightAltPressed)) {
            direction++;
        }
        if ((input.leftPressed || input.leftAltPressed)) {
            direction--;
        }
        int jumpInput = 0;
        if ((input.jumpPressed || input.jumpAltPressed || input.jumpThirdPressed || input.jumpFourthPressed)) {
            jumpInput -= 3;
        }

        int nextAnim = animIndex;

        // state 0: on the ground, 1: in the air, 2: dying
        switch (state) {
            case 0:
                if (jumpInput < 0) {
                    velY = -maxFall;
                    jumpFrames = 0;
                    nextAnim = direction + 1;
                    animTime = 0;
                    state = 1;
                    // Example: weaponLevel 2 gives a jump bonus of 10 * 3 = 30 points.
                    addScore(10 * (weaponLevel + 1));
                }
                if (direction != 0) {
                    nextAnim = direction + 4;
                } else {
                    animTime = 0;
                    canAnimate = false;
                }
                break;
            case 1:
                // When any jump key's state is 1, upward motion stops, or a falling player gets a
                // lift of maxFall / 8, about 2.13. Otherwise, holding jump keeps the launch speed
                // for up to 20 updates.
                if (input.jumpState == 1 || input.jumpAltState == 1 || input.jumpThirdState == 1 || input.jumpFourthState == 1) {
                    if (velY < 0.0) {
                        velY = 0.0;
                    } else {
                        velY = -maxFall / 8.0;
                    }
                } else if (jumpInput < 0 && jumpFrames < 20) {
                    velY = -maxFall;
                    jumpFrames++;
                }
                if (velY < 0.0) {
                    nextAnim = direction + 1;
                } else {
                    nextAnim = direction + 7;
                }
                break;
        }

        double prevVelY = velY;
        // Gravity adds 0.69 per update, up to maxFall. In state 2 the player falls through tiles
        // with no horizontal move and an unchanged hitBox.
        velY += 0.69;
        if (velY > maxFall) {
            velY = maxFall;
        }

        y += velY;
        if (state != 2) {
            double surfaceY = 0.0;
            if (velY > 0.0) {
                // A downward tile hit lands an airborne player; no hit while descending means the
                // player walked off an edge.
                if ((surfaceY = controllerRef.tiles.intersectDown(new Rect(x, y, size))) != 0.0) {
                    if (state == 1) {
                        state = 0;
                        nextAnim = 4;
                    }
                } else {
                    state = 1;
                }
            } else {
                surfaceY = controllerRef.tiles.intersectUp(new Rect(x, y, size));
            }
            y += surfaceY;
            if (surfaceY != 0.0) {
                // After a tile correction, y is rounded to the nearest integer and vertical motion
                // stops.
                y = (int) (y + 0.5);
                velY = 0.0;
            }

            if (velY >= 0.0) {
                // Once the player is not rising, jumpFrames is maxed, so the hold boost cannot
                // resume until a ground jump resets it.
                jumpFrames = 20;
            }

            if (direction != 0) {
                double deltaX;
                if (direction > 0) {
                    x += moveSpeed;
                    deltaX = controllerRef.tiles.intersectRight(new Rect(x, y, size));
                } else {
                    x -= moveSpeed;
                    deltaX = controllerRef.tiles.intersectLeft(new Rect(x, y, size));
                }
                x += deltaX;
            }

            if (nextAnim != animIndex) {
                animIndex = nextAnim;
                animTime = 0;
            }

            hitBox = new Rect(x, y, size);
        }

        if (canAnimate && (Engine.frameCount & 1) == 0) {
            nextFrame();
        }
    }

    public final void updateTimers() {
        if (invulnFrames > 0) {
            invulnFrames--;
            // blink while invulnerable
            if ((Engine.frameCount & 2) == 0) {
                return;
            }
        }
        super.updateTimers();
    }

    public final int handleCollisions() {
        if (state == 2) {
            return 0;
        }

        controllerRef.weapon.handleHits(this);

        EnemyManager enemyList = controllerRef.enemyList;
        Enemy target = enemyList.findHit();
        // When findHit reports an enemy, every enemy overlapping hitBox is destroyed with a burst.
        // Only the reported one scores (1 + weaponLevel) * 200, e.g. 800 at level 3, and counts
        // toward killCount; others give 100.
        if (target != null) {
            Rect bounds = hitBox;

            int i = 0;
            while (i < enemyList.enemies.size()) {
                Enemy enemy;
                if ((enemy = (Enemy) enemyList.enemies.elementAt(i)).hitBounds.intersects(bounds)) {
                    int bx = (int) (enemy.x - enemy.offsetX);
                    int by = (int) (enemy.y - enemy.offsetY);
                    EnemyManager.controllerRef.addRect(new Rect(bx, by, bx + enemy.width, by + enemy.height));

                    EnemyManager.controllerRef.effects.add(new SpawnEvent(enemy.x, enemy.y, 0, EnemyManager.burstAnim, EnemyManager.burstSprites, 0.0, 1));
                    if (enemy == target) {
                        EnemyManager.controllerRef.effects.add(new SpawnEvent(enemy.x, enemy.y, 1 + weaponLevel, EnemyManager.scoreAnim, EnemyManager.scoreSprites, -1.15, 3));
                        addScore((1 + weaponLevel) * 200);
                        killCount++;
                    } else {
                        addScore(100);
                    }
                    enemyList.removeEnemy(i);
                    continue;
                }
                i++;
            }
        }
        // Clearing every enemy returns 1 before the ammo grid is checked.
        boolean allDead = enemyList.enemies.size() <= 0;
        if (allDead) {
            return 1;
        }

        AmmoGrid grid = controllerRef.grid;
        Rect bounds1 = hitBox;

        boolean noHit = true;
        int lane = 0;
        search:
        while (lane < grid.lanes.size()) {
            Vector slots;
            int i = 0;
            while (i < (slots = (Vector) grid.lanes.elementAt(lane)).size()) {
                Sprite slot;
                // Slots count only after age 20. While weapon's cooldown is positive, a touched
                // slot pops for 1000 points; otherwise the search stops as a hit.
                if ((slot = (Sprite) slots.elementAt(i)).age > 20 && new Rect(slot.x, slot.y, slot.size).intersects(bounds1)) {
                    if (AmmoGrid.controllerRef.weapon.cooldown > 0) {
                        AmmoGrid.controllerRef.effects.add(new SpawnEvent(slot.x, slot.y, 0, AmmoGrid.popAnim, AmmoGrid.popSprites, 0.0, 1));
                        AmmoGrid.controllerRef.effects.add(new SpawnEvent(slot.x, slot.y, 10, AmmoGrid.scoreAnim, AmmoGrid.scoreSprites, -1.15, 3));
                        addScore(1000);
                        slot.alive = false;
                    } else {
                        noHit = false;
                        break search;
                    }
                }
                // Dead slots are pruned during the scan; a stopped search leaves later slots
                // unpruned.
                if (!slot.alive) {
                    slots.removeElementAt(i);
                    continue;
                }
                i++;
            }
            lane++;
        }

        // A hit during invulnerability returns 0 and leaves the player unharmed.
        if (!noHit && invulnFrames == 0) {
            velY = -maxFall;
            animIndex = 9;
            animTime = 0;
            state = 2;
            return 2;
        }
        return 0;
    }
}

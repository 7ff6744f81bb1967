/**
 * Keeps a list of Bouncer2 sprites. spawnTick adds them when controllerRef.enemyList reaches set
 * sizes, or on a rare random roll. handleHits applies each one's variant effect when the target
 * touches it. While cooldown is positive, spawnTick only counts it down.
 */
final class EnemySpawner extends SpriteList {

    private static int[] spawnWeights = {1, 1, 1, 2, 1, 1};
    private int cooldownReset;
    int cooldown;
    private int waveCount;
    private int spawnCount;

    public final void reset() {
        enemies.removeAllElements();
        // Example: difficulty 1 gives (int)(320 * 1 / 1.15) = 278 ticks.
        cooldownReset = (int) (320.0 * ((controllerRef.difficulty + 1.0) / 2.0) / 1.15);
        cooldown = 0;
        waveCount = 0;
        spawnCount = 0;
    }

    public final void updateAll() {
        for (int i = 0, n = enemies.size(); i < n; i++) {
            ((Bouncer2) enemies.elementAt(i)).update();
        }
    }

    public final void spawnTick() {
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        int aliveCount;
        // waveCount caps these guaranteed spawns at two: the 12-enemy case needs waveCount 0, the
        // 1-enemy case waveCount below 2. Each is variant 1 one time in ten, otherwise variant 0.
        if ((aliveCount = controllerRef.enemyList.enemies.size()) == 12 && waveCount == 0 ||

                aliveCount == 1 && waveCount < 2) {

            if (input.nextInt(10) == 0) {
                spawn(1);
            } else {
                spawn(0);
            }
            waveCount++;
            return;
        }
        // Otherwise a 1-in-1000 roll per tick adds up to four more; the table makes variant 1 five
        // times as likely as variant 2.
        if (input.nextInt(1000) == 0 && spawnCount < 4) {
            spawnCount++;
            spawn(spawnWeights[input.nextInt(spawnWeights.length)]);
        }
    }

    private void spawn(int type) {
        enemies.size();
        addEnemy(new Bouncer2(30 + input.nextInt(controllerRef.screenWidth - 60), type));
    }

    public final void handleHits(Target target) {
        int i = 0;
        while (i < enemies.size()) {
            Bouncer2 enemy;
            if ((enemy = (Bouncer2) enemies.elementAt(i)).checkHit(target)) {
                switch (enemy.variant) {
                    case 0:
                        cooldown = cooldownReset;
                        break;
                    case 1:
                        if (target.weaponLevel < 8) {
                            target.weaponLevel++;
                        }
                        break;
                    case 2:
                        target.addLives(1);
                        break;
                }
                // i is not advanced after removeEnemy(i), so the element now at slot i is checked
                // next.
                removeEnemy(i);
                if (enemies.size() == 0) {
                }
                continue;
            }
            i++;
        }
    }
}

/*
 * Runs a game session as a phase machine that process() advances and paint() draws each frame.
 * Phase 0 is a constellation map between levels, PHASE_PLAY the scrolling field, PHASE_CLEARED the
 * exit after a level, PHASE_DYING the game-over wait, and PHASE_BONUS a score screen. init loads
 * the sprite strips and builds the level objects, then setupStep shows the first map, and leaving
 * the map calls Init_fase for the next level. During play, updateGame moves the objects and eases
 * the camera. drawGame restores background slot 174 under the rectangles collected by addRect,
 * then draws the field, sprites and HUD. The pause menu (pauseMenuOpen) and the abort confirmation
 * (confirmMode) take priority over the phase in both process and paint.
 */
package QuareLin;

import java.util.Vector;

class gameState extends myState implements menuListener, textListener {
    /**
     * Phase values for process and paint; phase 0, the stage map, has no constant.
     */
    private static final int PHASE_PLAY = 1;
    private static final int PHASE_CLEARED = 2;
    private static final int PHASE_DYING = 3;
    private static final int PHASE_BONUS = 4;

    private int phase;
    private boolean pauseMenuOpen;
    /**
     * Multiplied by 0.95 once each time PHASE_CLEARED runs its cleanup, starting from 1.0 set in
     * init.
     */
    double fade;
    /**
     * Zero-based level number; init sets -1 so the first map starts level 0, and the HUD shows
     * level + 1.
     */
    int level;
    /**
     * Counted down by updateGame; while above zero, drawGame hides the lives counter whenever bit
     * 2 is set, so it blinks.
     */
    int blinkTimer;
    private int bgImage;
    /**
     * Height of one of the 22 rows the field is split into, in the same units as bgHeight.
     */
    int rowHeight;
    /**
     * Upper bound for camY, and the height of the top band drawGame clears each frame when not
     * painting everything.
     */
    private double maxCamY;
    private double minCamY;
    /**
     * Screen point, in the units itrValue returns, where the camera tries to keep the hero.
     */
    private double targetX;
    private double targetY;
    private boolean scrollsX;
    private double minCamX;
    int bgWidth;
    int bgHeight;
    private double camX;
    private double camY;
    /**
     * Camera movement in the last frame; drawGame uses it to clear the strips the moving field
     * uncovers.
     */
    private double camDX;
    private double camDY;
    player hero;
    letras letterSprites;
    animaciones animations;
    plataformas platforms;
    bombas bombs;
    enemigos enemies;
    /**
     * Title text of each constellation, indexed by stageIndex.
     */
    private static int[] gameTitleIds = {R$string.TEXT_CONSTELLATION1, R$string.TEXT_CONSTELLATION2,
            R$string.TEXT_CONSTELLATION3, R$string.TEXT_CONSTELLATION4, R$string.TEXT_CONSTELLATION5};

    /**
     * Point coordinates per constellation, passed to drawLineTr and drawImageTr.
     */
    private static int[][] gameTitlePointX = {
            {40, 106, 158, 365, 430, 439},
            {46, 136, 242, 308, 327, 411, 379},
            {87, 346, 294, 218, 150, 351, 428, 373, 264},
            {417, 335, 133, 103, 106, 27, 139, 294, 335, 302, 370, 395, 436, 452},
            {152, 120, 185, 245, 212, 340, 272, 300, 259, 436, 414, 420, 400}};

    private static int[][] gameTitlePointY = {
            {464, 422, 247, 358, 430, 480},
            {586, 560, 483, 331, 156, 152, 354},
            {236, 373, 449, 472, 365, 560, 457, 643, 620},
            {502, 460, 400, 487, 563, 407, 316, 331, 380, 266, 217, 251, 262, 198},
            {83, 213, 365, 552, 708, 697, 514, 384, 308, 369, 300, 464, 487}};

    /**
     * One entry per map step: the point lit at that step, so stepIndex indexes this row and its
     * length is the number of steps in the stage.
     */
    private static int[][] gameTitleLetter = {
            {0, 1, 2, 3, 4, 5},
            {0, 1, 2, 3, 4, 5, 6, 3},
            {0, 1, 2, 3, 4, 5, 6, 7, 8},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 1, 9, 10, 11, 12, 13},
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 2, 9, 10, 11, 12}};

    /**
     * Pairs of point indices; each pair is one segment, and segment j is entry 2j and 2j+1.
     */
    private static int[][] gameTitleLine = {
            {0, 1, 1, 2, 2, 3, 3, 4, 4, 5},
            {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 3},
            {0, 1, 1, 2, 2, 3, 3, 4, 2, 5, 5, 6, 5, 7, 7, 8},
            {0, 1, 1, 2, 2, 3, 3, 4, 2, 5, 5, 6, 6, 7, 7, 8, 8, 1, 7, 9, 9, 10, 10, 11, 11, 12, 12, 13},
            {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 2, 7, 9, 9, 10, 9, 11, 11, 12}};

    /**
     * Level data, one entry per level modulo 21; the levels cycle through three fields of 15 x 22
     * cells. Platforms as plataformas.Init reads them, stars as column and row pairs (the lit one
     * is the last), spawners as enemigos.Init reads them.
     */
    private static final byte[] platformsA = {10,
            4, 0, 1, 18, 0, 1, 1, 2,   4, 0, 10, 18, 0, 1, 1, 2,   5, 0, 5, 15, 0, 1, 1, 1, 2,
            4, 0, 1, 12, 0, 1, 1, 2,   4, 0, 10, 12, 0, 1, 1, 2,   5, 0, 5, 9, 0, 1, 1, 1, 2,
            4, 0, 1, 6, 0, 1, 1, 2,    4, 0, 10, 6, 0, 1, 1, 2,    5, 0, 5, 3, 0, 1, 1, 1, 2,
            2, 1, 7, 20, 3, 5,   0};
    private static final byte[] platformsB = {9,
            6, 0, 1, 17, 0, 1, 1, 1, 1, 2,   6, 0, 8, 17, 0, 1, 1, 1, 1, 2,   4, 0, 5, 13, 0, 1, 1, 2,
            3, 0, 1, 10, 0, 1, 2,   3, 0, 11, 10, 0, 1, 2,   5, 0, 5, 7, 0, 1, 1, 1, 2,
            3, 0, 1, 4, 0, 1, 2,    3, 0, 11, 4, 0, 1, 2,    3, 1, 3, 19, 3, 4, 5,   0};
    private static final byte[] platformsC = {8,
            5, 0, 1, 18, 0, 1, 1, 1, 2,   5, 0, 9, 16, 0, 1, 1, 1, 2,   5, 0, 4, 13, 0, 1, 1, 1, 2,
            4, 0, 10, 10, 0, 1, 1, 2,     4, 0, 1, 10, 0, 1, 1, 2,      5, 0, 5, 7, 0, 1, 1, 1, 2,
            3, 1, 13, 2, 3, 4, 5,         6, 0, 1, 4, 0, 1, 1, 1, 1, 2,   0};
    private static final byte[] starsA = {5, 2, 7, 2, 9, 2, 13, 5, 11, 5, 3, 5, 1, 5, 9, 8, 7, 8, 5, 8,
            12, 11, 10, 11, 4, 11, 2, 11, 13, 17, 11, 17, 3, 17, 1, 17, 12, 21, 9, 21, 5, 21, 2, 21, 8, 14, 6, 14};
    private static final byte[] starsB = {7, 3, 13, 3, 11, 3, 1, 3, 3, 3, 9, 6, 7, 6, 5, 6, 13, 9, 11, 9,
            1, 9, 3, 9, 13, 21, 10, 21, 6, 21, 1, 21, 13, 16, 11, 16, 9, 16, 1, 16, 3, 16, 5, 16, 8, 12, 5, 12};
    private static final byte[] starsC = {11, 2, 5, 3, 3, 3, 1, 3, 9, 6, 7, 6, 5, 6, 1, 9, 3, 9, 12, 9,
            10, 9, 13, 15, 11, 15, 9, 15, 12, 21, 10, 21, 7, 21, 4, 21, 2, 21, 1, 17, 3, 17, 5, 17, 4, 12, 6, 12};
    private static final int[] spawnersA = {2, 600, -60, 3, 1, 3, 90, 1, 2, 3,   600, -300, 11, 1, 3, 90, 3, 1, 2};
    private static final int[] spawnersB = {2, 700, -90, 7, 1, 3, 80, 2, 3, 1,   500, -350, 2, 1, 2, 120, 1, 3};
    private static final int[] spawnersC = {3, 600, -60, 12, 1, 2, 90, 3, 2,   800, -240, 3, 1, 2, 90, 1, 2,
            900, -480, 7, 1, 1, 1, 3};
    /**
     * Every entry points at one of the shared A, B or C arrays chosen by i % 3, so level 4 (4 % 3
     * = 1) uses the B tables.
     */
    private static final byte[][] levelPlatforms = new byte[21][];
    private static final byte[][] levelStars = new byte[21][];
    private static final int[][] levelSpawners = new int[21][];
    static {
        for (int i = 0; i < 21; i++) {
            levelPlatforms[i] = i % 3 == 0 ? platformsA : i % 3 == 1 ? platformsB : platformsC;
            levelStars[i] = i % 3 == 0 ? starsA : i % 3 == 1 ? starsB : starsC;
            levelSpawners[i] = i % 3 == 0 ? spawnersA : i % 3 == 1 ? spawnersB : spawnersC;
        }
    }
    // Background image slots (freed in finish) and their resources, level modulo 5.
    private static final int[] GFXS_FONDOS = {168, 169, 170, 171, 172};
    private static final int[] GFXS_FONDOS_RESOURCES = {R$drawable.fondo1, R$drawable.fondo2, R$drawable.fondo3,
            R$drawable.fondo4, R$drawable.fondo5};

    /**
     * Constellation shown on the map and the step within it; setupStep advances them together.
     */
    private int stageIndex;
    private int stepIndex;
    /**
     * Paints since the map was set up; paint's phase 0 uses it to stop the blinking.
     */
    private int frameCount;
    private int bonusTextX;
    private int bonusTextY;
    private PEString bonusText;
    /**
     * Rectangles registered through addRect and consumed by cleanRect; the Vector starts at 20
     * slots and grows by 20.
     */
    private Vector dirtyRects = new Vector(20, 20);

    public void init() {
        pauseMenuOpen = false;
        maxCamY = 80.0D;
        // The hero's target is the horizontal middle and 80 percent of the height; a 640-pixel
        // screen gives 512 before itrValue.
        targetX = gs.itrValue(gs.midScreenWidth);
        targetY = gs.itrValue(gs.screenHeight * 80 / 100);

        // Image slot 1 is freed before the game strips are loaded.
        gs.removeImage(1);
        Engine.gc();

        gs.loadImagesHorizontal(52, 3, R$drawable.estrella);
        // Each strip fills consecutive slots: 23 images from 14 take slots 14 to 36, the range
        // finish frees with removeImages(14, 36).
        gs.loadImagesHorizontal(14, 23, R$drawable.player);
        gs.loadImagesHorizontal(37, 15, R$drawable.platfor);
        gs.loadImagesHorizontal(55, 22, R$drawable.puntos);
        gs.loadImagesHorizontal(77, 2, R$drawable.cara);
        gs.loadImagesHorizontal(79, 6, R$drawable.letras);
        gs.loadImagesHorizontal(85, 4, R$drawable.efecto);
        gs.loadImagesHorizontal(89, 5, R$drawable.efecto2);
        gs.loadImagesHorizontal(94, 4, R$drawable.efecto3);
        gs.loadImagesHorizontal(98, 18, R$drawable.alien);
        gs.loadImagesHorizontal(116, 20, R$drawable.bola);
        gs.loadImagesHorizontal(136, 13, R$drawable.ovni);
        gs.loadImagesHorizontal(149, 10, R$drawable.hexa);
        gs.loadImagesHorizontal(159, 6, R$drawable.heli);
        gs.loadImage(165, R$drawable.gameover);
        gs.loadImage(166, R$drawable.vidas);
        gs.loadImage(167, R$drawable.level);
        gs.loadImage(173, R$drawable.options);

        letterSprites = new letras();
        animations = new animaciones();
        platforms = new plataformas();
        bombs = new bombas();
        enemies = new enemigos(5);
        hero = new player();

        fade = 1.0D;
        // With level -1 and stepIndex -1, setupStep advances to step 0 of stage 0, and leaving the
        // map then calls Init_fase(0).
        level = -1;
        stageIndex = 0;
        stepIndex = -1;
        setupStep();
        blinkTimer = 0;
        // bgImage stays -1 until Init_fase loads a background, so PHASE_CLEARED skips removing it.
        bgImage = -1;
    }

    /**
     * Advances one map step and draws the static map; when the step runs past its stage's last
     * point it wraps to step 0 of the next stage, and after the last stage back to stage 0. Stage
     * 0 has six points, so stepIndex 5 becomes 6, wraps to 0 and moves to stage 1.
     */
    private void setupStep() {
        if (++stepIndex >= gameTitleLetter[stageIndex].length) {
            stepIndex = 0;
            if (++stageIndex >= gameTitleLetter.length) {
                stageIndex = 0;
            }
        }
        frameCount = 0;
        refreshBg(2, R$drawable.const_bg);
        Font f = gameFonts[BONUS2_FONT];
        gs.setFont(f);
        PEString title = myEngine.getText(gameTitleIds[stageIndex]);
        int right = gs.screenWidth - gs.trValue(40);
        int top = gs.trValueY(40);
        // The title is right-aligned 40 units in from the right edge and 40 down.
        gs.drawText(title, right, top, GraphicsSupport.POS_UP_RIGHT);
        int[] letters = gameTitleLetter[stageIndex];
        int[] lines = gameTitleLine[stageIndex];
        int[] xs = gameTitlePointX[stageIndex];
        int[] ys = gameTitlePointY[stageIndex];
        // Every segment and every point is drawn here, before setDefaultCanvas, onto the canvas in
        // use after refreshBg; paint's phase 0 then draws the lit ones over them.
        gs.setColor(-13084300);
        for (int k = 0; k < lines.length; k += 2) {
            int x1 = xs[lines[k]];
            int y1 = ys[lines[k]];
            int x2 = xs[lines[k + 1]];
            int y2 = ys[lines[k + 1]];
            gs.drawLineTr(x1, y1, x2, y2);
        }
        for (int k = 0; k < letters.length; k++) {
            int lx = xs[letters[k]];
            int ly = ys[letters[k]];
            gs.drawImageTr(54, lx, ly, GraphicsSupport.POS_CENTER);
        }
        gs.setDefaultCanvas();
        ss.stopAllSounds();
        ss.playMusic(9, 1, 100);
        // The map also ends without input once frame reaches waitUntil, 200 frames from now.
        waitUntil = myEngine.frame + 200;
        phase = 0;
    }

    /**
     * Sets up a level: loads its background, derives the camera limits from the image size, copies
     * the background into work slot 174, hands the level tables to the objects and places the
     * camera at once. It needs platforms, bombs, enemies, animations, letterSprites and hero to
     * exist, so it only works after init.
     */
    public void Init_fase(int level) {
        this.level = level;
        // Level tables levelPlatforms, levelStars and levelSpawners repeat every 21 levels, backgrounds every 5 and music
        // every 6. Level 22 uses table 1, background 2 and music 2 + 4.
        int index = level % 21;

        int bgIndex = level % 5;
        bgImage = GFXS_FONDOS[bgIndex];
        gs.loadImage(bgImage, GFXS_FONDOS_RESOURCES[bgIndex]);
        int imageW = gs.getImageWidth(bgImage);
        int imageH = gs.getImageHeight(bgImage);
        bgWidth = gs.itrValue(imageW);
        bgHeight = gs.itrValue(imageH);
        // The field is always 22 rows high, so a 660-unit background gives rows of 30.
        rowHeight = bgHeight / 22;
        // Only a background wider than the screen scrolls sideways; otherwise it is centred and
        // camX stays fixed.
        scrollsX = imageW > gs.screenWidth;
        double spareSpaceX = gs.itrValue(gs.screenWidth - imageW);
        if (!scrollsX) {
            camX = spareSpaceX / 2.0D;
        } else {
            // spareSpaceX is negative here, the leftmost camera offset; a 600-pixel image on a
            // 480-pixel screen gives itrValue(-120).
            minCamX = spareSpaceX;
        }

        // The lowest camera Y leaves room under the field for the options image (slot 173) plus a
        // 20-unit margin.
        minCamY = gs.itrValue(gs.screenHeight - imageH - gs.getImageHeight(173) - gs.trValue(20));
        // Slot 174 holds a working copy of the background that bombs draw into and cleanRect
        // restores from bgImage.
        gs.createImage(174, imageW, imageH);
        setBackgroundImage(bgImage);
        platforms.Init(levelPlatforms[index]);
        bombs.Init(levelStars[index]);
        enemies.Init(levelSpawners[index]);
        animations.clear();
        letterSprites.Init();
        hero.Init();

        // The camera is snapped to the clamped target with no easing; this has to follow hero.Init
        // because it reads hero.x and hero.y.
        if (scrollsX) {
            camX = Math.max(Math.min(targetX - hero.x, 0.0D), minCamX);
        }
        camY = Math.min(targetY - hero.y, maxCamY);
        screen.scrIn();
        ss.stopAllSounds();
        ss.playMusic(getCurrentMusic(), -1);
        phase = PHASE_PLAY;
    }

    /**
     * Builds the bonus screen after all stars are lit, awards the points and lays out the waving
     * bonus line that paint's PHASE_BONUS draws letter by letter. It leaves after 250 frames or on
     * fire.
     */
    public void Init_bonus() {
        gs.createImage(174, gs.screenWidth, gs.screenHeight);
        refreshBg(3, R$drawable.bonus_bg);
        gs.setFont(gameFonts[BONUS1_FONT]);
        int y = gs.trValueY(280);
        // Lines are spaced by the font height plus 8 units.
        int spacing = gameFonts[BONUS1_FONT].height + gs.trValueY(8);
        gs.drawText(myEngine.getText(R$string.TEXT_BONUS1_MSG), gs.midScreenWidth, y, GraphicsSupport.POS_UP_CENTER);
        y += spacing;

        PEString scoreText = myEngine.getText(R$string.TEXT_BONUS2_MSG);
        PEString replaced = scoreText.replace('@', new PEString(hero.litStars));
        gs.drawText(replaced, gs.midScreenWidth, y, GraphicsSupport.POS_UP_CENTER);
        y += spacing;

        // Each point of hero.litStars above 21 is worth 10000: hero.litStars 23 gives 2, which is 20000 points.
        int completed = hero.litStars - 21;
        hero.addPuntos(completed * 10000);
        Font scoreFont = gameFonts[BONUS2_FONT];
        gs.setFont(scoreFont);
        PEString bonus = myEngine.getText(R$string.TEXT_BONUS3_MSG);
        // Adding 48 gives the digit character for completed values 0 to 9, so 2 becomes '2'.
        bonus = bonus.replace('@', (char) (completed + 48));
        bonusText = bonus;
        int totalWidth = 0;
        int len = bonus.length();

        // Letters are measured one at a time because paint draws and advances them one at a time,
        // so the centring matches what is drawn.
        for (int i = 0; i < len; i++) {
            PEString letter = bonus.substring(i, i + 1);
            int letterW = gs.getTextWidth(letter);
            totalWidth += letterW;
        }

        // Subtraction binds before the shift, so a 480-pixel screen and a 200-pixel line give (480
        // - 200) >> 1 = 140.
        bonusTextX = gs.screenWidth - totalWidth >> 1;
        bonusTextY = y + gs.trValueY(60);
        screen.scrIn(10, 16776960);
        waitUntil = myEngine.frame + 250;
        ss.stopAllSounds();
        ss.playMusic(8, 1, 100);
        phase = PHASE_BONUS;
    }

    /**
     * Runs once per frame; the abort confirmation, then an open pause menu, then the current phase
     * decide what happens. Only PHASE_PLAY falls through to updateGame and the pause-key check.
     */
    public void process() {
        // confirmMode == 3 is the confirmation opened by menu id 13. The right soft key resumes play, and
        // the left soft key goes to STATE_SPLASH.
        switch (confirmMode) {
            case 3: {
                if (!screen.active) {
                    if (myEngine.PadSOFTRIGHTex == 2) {
                        confirmMode = 0;
                        resumeGameMusic();
                        return;
                    }
                    if (myEngine.PadSOFTLEFTex == 2) {
                        changeState(STATE_SPLASH);
                        return;
                    }
                }
                break;
            }

            default: {
                // pauseMenuOpen stays true while the pause menu is open.
                if (pauseMenuOpen) {
                    // While the menu is up only the GUI objects are processed, so the game itself
                    // stays frozen.
                    if (!screen.active) {
                        processObjects();
                        return;
                    }
                    break;
                }
                switch (phase) {
                    case 0: { // stage map
                        paintAll = true;
                        cls();

                        // Input is ignored while the screen transition runs; afterwards fire, the
                        // left soft key, key 0 or the 200-frame timeout start the next level.
                        if (!screen.active) {
                            boolean startPressed = myEngine.PadFIREex == 2;
                            boolean pausePressed = myEngine.PadSOFTLEFTex == 2;
                            boolean zeroPressed = myEngine.PadNUM0ex == 2;
                            boolean timeUp = waitUntil <= myEngine.frame;

                            if (startPressed || pausePressed || zeroPressed || timeUp) {
                                ss.stopAllSounds();
                                // The map images and slot 174 are freed before Init_fase, which
                                // recreates slot 174 at the size of the next background.
                                gs.removeBackgroundImage();
                                gs.removeImage(2);
                                gs.removeImage(174);
                                Engine.gc();
                                Init_fase(level + 1);
                            }
                        }
                        return;
                    }
                    case PHASE_PLAY:
                        break;
                    // Runs once screen.active turns false. setupStep or Init_bonus then changes phase, so
                    // this cleanup happens once per level.
                    case PHASE_CLEARED: {
                        if (!screen.active) {
                            fade *= 0.95D;

                            gs.removeBackgroundImage();
                            gs.removeImage(174);
                            // bgImage is -1 before any level has been loaded, and the isImageReady
                            // check skips a slot that holds nothing.
                            if (bgImage >= 0 && gs.isImageReady(bgImage)) {
                                gs.removeImage(bgImage);
                            }

                            Engine.gc();
                            // A lit-star count above 21 leads to the bonus screen; otherwise slot
                            // 174 is recreated at screen size and the next map step is shown.
                            boolean allDone = hero.litStars > 21;
                            if (allDone) {
                                Init_bonus();
                                return;
                            }
                            gs.createImage(174, gs.screenWidth, gs.screenHeight);
                            setupStep();
                            screen.scrIn();
                        }
                        break;
                    }
                    case PHASE_DYING: {
                        // updateGame skips the hero and the camera while dying, so only enemies,
                        // animations and letters keep moving during the 100-frame wait.
                        updateGame();
                        // A score equal to scores[5] still goes to STATE_YOUR_NAME; only a lower one goes
                        // to STATE_SPLASH. records.scores needs at least six entries.
                        if (!screen.active && myEngine.frame >= waitUntil) {
                            int score = player.score;
                            recordsState records = (recordsState) game.states[STATE_RECORDS];
                            int[] scores = records.scores;
                            int threshold = scores[5];
                            if (score < threshold) {
                                changeState(STATE_SPLASH);
                                return;
                            }
                            changeState(STATE_YOUR_NAME);
                            return;
                        }
                        return;
                    }
                    case PHASE_BONUS: {
                        paintAll = true;
                        cls();

                        if (!screen.active) {
                            boolean timeout = myEngine.frame >= waitUntil;

                            // The bonus screen checks the held fire state (PadFIRE), not the
                            // PadFIREex value compared with 2 elsewhere in this method.
                            if (timeout || myEngine.PadFIRE) {
                                gs.removeImage(3);
                                Engine.gc();
                                // paint recolours this font for every bonus letter, so its colour
                                // is reset before the map uses the font again.
                                gameFonts[BONUS2_FONT].atts.setColor(-1);
                                setupStep();
                                screen.scrIn();
                            }
                        }
                        return;
                    }
                    default:
                        return;
                }

                updateGame();

                // The pause menu is built with four options and shown at four fifths of the screen
                // height; (h << 2) / 5 gives 512 for h = 640.
                if (!screen.active && myEngine.PadSOFTLEFTex == 2) {
                    pauseMenuOpen = true;
                    menu m = createMenu(6, (gs.screenHeight << 2) / 5, this);
                    PEString text = myEngine.getText(R$string.TEXT_CONTINUE);
                    m.addOption(new menuOption(text, singleButtonFrames));

                    // The sound option starts on its second entry when sound is off.
                    int sound = 0;
                    if (!ss.soundActive) {
                        sound = 1;
                    }
                    PEString[] soundTexts = {myEngine.getText(R$string.TEXT_SOUND_ON), myEngine.getText(R$string.TEXT_SOUND_OFF)};
                    m.addOption(new menuOption(soundTexts, yesNoButtonFrames, true, sound));

                    int volume = ss.getVolume();
                    // The volume option starts at volume / 10 - 1, floored at 0, so volume 70
                    // selects TEXT_VOLUME_7 and volume 5 selects TEXT_VOLUME_1.
                    int volLevel = (volume / 10) - 1;
                    int clampedVol = Math.max(volLevel, 0);
                    PEString[] volTexts = {
                            myEngine.getText(R$string.TEXT_VOLUME_1), myEngine.getText(R$string.TEXT_VOLUME_2),
                            myEngine.getText(R$string.TEXT_VOLUME_3), myEngine.getText(R$string.TEXT_VOLUME_4),
                            myEngine.getText(R$string.TEXT_VOLUME_5), myEngine.getText(R$string.TEXT_VOLUME_6),
                            myEngine.getText(R$string.TEXT_VOLUME_7), myEngine.getText(R$string.TEXT_VOLUME_8),
                            myEngine.getText(R$string.TEXT_VOLUME_9), myEngine.getText(R$string.TEXT_VOLUME_10)
                    };
                    m.addOption(new menuOption(volTexts, yesNoButtonFrames, false, clampedVol));

                    text = myEngine.getText(R$string.TEXT_ABORT);
                    m.addOption(new menuOption(text, singleButtonFrames));

                    m.relocate(0);
                    gs.setDefaultCanvas();
                    drawBox(m.span + gs.trValueY(100));
                    addGuiObject(m);
                    m.paint();
                    // Sound stops while paused; resumeGameMusic restarts it when play continues.
                    ss.stopAllSounds();
                    return;
                }
                break;
            }
        }
    }

    /**
     * Advances one frame of the level: moves enemies, and unless dying also the hero and camera,
     * checks falling and collisions, then moves animations and letters and counts blinkTimer down.
     */
    private void updateGame() {
        // While screen.active is true, every frame is painted in full.
        paintAll |= screen.active;
        enemies.update();
        enemies.mueve();

        if (phase != PHASE_DYING) {

            hero.mueve();
            // ease the camera towards its target position
            if (scrollsX) {
                // Each frame the camera moves 10 percent of the way to its clamped target: from
                // camX 0 towards -100 it goes to -10, with camDX -10.
                double camTarget = Math.max(Math.min(targetX - hero.x, 0.0D), minCamX);
                double newCam = camX * 0.9D + camTarget * 0.1D;
                camDX = newCam - camX;
                camX = newCam;
            }
            // Y is clamped between minCamY and maxCamY; the factor is 1 - 0.9, so both axes ease
            // at the same rate.
            double camTarget = Math.max(Math.min(targetY - hero.y, maxCamY), minCamY);
            double newCam = camY * 0.9D + camTarget * 0.09999999999999998D;
            camDY = newCam - camY;
            camY = newCam;

            // The hero has fallen once hero.y passes the bottom of the field; the death phase
            // starts only when hero.die() returns true.
            boolean falling = hero.y > bgHeight;

            if (falling && hero.die()) {
                ss.stopAllSounds();
                ss.playMusic(10, 1, 100);
                phase = PHASE_DYING;
                waitUntil = myEngine.frame + 100;
            }
        }

        // Collision checks still run while dying or after clearing.
        int result = hero.colisiones();
        // Only PHASE_PLAY reacts, so a result of 1 while dying or after clearing is ignored. When
        // hero.litStars > 21, scrOut gets the same 10, 16776960 arguments that Init_bonus passes to
        // scrIn.
        if ((result == 1) && phase == PHASE_PLAY) {
            if (hero.litStars > 21) {
                screen.scrOut(1.3333333333333333D, 0.0D, 10, 16776960);
            } else
                screen.scrOut();
            phase = PHASE_CLEARED;
        }

        animations.mueve();
        letterSprites.update();
        letterSprites.mueve();
        if (blinkTimer > 0) {
            blinkTimer--;
        }
    }

    /**
     * Releases the game objects and every image slot that init and Init_fase filled, then
     * recreates slot 174 at screen size and starts the splash music for the next state.
     */
    public void finish() {
        super.finish();
        letterSprites = null;
        animations = null;
        platforms = null;
        bombs = null;
        enemies = null;
        hero = null;
        bonusText = null;
        dirtyRects.removeAllElements();

        gs.removeImage(174);

        gs.removeImages(14, 36);
        gs.removeImages(37, 51);
        gs.removeImages(52, 54);
        gs.removeImages(55, 76);
        gs.removeImages(77, 78);
        gs.removeImages(79, 84);
        gs.removeImages(85, 88);
        gs.removeImages(89, 93);
        gs.removeImages(94, 97);
        gs.removeImages(98, 115);
        gs.removeImages(116, 135);
        gs.removeImages(136, 148);
        gs.removeImages(149, 158);
        gs.removeImages(159, 164);
        // Slots 168 to 172 are the background slots listed in GFXS_FONDOS.
        gs.removeImages(168, 172);
        gs.removeImage(165);
        gs.removeImage(166);
        gs.removeImage(167);
        gs.removeImage(173);
        Engine.gc();
        gs.createImage(174, gs.screenWidth, gs.screenHeight);

        splashMusic();
    }

    public void gamePause() {
    }

    public void gameResume() {
    }

    /**
     * Draws the current frame; the confirmation is drawn only on frames with paintAll set. With
     * the pause menu open the game and the menu box are redrawn on those frames, and the menu
     * objects on every frame.
     */
    public void paint() {
        if (confirmMode != 0) {
            if (paintAll) {
                paintConfirm();
                return;
            }
        } else {
            if (pauseMenuOpen) {
                if (paintAll) {
                    drawGame();
                    drawBox(currentWin_wy, currentWin_wth, currentWin_wnt);
                }
                paintObjects();
                return;
            }
            switch (phase) {
                case 0: {
                    // For the first 41 paints the current item blinks on bit 2 of ticks; after that it
                    // stays lit.
                    boolean blink = frameCount++ > 40 || (ticks & 4) != 0;
                    int[] letters = gameTitleLetter[stageIndex];
                    // On the last step the whole figure blinks together; before it, earlier points
                    // and segments stay lit and only the current one blinks. At stepIndex 3,
                    // points 0 to 2 and segments 0 and 1 are steady while point 3 and segment 2
                    // blink.
                    boolean lastStage = stepIndex == letters.length - 1;

                    int[] lines = gameTitleLine[stageIndex];
                    int[] xs = gameTitlePointX[stageIndex];
                    int[] ys = gameTitlePointY[stageIndex];

                    gs.setColor(16760832); // orange
                    for (int k = 0; k < lines.length; k += 2) {
                        boolean showLine = false;
                        if (lastStage && blink)
                            showLine = true;
                        else if (!(lastStage) && ((k >> 1) < (stepIndex - 1)))
                            showLine = true;
                        else if (((k >> 1) == (stepIndex - 1)) && blink)
                            showLine = true;

                        if (showLine) {
                            int lx1 = xs[lines[k]];
                            int ly1 = ys[lines[k]];
                            int lx2 = xs[lines[k + 1]];
                            int ly2 = ys[lines[k + 1]];
                            gs.drawLineTr(lx1, ly1, lx2, ly2);
                        }
                    }
                    for (int k = 0; k < letters.length; k++) {
                        boolean showLetter = false;
                        if (lastStage && blink)
                            showLetter = true;
                        else if (!(lastStage) && (k < stepIndex))
                            showLetter = true;
                        else if ((k == stepIndex) && blink)
                            showLetter = true;

                        if (showLetter) {
                            int li = letters[k];
                            int lx = xs[li];
                            int ly = ys[li];
                            gs.drawImageTr(52, lx, ly, GraphicsSupport.POS_CENTER);
                        }
                    }
                    return;
                }
                case PHASE_PLAY:
                case PHASE_CLEARED: {
                    drawGame();
                    return;
                }
                case PHASE_DYING: {
                    drawGame();
                    gs.drawImage(165, gs.midScreenWidth, gs.midScreenHeight, GraphicsSupport.POS_CENTER);
                    return;
                }
                case PHASE_BONUS: {
                    Font font = gameFonts[BONUS2_FONT];
                    gs.setFont(font);
                    int x = bonusTextX;
                    double y = bonusTextY;
                    // r starts from ticks, so the wave moves between paints as well as along the word.
                    double r = ticks / 5.0D;

                    int len = bonusText.length();
                    for (int k = 0; k < len; k++) {
                        double br = 140.0D + 100.0D * Math.sin(r + 1.6D);
                        double bg = 80.0D + 80.0D * Math.cos(r * 1.9D);
                        double bb = 195.0D + 60.0D * Math.sin(r);
                        r += 0.156D; // wave speed

                        int red = ((int) br) << 16;
                        int green = ((int) bg) << 8;
                        int blue = (int) bb;
                        font.atts.setColor(-16777216 + red + green + blue);

                        PEString letter = bonusText.substring(k, k + 1);
                        // Each letter bobs up and down by up to 20 units, and x advances by the
                        // letter's own width.
                        gs.drawText(letter, x, (int) (y + gs.trValueY(20) * Math.sin(r * 1.5D)));
                        x += gs.getTextWidth(letter);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Draws the play field and HUD. Dirty rectangles are restored in slot 174 first, then the
     * screen around the field is cleared, slot 174 is drawn at the camera offset, and the sprites
     * are drawn clipped to the field rectangle.
     */
    private void drawGame() {
        cleanRect();
        gs.fullClip();
        sprite.offsetX = (int) gs.trValue(camX);
        int layerX = sprite.offsetX;
        sprite.offsetY = (int) gs.trValue(camY);
        int layerY = sprite.offsetY;
        gs.setColor(-16777216);
        if (paintAll) {
            // A full repaint clears the whole screen; otherwise only the top band above maxCamY is
            // cleared, plus the strips uncovered by the camera.
            gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
        } else {
            gs.fillArea(0, 0, gs.screenWidth, (int) gs.trValue(maxCamY));
            // Each strip is one unit wider than the frame's camera movement; when camDX is
            // positive, the strip from left up to layerX is cleared.
            int strideX = (int) gs.trValue(Math.abs(camDX)) + 1;
            int strideY = (int) gs.trValue(Math.abs(camDY)) + 1;
            int left = layerX - strideX;
            int top = layerY - strideY;
            int right = layerX + gs.trValue(bgWidth) + strideX;
            int bottom = layerY + gs.trValue(bgHeight) + strideY;
            // clear the strips uncovered by the camera movement
            if ((camDX != 0.0D) || (camDY != 0.0D)) {
                if (camDX > 0.0D) {
                    gs.fillArea(left, top, layerX, bottom);
                } else if (camDX < 0.0D) {
                    gs.fillArea(right - strideX, top, right, bottom);
                }
                if (camDY > 0.0D) {
                    gs.fillArea(left, top, right, layerY);
                } else if (camDY < 0.0D) {
                    gs.fillArea(left, bottom - strideY, right, bottom);
                }
            }
        }
        gs.drawImage(174, layerX, layerY);
        // Bombs draw into slot 174 after it has been drawn this frame, so what they draw appears
        // from the next frame's drawImage of slot 174.
        if (gs.setImageCanvas(174))
            bombs.dibuja();
        gs.setDefaultCanvas();
        int clipX = (int) gs.trValue(camX);
        int clipY = (int) gs.trValue(camY);
        gs.setClip(clipX,
                clipY,
                clipX + gs.trValue(bgWidth),
                clipY + gs.trValue(bgHeight));
        enemies.dibuja();
        hero.dibuja();
        animations.dibuja();
        letterSprites.dibuja();
        gs.fullClip();
        gs.setFont(gameFonts[SCORE_FONT]);
        int y = gs.trValue(40);
        if ((blinkTimer & 4) == 0) {
            int lx = gs.trValue(60);
            gs.drawImage(166, lx, y, GraphicsSupport.POS_CENTER_RIGHT);
            // A negative lives count is shown as 0.
            gs.drawText(new PEString(hero.lives > 0
                    ? hero.lives : 0), lx + gs.trValueX(10), y, 6);
        }
        gs.drawText(new PEString(player.score), gs.midScreenWidth, y, GraphicsSupport.POS_CENTER);
        int dataX = gs.screenWidth - gs.trValue(60);
        gs.drawImage(167, dataX, y, GraphicsSupport.POS_CENTER_RIGHT);
        gs.drawText(new PEString(level + 1), dataX + gs.trValueX(10), y, GraphicsSupport.POS_CENTER_LEFT);
        // The options image at the bottom left is hidden while the pause menu covers that area.
        if (!(pauseMenuOpen))
            gs.drawImage(173, 0, gs.screenHeight, GraphicsSupport.POS_DOWN_LEFT);
    }

    /**
     * Reacts to a pressed menu option and always returns false. Ids 1 and 2 toggle sound, and ids
     * 3 to 12 set the volume to (id - 2) * 10, so id 5 gives 30; any other id does nothing.
     */
    public boolean menuOptionPressed(menu m, int i) {
        switch (i) {
            case 0:
            case 13: {
                return false;
            }
            case 1:
            case 2: {
                ss.switchOnOff();
                return false;
            }
            default: {
                int volumeStep = i - 2;
                if (volumeStep <= 0)
                    return false;
                if (volumeStep > 10) {
                    return false;
                }
                ss.setVolume(volumeStep * 10);
                return false;
            }
        }
    }

    /**
     * Continue (id 0) closes the menu and restarts the level music; abort (id 13) closes it and
     * opens the confirmation. Only these two return true.
     */
    public boolean menuOptionReleased(menu m, int i) {
        switch (i) {
            case 0: {
                ss.playMusic(getCurrentMusic(), -1);
                m.remove();
                pauseMenuOpen = false;
                resumeGameMusic();
                return true;
            }
            // Closes the menu and opens the confirmation that process() handles under confirmMode == 3.
            case 13: {
                m.remove();
                pauseMenuOpen = false;
                confirmMode = 3;
                PEString confirmText = myEngine.getText(R$string.TEXT_ABORT_GAME_CONFIRMATION);
                showConfirmMsg(confirmText);
                paintAll = true;
                return true;
            }
        }
        return false;
    }

    public boolean menuScrolled(menu m) {
        return false;
    }

    public boolean menuOptionChanged(menu m, int i) {
        return false;
    }

    public boolean pageChanged(text t) {
        return false;
    }

    private void resumeGameMusic() {
        paintAll = true;
        ss.playMusic(getCurrentMusic(), -1);
    }

    public void finishGame() {
    }

    /**
     * The music index is always between 2 and 7 for a level of 0 or more; level 8 gives 2 + 2 = 4.
     */
    public int getCurrentMusic() {
        return 2 + level % 6;
    }

    /**
     * Copies image i into work slot 174 at its origin; does nothing if slot 174 cannot be made the
     * canvas.
     */
    public void setBackgroundImage(int i) {
        if (!gs.setImageCanvas(174))
            return;
        gs.fullClip();
        gs.drawImage(i, 0, 0);
    }

    /**
     * Registers an area to restore from the background at the next cleanRect.
     */
    public void addRect(dRect r) {
        dirtyRects.addElement(r);
    }

    /**
     * Restores slot 174 under each registered rectangle by redrawing the whole background clipped
     * to it, widened by one unit left, right and below. If the list is empty or slot 174 cannot be
     * made the canvas it returns early, and the rectangles are kept for the next call.
     */
    public void cleanRect() {
        int size = dirtyRects.size();
        if ((size <= 0) || (!(gs.setImageCanvas(174))))
            return;
        for (int i = 0; i < size; i++) {
            dRect rect = (dRect) dirtyRects.elementAt(i);
            double left = gs.trValue(rect.x1 - 1.0D);
            double top = gs.trValue(rect.y1);
            double right = gs.trValue(rect.x2 + 1.0D);
            double bottom = gs.trValue(rect.y2 + 1.0D);
            gs.setClip((int) left, (int) top, (int) right, (int) bottom);
            gs.drawImage(bgImage, 0, 0);
        }
        dirtyRects.removeAllElements();
        gs.setDefaultCanvas();
    }
}

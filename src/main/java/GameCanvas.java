/**
 * Top-level game loop and screen switcher. init sets the render scale, loads assets and fonts,
 * points controllerRef at the GameScreen, restores the saved volume and records, configures sound,
 * lays out menu positions and shows screen 0. Each update runs the active screen's update and
 * render, then draws the rotating Starburst overlay while it is active. destroy saves the volume
 * and records, then releases shared references.
 */
final class GameCanvas extends GameBase {

    public static final DataSource[] ITEMS = {Assets.firstSource, Assets.secondSource, Assets.thirdSource};

    private static DataSource configStore = new DataSource("QUARELIN_CFG");

    /**
     * Indices are fixed: init and destroy cast screens[5] to RecordScreen and screens[6] to
     * GameScreen, and setScreen takes indices into this array.
     */
    public Screen[] screens = {new SplashScreen(), new MenuScreen(), new OptionsScreen(), new HelpScreen(), new AboutScreen(), new RecordScreen(), new GameScreen(), new ConfirmScreen()};

    private int currentIndex = -1;
    private Screen activeScreen;
    /**
     * update() does nothing while this is false; setScreen clears it during a switch.
     */
    private boolean running;

    public GameCanvas() {
        Engine.instance = this;
    }

    public final void init() {
        Renderer loader;
        loader = loaderRef;
        loader.ratio = 0.5;
        loaderRef.ratioNumerator = 1;
        loaderRef.ratioDenominator = 2;

        // Without fitScreen, the scale is a fixed 1/2 on both axes. With it, each axis scales by
        // actual over base size, e.g. width 240 over baseWidth 480.
        if (!loaderRef.fitScreen) {
            loaderRef.setScaleX(1, 2);
            loaderRef.setScaleY(1, 2);
        } else {
            loaderRef.setScaleX(loaderRef.width, loaderRef.baseWidth);
            loaderRef.setScaleY(loaderRef.height, loaderRef.baseHeight);
        }

        Assets.load();
        input.attach(Assets.getData());

        // The last two styles keep their outline width at least 1 even when scaled(...) returns
        // less.
        TextStyle[] scene = {new TextStyle(loaderRef.scaledSize(30), new SolidFill(-1)), new TextStyle(loaderRef.scaledSize(40), new OutlineFill(-12288, -5882867, loaderRef.scaled(3))), new TextStyle(loaderRef.scaledSize(30), new OutlineFill(-1, -16760009, loaderRef.scaled(2))), new TextStyle(loaderRef.scaledSize(20), new OutlineFill(-224, -5882867, loaderRef.scaled(1))), new TextStyle(loaderRef.scaledSize(30), new OutlineFill(-1, -16760009, Math.max(loaderRef.scaled(2), 1))), new TextStyle(loaderRef.scaledSize(40), new OutlineFill(-1, -16760009, Math.max(loaderRef.scaled(3), 1)))};
        Screen.fonts = scene;

        controllerRef = (GameScreen) screens[6];

        loaderRef.reset();
        Region background = new Region(0, 0, loaderRef.width, loaderRef.height);
        Region[] bgArray = {background};
        Screen.clipRects = bgArray;
        Screen.starfield = new Starburst();

        // The store is opened with 0 here, where it is only read, and with 1 in destroy, where it
        // is written. The int comes before the records, in the same order destroy writes them; if
        // the store cannot be opened, volume defaults to 60.
        if (managerRef.open(configStore, 0)) {
            int savedMode = managerRef.readInt();
            ((RecordScreen) screens[5]).loadRecords();
            managerRef.close();
            dispatcherRef.setVolume(savedMode);
        } else {
            dispatcherRef.setVolume(60);
        }

        // soundIds and the two tables below are parallel, with 11 entries each.
        int[] keyCodes = {2130706432, 2130706448, 2130706464, 2130706480, 2130706496, 2130706512, 2130706517, 2130706519, 2130706528, 2130706544, 2130706560};
        SoundPlayer world = dispatcherRef;
        int[] codes = keyCodes;
        String prop;
        // mixing becomes true only for a case-insensitive "true"; without the property, it keeps
        // its prior value.
        if ((prop = System.getProperty("supports.mixing")) != null) {
            world.mixing = prop.toLowerCase().equals("true");
        }
        world.soundIds = codes;
        if ((world.loadedCount = SoundCache.entries.size()) == world.soundIds.length) {
            world.pendingSounds.removeAllElements();
            world.loadedSounds.removeAllElements();
        }

        // without mixing support, sounds get priorities and play lengths
        if (!dispatcherRef.mixing) {
            SoundPlayer world2 = dispatcherRef;
            int[] durations3 = {6, 6, 10, 10, 10, 10, 10, 10, 6, 6, 6};
            SoundPlayer.priorities = durations3;
            SoundPlayer world3 = dispatcherRef;
            long[] durations4 = {3657, 47995, 32008, 27445, 39444, 32008, 24350, 26296, 5500, 1200, 2652};
            SoundPlayer.durations = durations4;
        }

        int mixerIdx = 0;
        String mode = this.input.midlet.getAppProperty("GMG-Mode");
        label = this.input.midlet.getAppProperty("GMG-URL");
        if (mode != null && label != null) {
            String modeLower = mode.toLowerCase();
            label = label.toLowerCase();
            enabled = modeLower.equals("on") && (label.startsWith("http://") || label.startsWith("https://"));
        }
        // menu positions; the link entry only exists when enabled
        Screen.firstItem = mixerIdx++;
        if (enabled) {
            Screen.linkItem = mixerIdx++;
        }
        Screen.secondItem = mixerIdx++;
        Screen.thirdItem = mixerIdx++;
        Screen.fourthItem = mixerIdx++;
        Screen.lastItem = mixerIdx;

        setScreen(0);
    }

    public final void update() {
        if (!running) {
            return;
        }
        Screen.frameCount++;
        activeScreen.update();
        if (running) {
            loaderRef.refresh();
            activeScreen.render();
            Screen.redrawRequested = false;
            Starburst starfield;
            if ((starfield = Screen.starfield).active) {
                // A burst whose radius falls below 5 ends before drawing. One that passes 1100
                // restarts once if repeat is set; otherwise it is deactivated but still drawn this
                // frame.
                if (starfield.radius < 5.0) {
                    starfield.active = false;
                    return;
                }
                if (starfield.radius > 1100.0) {
                    if (starfield.repeat) {
                        Screen.restartEffect();
                        starfield.start(starfield.pointCount, starfield.color);
                        starfield.repeat = false;
                    } else {
                        starfield.active = false;
                    }
                }

                double angle = starfield.angle;
                for (int i = 0; i < starfield.pointCount; i++) {
                    // Even-indexed points use radii[0] and odd ones radii[1], so the spikes
                    // alternate in length. Degrees become radians via pi / 180, and y is
                    // subtracted because screen y grows downward.
                    double radius = starfield.radii[i & 1] * starfield.radius;
                    double rad = angle * 0.017453292519943295;
                    starfield.pointsX[i] = (int) (starfield.centerX + Math.cos(rad) * radius);
                    starfield.pointsY[i] = (int) (starfield.centerY - Math.sin(rad) * radius);
                    angle += starfield.angleStep;
                }

                Starburst.renderer.refresh();
                Starburst.renderer.setColor(starfield.color);
                // Triangles are filled from last to first, and only when the renderer has
                // graphics; each fill sets the renderer's layer bit in dirtyMask.
                for (int i = starfield.triangles.length - 1; i >= 0; i--) {
                    int p0 = starfield.triangles[i][0];
                    int p1 = starfield.triangles[i][1];
                    int p2 = starfield.triangles[i][2];

                    Renderer canvasFn = Starburst.renderer;
                    int x0 = starfield.pointsX[p0];
                    int y0 = starfield.pointsY[p0];
                    int x1 = starfield.pointsX[p1];
                    int y1 = starfield.pointsY[p1];
                    int x2 = starfield.pointsX[p2];
                    int y2 = starfield.pointsY[p2];
                    int x2b = x2;
                    int y1b = y1;
                    int x1b = x1;
                    int y0b = y0;
                    int x0b = x0;

                    Renderer lf = canvasFn;
                    if (canvasFn.graphics != null) {
                        lf.prepare();
                        lf.graphics.fillTriangle(x0b, y0b, x1b, y1b, x2b, y2);
                        Renderer.dirtyMask |= lf.layerBit;
                    }
                }

                starfield.angle += starfield.rotationSpeed;
                // growth above 1 expands the burst toward the 1100 limit and below 1 shrinks it
                // toward 5; e.g. radius 1000 with growth 1.2 becomes 1200, which ends or restarts
                // it on the next update.
                starfield.radius *= starfield.growth;
            }
        }
    }

    public final void markDirty() {
        if (activeScreen != null) {
            activeScreen.markDirty();
        }
    }

    public final void showScreen() {
        if (activeScreen != null) {
            activeScreen.showScreen();
        }
    }

    public final void destroy() {
        if (activeScreen != null) {
            activeScreen.destroy();
        }
        if (managerRef.open(configStore, 1)) {
            managerRef.writeInt(dispatcherRef.volume);
            ((RecordScreen) screens[5]).saveRecords();
            managerRef.close();
        }
        if (dispatcherRef != null) {
            dispatcherRef.release();
        }
        Screen.releaseAll();
        Engine.shutdown();
        Assets.unload();
        input = null;
        loaderRef = null;
        managerRef = null;
        dispatcherRef = null;
        controllerRef = null;
        label = null;
    }

    public final void setScreen(int index) {
        // running stays false until the new screen's enter() returns, so update() skips the
        // half-switched state.
        running = false;
        currentIndex = index;
        activeScreen = screens[currentIndex];
        activeScreen.enter();
        running = true;
        input.releaseKeys();
    }

    public final void pauseScreen() {
        activeScreen.pauseScreen();
    }

    /**
     * Sets the flag that update() clears after the next render.
     */
    public static void requestRedraw() {
        Screen.redrawRequested = true;
    }
}

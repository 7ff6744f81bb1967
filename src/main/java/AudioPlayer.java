/*
 * Wraps one MMAPI Player for game music. play() brings the player through realize and prefetch as
 * needed, but only in modes 0 to 2. It then sets the loop count, rewinds and starts, and records
 * an expected end time when GameWorld.trackDurations is present. hasEnded() returns true while the
 * track is still playing, judged by that end time or, without durations, by the player's STARTED
 * state. Player calls swallow their exceptions, so a failure leaves state as it was.
 */
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class AudioPlayer {
    Player player;
    private final GameWorld world;
    int state;
    private boolean playing;
    private long endTime;
    private int loopCount;
    int mode;
    int musicIndex;

    /**
     * Constructor for AudioPlayer.
     * 
     * @param musicIndex Index into the track duration table of GameWorld
     * @param loops Number of loops (0=infinite)
     */
    AudioPlayer(GameWorld world, int musicIndex, int loops) {
        this.world = world;
        state = 1;
        this.musicIndex = musicIndex;
        loopCount = loops;
        // Player.setLoopCount treats -1 as looping forever, and play() then sets endTime to
        // Long.MAX_VALUE.
        if (loopCount == 0) {
            loopCount = -1; // Infinite loop
        }
    }

    final void setVolume(int volume) {
        if (player != null) {
            try {
                // MMAPI controls are only available once the player is realized; an exception, or
                // a null control, is caught and the volume stays unchanged.
                VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
                control.setLevel(volume);
                Thread.yield();
            } catch (Exception e) { }
        }
    }

    /**
     * Starts audio playback.
     * In modes 0 to 2 the player is realized and prefetched first when needed.
     * Records the expected end time when track durations are known.
     */
    final boolean play() {
        // If getState throws, for example because player is null, playerState stays 0 and matches
        // no case, so nothing is realized; start() then fails and play() returns false.
        int playerState = 0;

        try {
            playerState = player.getState();
        } catch (Exception e) { }

        switch (mode) {
            case 0:
            case 1:
            case 2:
                switch (playerState) {
                    case 300: // PREFETCHED
                    case 400: // STARTED
                    default:
                        break;

                    case 100: // UNREALIZED
                        try {
                            player.realize();
                            // Busy-waits, yielding, until the player reports REALIZED; if realize
                            // throws, the wait is skipped.
                            while (player.getState() != 200) { // REALIZED
                                Thread.yield();
                            }
                        } catch (Exception e) { }

                        // Volume is set here because the VolumeControl cannot be obtained before
                        // realization.
                        setVolume(world.volume);

                        // Fall through
                    case 200: // REALIZED
                        try {
                            player.prefetch();
                            while (player.getState() != 300) { // PREFETCHED
                                Thread.yield();
                            }
                        } catch (Exception e) { }
                        break;
                }
                break;
            default:
                break;
        }

        try {
            player.setLoopCount(loopCount);
        } catch (Exception e) { }

        try {
            player.setMediaTime(0L);
        } catch (Exception e) { }

        try {
            player.start();
            Thread.yield();

            if (GameWorld.trackDurations != null) {
                if (loopCount <= 0) {
                    // Infinite loop
                    endTime = Long.MAX_VALUE;
                } else {
                    long duration = GameWorld.trackDurations[musicIndex];
                    // Equals now plus loopCount times duration; with duration 3000 and loopCount 2
                    // this gives now + 3000 + 3000 = now + 6000.
                    endTime = Game.timer.currentTime() + duration + (loopCount - 1) * duration;
                }
            }

            GameWorld.playStartTime = Game.timer.currentTime();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    final boolean stop() {
        try {
            if (player == null) {
                return false;
            }
            player.stop();
            Thread.yield();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    final void close() {
        if (player != null) {
            try {
                // Deallocate and close are in separate try blocks, so a failing deallocate still
                // lets close run.
                player.deallocate();
                Thread.yield();
            } catch (Exception e) { }

            try {
                player.close();
                Thread.yield();
            } catch (Exception e) { }
        }
    }

    final boolean hasEnded() {
        if (GameWorld.trackDurations != null) {
            // Without durations, the else branch falls back to asking whether the player is in
            // state 400.
            playing = Game.timer.currentTime() < endTime ? true : false; // Continue if current time < end time
        } else {
            playing = false;
            if (player != null) {
                try {
                    if (player.getState() == 400) {
                        playing = true; // STARTED
                    }
                } catch (Exception e) { }
            }
        }
        return playing;
    }
}

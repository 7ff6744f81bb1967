/*
 * One playable entry used by SoundSupport. It pairs a Media API Player with the sound's index,
 * kind, loop count and start position. start moves the player through the Player states and
 * records timing that isPlaying and SoundSupport's spacing check read later. stop, release and
 * setVolume each act on the current player and swallow any failure.
 */
package QuareLin;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class SoundSupport$mySound {
    int type;
    /**
     * Chosen by SoundSupport.createPlayer from the file extension. It picks the MIME type and
     * decides whether start realizes and prefetches first.
     */
    int mimeIndex;
    int index;
    Player player;
    private boolean playing;
    private int loops;
    private long mediaTime;
    private long endTime;
    private final SoundSupport owner;

    SoundSupport$mySound(SoundSupport _owner, int _type, int _index, int _loops, long _mediaTime) {
        this.owner = _owner;
        this.type = _type;
        this.index = _index;
        this.loops = _loops;
        // A loop count of 0 becomes -1, which Player.setLoopCount treats as looping indefinitely.
        if (this.loops == 0) {
            this.loops = -1;
        }

        this.mediaTime = _mediaTime;
    }

    /**
     * The volume is changed through the player's VolumeControl. If the player has no such control,
     * the resulting exception is caught and the level stays unchanged.
     */
    final void setVolume(int level) {
        if (this.player != null) {
            try {
                ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(level);
                Thread.yield();
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * A null player leaves playerState at 0, so the start attempts below throw and the method
     * returns false.
     */
    final boolean start() {
        int playerState = 0;

        try {
            playerState = this.player.getState();
        } catch (Exception e) {
            ;
        }

        // Cases 0 to 2 have no break, so after preparing the player they fall through into the
        // shared start code. Case 3 starts directly, and Player.start realizes and prefetches the
        // player by itself.
        switch (mimeIndex) {
            case 0:
            case 1:
            case 2:

                // Bring an unrealized or realized player up to prefetched
                switch (playerState) {
                    case Player.UNREALIZED:
                        try {
                            this.player.realize();

                            // Spins, yielding the thread, until the state changes. A player that
                            // never reaches REALIZED keeps this loop running.
                            while (this.player.getState() != Player.REALIZED) {
                                Thread.yield();
                            }
                        } catch (Exception e) {
                            ;
                        }

                        // Runs only after realize, so the VolumeControl can be obtained. The
                        // UNREALIZED case then falls into REALIZED to prefetch as well.
                        setVolume(this.owner.volume);
                    case Player.REALIZED:
                        try {
                            this.player.prefetch();

                            while (this.player.getState() != Player.PREFETCHED) {
                                Thread.yield();
                            }
                        } catch (Exception e) {
                            ;
                        }
                    default:
                        break;
                }
            case 3:
            default:
                try {
                    this.player.setLoopCount(loops);
                } catch (Exception e) {
                    ;
                }

                try {
                    this.player.setMediaTime(mediaTime);
                } catch (Exception e) {
                    ;
                }

                try {
                    this.player.start();
                    Thread.yield();
                    // With known lengths, the end time is estimated as now minus mediaTime plus
                    // loops times the length. For example, at time 5000 with a length of 1000, 3
                    // loops and mediaTime 200, the result is 5000 - 200 + 1000 + 2000 = 7800.
                    // Infinite loops never end by this estimate.
                    if (SoundSupport.soundLengths != null) {
                        if (this.loops <= 0) {
                            this.endTime = Long.MAX_VALUE;
                        } else {
                            long addEnd = SoundSupport.soundLengths[this.index];
                            this.endTime = Engine.getTime() - this.mediaTime + addEnd + (this.loops - 1) * addEnd;
                        }
                    }

                    // Stores when the latest sound started. startSound measures its minimum gap
                    // between effects from this value.
                    SoundSupport.mm_time = Engine.getTime();
                    setVolume(this.owner.volume);
                    return true;
                } catch (Exception e) {
                    return false;
                }
        }
    }

    final boolean stop() {
        try {
            if (this.player == null) {
                return false;
            } else {
                this.player.stop();
                Thread.yield();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    final void release() {
        if (this.player != null) {
            try {
                // The player is deallocated and then closed, so it cannot be started again.
                // SoundSupport creates a new player before reusing this entry.
                this.player.deallocate();
                Thread.yield();
            } catch (Exception e) {
                ;
            }

            try {
                this.player.close();
                Thread.yield();
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Uses the estimated end time whenever lengths were registered. Otherwise it asks the player
     * for the STARTED state. An entry that never computed an end time has it at 0 and counts as
     * finished.
     */
    final boolean isPlaying() {
        if (SoundSupport.soundLengths != null) {
            this.playing = Engine.getTime() < this.endTime;
        } else {
            this.playing = false;
            if (this.player != null) {
                try {
                    if (this.player.getState() == Player.STARTED) {
                        this.playing = true;
                    }
                } catch (Exception e) {
                    ;
                }
            }
        }

        return this.playing;
    }
}

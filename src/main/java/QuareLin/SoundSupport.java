/*
 * Plays sound effects (type 0) and music (type 1) through the Media API. Started entries live in
 * the playing list and delayed ones in the queued list, which process must be called regularly to
 * drain. startSound is the single gate: it prunes finished entries, spaces effects apart, limits
 * channels by mixing support and priorities, then creates and starts a player. soundActive, volume
 * and the static lengths and priorities are shared by every entry. initSoundSupport must succeed
 * first, since until it runs soundCount is 0 and every index is rejected.
 */
package QuareLin;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;

class SoundSupport extends GameObject {
    /**
     * Ordered from oldest to newest. lastElement is taken as the most recent sound, and findSound
     * searches from the end.
     */
    private Vector playing = new Vector();
    private Vector queued = new Vector();
    private int soundCount;
    /**
     * Applied to every player once it is started, and re-applied to the whole list by setVolume.
     */
    public int volume = 60;
    public boolean soundActive;
    /**
     * The time of the most recent successful start, set by SoundSupport$mySound.start.
     */
    public static long mm_time;
    private int[] soundFileIds;
    public boolean supportMixing = false;
    /**
     * Indexed by sound index. startSound treats a smaller value as more important.
     */
    private static int[] priorities;
    /**
     * When set, entries judge whether they are still playing by elapsed time instead of player
     * state.
     */
    static long[] soundLengths;

    /**
     * Mixing is enabled only when the standard "supports.mixing" system property equals true,
     * ignoring case. A mismatch between the file count and the given ids returns false and leaves
     * both lists as they were.
     */
    public boolean initSoundSupport(int[] soundFileIds) {
        String mixing = System.getProperty("supports.mixing");
        if (mixing != null) {
            this.supportMixing = mixing.toLowerCase().equals("true");
        }

        this.soundFileIds = soundFileIds;
        this.soundCount = R$raw.fileNames.size();
        if (this.soundCount != this.soundFileIds.length) {
            return false;
        } else {
            this.queued.removeAllElements();
            this.playing.removeAllElements();
            return true;
        }
    }

    public static void setSoundPriority(int[] soundPriorities) {
        priorities = soundPriorities;
    }

    public static void setSoundLength(long[] lengths) {
        soundLengths = lengths;
    }

    public static long getSoundLength(int index) {
        return soundLengths != null ? soundLengths[index] : -1L;
    }

    /**
     * The file extension decides the MIME type: "mid" or "midi" selects audio/midi and "mp3"
     * selects audio/mpeg. Anything else keeps index 0, audio/x-wav. For example, "theme.MID" is
     * lowercased to "mid" and gives audio/midi. A name with no dot uses the whole name as its
     * extension.
     */
    private boolean createPlayer(SoundSupport$mySound sound) {
        try {
            int i;
            if ((i = sound.index) >= 0 && i < this.soundCount) {
                String fileName;
                if ((fileName = R$raw.getFileName(this.soundFileIds[i])) == null) {
                    return false;
                } else {
                    String extension;
                    if ((extension = fileName.toLowerCase().substring(fileName.lastIndexOf('.') + 1)).compareTo("mid") == 0 || extension.compareTo("midi") == 0) {
                        sound.mimeIndex = 1;
                    }

                    if (extension.compareTo("mp3") == 0) {
                        sound.mimeIndex = 2;
                    }

                    String[] mimeTypes = {"x-wav", "midi", "mpeg", "amr"};
                    String mimeType = (new StringBuffer("audio/")).append(mimeTypes[sound.mimeIndex]).toString();
                    InputStream fileInputStream = R.getInputStream(fileName);
                    sound.player = Manager.createPlayer(fileInputStream, mimeType);
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean playMusic(int index) {
        return this.playMusic(index, 1, 100, 0L);
    }

    public boolean playMusic(int index, int loopCount) {
        return this.playMusic(index, loopCount, 100, 0L);
    }

    public boolean playMusic(int index, int loopCount, int volume) {
        return this.playMusic(index, loopCount, volume, 0L);
    }

    /**
     * An out-of-range index returns false without creating an entry.
     */
    public boolean playMusic(int index, int loopCount, int volume, long mediaTime) {
        return index >= 0 && index < this.soundCount ? this.startSound(new SoundSupport$mySound(this, 1, index, loopCount, mediaTime)) : false;
    }

    public void playMusic(long delay, int index, int loopCount) {
        this.playMusic(delay, index, loopCount, 100, 0L);
    }

    public void playMusic(long delay, int index, int loopCount, int volume) {
        this.playMusic(delay, index, loopCount, volume, 0L);
    }

    /**
     * The delayed forms only queue the entry. The range check runs now, but all other checks
     * happen when process starts it.
     */
    public void playMusic(long delay, int index, int loopCount, int volume, long mediaTime) {
        if (index >= 0 && index < this.soundCount) {
            this.queued.addElement(new SoundSupport$nextSound(delay, new SoundSupport$mySound(this, 1, index, loopCount, mediaTime)));
        }
    }

    public boolean playSound(int index) {
        return this.playSound(index, 1, 100, 0L);
    }

    public boolean playSound(int index, int loopCount) {
        return this.playSound(index, loopCount, 100, 0L);
    }

    public void playSound(long delay, int index) {
        this.playSound(delay, index, 1, 100, 0L);
    }

    public boolean playSound(int index, int loopCount, int volume) {
        return this.playSound(index, loopCount, volume, 0L);
    }

    public boolean playSound(int index, int loopCount, int volume, long mediaTime) {
        return index >= 0 && index < this.soundCount ? this.startSound(new SoundSupport$mySound(this, 0, index, loopCount, mediaTime)) : false;
    }

    public void playSound(long delay, int index, int loopCount) {
        this.playSound(delay, index, loopCount, 100, 0L);
    }

    public void playSound(long delay, int index, int loopCount, int volume) {
        this.playSound(delay, index, loopCount, volume, 0L);
    }

    public void playSound(long delay, int index, int loopCount, int volume, long mediaTime) {
        if (index >= 0 && index < this.soundCount) {
            this.queued.addElement(new SoundSupport$nextSound(delay, new SoundSupport$mySound(this, 0, index, loopCount, mediaTime)));
        }
    }

    /**
     * Only asks the sound itself, so a music entry kept while sound is off or paused stays in the
     * list for restartMusic.
     */
    public boolean isPlaying(int index) {
        SoundSupport$mySound sound = this.findSound(index);
        return sound != null && sound.isPlaying();
    }

    /**
     * Returns true only if a player was created and started. Rejections by the gap, priority or
     * channel rules return false and leave the playing list unchanged.
     */
    private boolean startSound(SoundSupport$mySound sound) {
        if (this.soundActive) {
            SoundSupport$mySound lastSound = null;
            if (this.removeFinished() > 0) {
                lastSound = (SoundSupport$mySound) this.playing.lastElement();
            }

            // Drop a sound effect started too soon after the previous one
            if (sound.type == 0 && lastSound != null) {
                // For example, if the last start was at 1000 and the same index is requested at
                // 1300, the elapsed 300 ms is below 500 and the effect is dropped. A different
                // index would pass, since 300 is not below 200.
                long elapsed = Engine.getTime() - mm_time;
                long minGap = 200L;
                if (lastSound.index == sound.index) {
                    minGap = 500L;
                }

                if (elapsed < minGap) {
                    return false;
                }
            }

            SoundSupport$mySound other;
            int j;
            if (this.supportMixing) {
                // Starting music that already has an entry stops the old one, so the same track
                // never plays twice.
                if (sound.type == 1 && (other = this.findSound(sound.index)) != null) {
                    this.stopPlayer(other);
                }

                if (priorities == null) {
                    // Stops effects from the oldest onward until fewer than four entries remain.
                    // When an entry is removed, j steps back so the next entry is not skipped.
                    // Music is never stopped here, so the new sound can still start with four or
                    // more entries playing.
                    for (j = 0; j < this.playing.size() && this.playing.size() >= 4; ++j) {
                        if ((other = (SoundSupport$mySound) this.playing.elementAt(j)).type == 0 && this.stopPlayer(other)) {
                            --j;
                        }
                    }
                } else {
                    j = priorities[sound.index];

                    // Free channels by stopping the effect with the highest priority value not below the new one
                    while (this.playing.size() >= 4) {
                        other = null;

                        int prio;
                        // Scans from newest to oldest and raises j to each effect's priority that
                        // is not below it. The candidate ends up as the effect with the largest
                        // priority value, with ties going to the older entry. For example, with a
                        // new priority of 2 and effects at 3, 5 and 1, the effect at 5 is stopped.
                        for (int k = this.playing.size() - 1; k >= 0; --k) {
                            SoundSupport$mySound act = (SoundSupport$mySound) this.playing.elementAt(k);
                            if ((prio = priorities[act.index]) >= j && act.type == 0) {
                                j = prio;
                                other = act;
                            }
                        }

                        if (other == null) {
                            return false;
                        }

                        this.stopPlayer(other);
                    }
                }
            } else if (lastSound != null) {
                // With a single channel, the previous sound keeps playing only if it has a smaller
                // priority value than the new one. For example, if the last sound has priority 1
                // and the new one 3, the new one is refused. Otherwise the previous sound is
                // stopped to make room.
                if (priorities != null && priorities[lastSound.index] < priorities[sound.index] && this.isPlaying(lastSound.index)) {
                    return false;
                }

                this.stopPlayer(lastSound);
            }

            // A new player is created on every start, which lets entries whose old player was
            // released be started again.
            this.createPlayer(sound);
            if (sound.start()) {
                this.playing.addElement(sound);
                return true;
            }
        } else if (sound.type == 1) {
            this.playing.removeAllElements();
            this.playing.addElement(sound);
        }

        return false;
    }

    public void stopSound(int index) {
        this.stopByIndex(index, false);
    }

    public void stopMusic(int index) {
        this.stopByIndex(index, true);
    }

    public void stopMusics() {
        for (int i = this.playing.size() - 1; i >= 0; --i) {
            SoundSupport$mySound sound;
            if ((sound = (SoundSupport$mySound) this.playing.elementAt(i)).type == 1 && sound.player != null) {
                sound.stop();
                sound.release();
                this.playing.removeElementAt(i);
            }
        }
    }

    /**
     * Music entries stay in the list after being stopped unless removeMusic is set. The return
     * value reports whether sound is active and the index is valid, not whether anything matched.
     */
    private boolean stopByIndex(int index, boolean removeMusic) {
        if (this.soundActive && index >= 0 && index < this.soundCount) {
            for (int i = this.playing.size() - 1; i >= 0; --i) {
                SoundSupport$mySound sound;
                if ((sound = (SoundSupport$mySound) this.playing.elementAt(i)).index == index && sound.player != null) {
                    sound.stop();
                    sound.release();
                    if (sound.type == 0 || removeMusic) {
                        this.playing.removeElementAt(i);
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Fails when sound is inactive or the entry has no player. The loops in startSound rely on
     * true meaning the entry was removed.
     */
    private boolean stopPlayer(SoundSupport$mySound sound) {
        if (this.soundActive && sound.player != null) {
            sound.stop();
            sound.release();
            this.playing.removeElement(sound);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Values are clamped to 0 to 100 before being applied. For example, 150 becomes 100 and -5
     * becomes 0.
     */
    public void setVolume(int _volume) {
        this.volume = _volume;
        if (this.volume < 0) {
            this.volume = 0;
        }

        if (this.volume > 100) {
            this.volume = 100;
        }

        for (int i = this.playing.size() - 1; i >= 0; --i) {
            SoundSupport$mySound sound;
            (sound = (SoundSupport$mySound) this.playing.elementAt(i)).setVolume(this.volume);
        }

    }

    /**
     * Unlike off or pause, this empties both lists, so restartMusic has nothing to resume
     * afterwards.
     */
    public void stopAllSounds() {
        if (this.soundActive) {
            this.stopAllPlaying();
        }

        this.playing.removeAllElements();
        this.queued.removeAllElements();
    }

    private void stopAllPlaying() {
        for (int i = this.playing.size() - 1; i >= 0; --i) {
            SoundSupport$mySound sound;
            (sound = (SoundSupport$mySound) this.playing.elementAt(i)).stop();
            sound.release();
        }

    }

    public int getVolume() {
        return this.volume;
    }

    /**
     * Turning sound off stops the players but keeps the list. Turning it on restarts the newest
     * music entry through restartMusic.
     */
    public void switchOnOff() {
        if (this.soundActive) {
            this.stopAllPlaying();
        }

        this.soundActive = !this.soundActive;
        if (this.soundActive) {
            this.restartMusic();
        }

    }

    public void on() {
        if (!this.soundActive) {
            this.soundActive = true;
            this.restartMusic();
        }

    }

    public void off() {
        if (this.soundActive) {
            this.stopAllPlaying();
            this.soundActive = false;
        }

    }

    /**
     * Finds the newest music entry, stops and clears everything, then starts that music again with
     * its original loop count and start position. It goes through startSound, so a new player is
     * created.
     */
    private void restartMusic() {
        SoundSupport$mySound curMusic = null;
        boolean gotMusic = false;

        int i;
        for (i = this.playing.size() - 1; !gotMusic && i >= 0; --i) {
            if ((curMusic = (SoundSupport$mySound) this.playing.elementAt(i)).type == 1) {
                gotMusic = true;
            }
        }

        this.stopAllPlaying();
        this.playing.removeAllElements();
        if (gotMusic) {
            this.startSound(curMusic);
        }

    }

    public void pause() {
        if (this.soundActive) {
            this.stopAllPlaying();
        }

    }

    public void resume() {
        if (this.soundActive) {
            this.restartMusic();
        }

    }

    /**
     * Walks backwards so removing an element does not skip the next one. A due entry is removed
     * even if startSound rejects it, so a refused delayed sound is not retried.
     */
    public void process() {
        long currentTime = Engine.getTime();

        for (int i = this.queued.size() - 1; i >= 0; --i) {
            SoundSupport$nextSound next;
            if (currentTime >= (next = (SoundSupport$nextSound) this.queued.elementAt(i)).time) {
                this.startSound(next.sound);
                this.queued.removeElementAt(i);
            }
        }

    }

    /**
     * Returns the newest entry with this index, or null.
     */
    private SoundSupport$mySound findSound(int index) {
        for (int i = this.playing.size() - 1; i >= 0; --i) {
            SoundSupport$mySound sound;
            if ((sound = (SoundSupport$mySound) this.playing.elementAt(i)).index == index) {
                return sound;
            }
        }

        return null;
    }

    /**
     * Removes every entry that has stopped or is null, stopping and releasing its player first.
     * Returns how many entries remain, and startSound only reads lastElement when this is above
     * zero.
     */
    private int removeFinished() {
        for (int i = this.playing.size() - 1; i >= 0; --i) {
            SoundSupport$mySound sound;
            if ((sound = (SoundSupport$mySound) this.playing.elementAt(i)) != null) {
                if (sound.isPlaying()) {
                    continue;
                }

                sound.stop();
                sound.release();
            }

            this.playing.removeElementAt(i);
        }

        return this.playing.size();
    }
}

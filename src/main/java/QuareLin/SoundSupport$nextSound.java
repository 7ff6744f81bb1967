/*
 * Pairs a sound entry with the engine time at which it should start.
 */
package QuareLin;

class SoundSupport$nextSound {
    long time;
    SoundSupport$mySound sound;

    SoundSupport$nextSound(long delay, SoundSupport$mySound _sound) {
        this.time = Engine.getTime() + delay;
        this.sound = _sound;
    }
}

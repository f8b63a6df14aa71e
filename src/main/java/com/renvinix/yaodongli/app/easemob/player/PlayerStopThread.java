/*
 * Thread that waits three seconds and then stops the notifier's player if it is still playing. Any
 * exception, including an interrupt during the sleep, ends it without stopping anything.
 */
package com.renvinix.yaodongli.app.easemob.player;

class PlayerStopThread extends Thread {

    final SoundNotifier notifier;

    PlayerStopThread(SoundNotifier soundNotifier) {
        super();
        notifier = soundNotifier;
    }

    @Override
    public void run() {
        try {
            sleep(3000L);
            if (notifier.player.isPlaying()) {
                notifier.player.stop();
            }
        } catch (Exception e) {
            return;
        }
    }
}

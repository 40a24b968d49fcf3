/*
 * Timer task that reads playback and network state off the UI thread and posts any player or view
 * change through runOnUiThread. If the embed is not ready and there is no network, it shows a
 * player error. If playback has ended and the network is up, it restarts playback from the saved
 * position, paused, and cancels countTimer.
 */
package org.tordeza.movie;

import java.util.TimerTask;

class PlaybackCheckTask extends TimerTask {
    final DetailsActivity activity;
    
    PlaybackCheckTask(DetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        if (!activity.isEmbedReady && !activity.isNetworkConnected()) {
            this.activity.runOnUiThread(
                    () -> {
                        // Set before the error is shown, so later runs fail the isEmbedReady check
                        // and stop posting this block.
                        PlaybackCheckTask.this.activity.isEmbedReady = true;
                        if (!PlaybackCheckTask.this.activity.isFinishing()) {
                            PlaybackCheckTask.this.activity.showPlayerError(PlaybackCheckTask.this.activity);
                            DetailsActivity.player.setPlayWhenReady(false);
                        }
                    });
        }
        if (activity.isPlaybackEnded && activity.isNetworkConnected()) {
            this.activity.runOnUiThread(
                    () -> {
                        activity.isPlaybackEnded = false;
                        activity.startPlayback(DetailsActivity.playbackPosition);
                        DetailsActivity.player.setPlayWhenReady(false);
                        activity.countTimer.cancel();
                    });
        }
    }
}

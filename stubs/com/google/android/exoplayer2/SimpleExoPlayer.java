package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for SimpleExoPlayer. It decodes nothing: it keeps the media source, play-when-ready,
 * the state (idle, buffering, ready, ended), the speed and a position clock that runs in real time
 * while ready and playing. Every prepared source lasts two hours; a source whose URI cannot be
 * opened gives a source error. Listeners hear of changes through the main looper, as on a device.
 */
public class SimpleExoPlayer implements Player {
    static final long MEDIA_DURATION_MS = 2 * 60 * 60 * 1000L;
    private static final List<String> SCHEMES = Arrays.asList("http", "https", "rtmp", "file", "content", "asset", "android.resource");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final MappingTrackSelector trackSelector;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long clockBase;
    private float speed = 1f;
    private int videoScalingMode = 1;
    private final Runnable endTask = () -> {
        positionMs = durationMs;
        setState(STATE_ENDED);
    };

    SimpleExoPlayer(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            sync();
            this.playWhenReady = playWhenReady;
            schedule();
            notifyState();
        }
    }

    /** Buffering now, ready (or an error) on the next loop. */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        // resetState is ignored here, unlike the real player.
        sync();
        mediaSource = source;
        if (resetPosition) {
            positionMs = 0;
        }
        trackSelector.setMappedTrackInfo(null);
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (mediaSource == source && state != STATE_IDLE) {
                load(source);
            }
        });
    }

    private void load(MediaSource source) {
        List<Format[]> video = new ArrayList<>(), audio = new ArrayList<>(), text = new ArrayList<>();
        Uri bad = collect(source, video, audio, text);
        if (bad != null) {
            setState(STATE_IDLE);
            ExoPlaybackException error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, "Source error: " + bad);
            post(l -> l.onPlayerError(error));
            return;
        }
        // Each progressive source yields one video and one audio group with fixed formats,
        // whatever the media actually holds.
        TrackGroupArray[] groups = {new TrackGroupArray(video.toArray(new Format[0][])), new TrackGroupArray(audio.toArray(new Format[0][])), new TrackGroupArray(text.toArray(new Format[0][]))};
        trackSelector.setMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT}, groups));
        durationMs = MEDIA_DURATION_MS;
        positionMs = Math.min(positionMs, durationMs);
        post(l -> l.onTimelineChanged(new Timeline(), 0));
        setState(positionMs >= durationMs ? STATE_ENDED : STATE_READY);
    }

    /** Adds the track groups of a source; returns the first URI that cannot be opened, or null. */
    private static Uri collect(MediaSource source, List<Format[]> video, List<Format[]> audio, List<Format[]> text) {
        if (source instanceof MergingMediaSource) {
            for (MediaSource child : ((MergingMediaSource) source).sources) {
                Uri bad = collect(child, video, audio, text);
                if (bad != null) {
                    return bad;
                }
            }
            return null;
        }
        Uri uri;
        if (source instanceof SingleSampleMediaSource) {
            uri = ((SingleSampleMediaSource) source).uri;
            text.add(new Format[]{((SingleSampleMediaSource) source).format});
        } else {
            uri = ((ProgressiveMediaSource) source).uri;
            video.add(new Format[]{new Format("video", "video/avc", 0, null, Format.NO_VALUE)});
            audio.add(new Format[]{new Format("audio", "audio/mp4a-latm", 0, null, Format.NO_VALUE)});
        }
        // Only the URI's form is checked and nothing is opened, so a well-formed URI to missing
        // media still becomes ready; the real player fails with a source error when loading it.
        boolean ok = uri != null && uri.getScheme() != null && SCHEMES.contains(uri.getScheme().toLowerCase())
                && !(TextUtils.isEmpty(uri.getHost()) && TextUtils.isEmpty(uri.getPath()));
        return ok ? null : uri;
    }

    /** A seek to or past the end ends playback. */
    public void seekTo(long positionMs) {
        sync();
        this.positionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        if (durationMs != C.TIME_UNSET && this.positionMs >= durationMs && (state == STATE_BUFFERING || state == STATE_READY)) {
            setState(STATE_ENDED);
        } else if (state == STATE_ENDED && this.positionMs < durationMs) {
            setState(STATE_READY);
        }
        schedule();
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    /** No callback follows. */
    public void release() {
        setState(STATE_IDLE);
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void setVideoScalingMode(int videoScalingMode) {
        // Stored only; since nothing is rendered, the mode has no effect.
        this.videoScalingMode = videoScalingMode;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        sync();
        speed = playbackParameters.speed;
        schedule();
    }

    public long getCurrentPosition() {
        if (!playWhenReady || state != STATE_READY) {
            return positionMs;
        }
        long now = positionMs + (long) ((SystemClock.elapsedRealtime() - clockBase) * speed);
        return Math.min(now, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    private void sync() {
        positionMs = getCurrentPosition();
        clockBase = SystemClock.elapsedRealtime();
    }

    private void schedule() {
        handler.removeCallbacks(endTask);
        if (playWhenReady && state == STATE_READY) {
            handler.postDelayed(endTask, (long) Math.ceil((durationMs - positionMs) / speed));
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            sync();
            state = newState;
            schedule();
            notifyState();
        }
    }

    private void notifyState() {
        boolean ready = playWhenReady;
        int current = state;
        post(l -> l.onPlayerStateChanged(ready, current));
    }

    private void post(Consumer<Player.EventListener> call) {
        handler.post(() -> new ArrayList<>(listeners).forEach(call));
    }

    public static class Builder {
        private final Context context;
        private MappingTrackSelector trackSelector;

        /**
         * The renderers factory is ignored, unlike in the real builder.
         */
        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
        }

        public Builder setTrackSelector(MappingTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(trackSelector != null ? trackSelector : new DefaultTrackSelector(context));
        }
    }
}

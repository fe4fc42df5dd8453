/*
 * Wraps another player listener and passes it only playback-state changes and player errors, while
 * still implementing the whole Player.Listener callback interface. The delegate is set once at
 * construction and may be null, in which case those two callbacks do nothing. Every other callback
 * runs the default method of Player.Listener instead and never reaches
 * the delegate. To forward another event, change its line so it calls delegate the way the two
 * methods below do.
 */
package com.example.tvplusdos;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public final class ForwardingPlayerListener implements Player.Listener {

    /**
     * Receives the two forwarded events; final, so it cannot be swapped after construction, and
     * null is allowed.
     */
    public final Player.Listener delegate;

    public ForwardingPlayerListener(Player.Listener delegate) {
        this.delegate = delegate;
    }

    // ===== eventos que delegan =====

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The null check lets a listener built without a delegate act as a no-op for this event.
        if (delegate != null) {
            delegate.onPlaybackStateChanged(playbackState);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Same null rule as onPlaybackStateChanged; the error object is passed through unchanged.
        if (delegate != null) {
            delegate.onPlayerError(error);
        }
    }

    // ===== los demás métodos usan la implementación por defecto =====

    @Override public void onAudioAttributesChanged(AudioAttributes audioAttributes) { Player.Listener.super.onAudioAttributesChanged(audioAttributes); }
    /**
     * From here on, delegate is never consulted, so a delegate overriding these callbacks will not
     * receive them through this wrapper.
     */
    @Override public void onAudioSessionIdChanged(int audioSessionId) { Player.Listener.super.onAudioSessionIdChanged(audioSessionId); }
    @Override public void onAvailableCommandsChanged(Player.Commands availableCommands) { Player.Listener.super.onAvailableCommandsChanged(availableCommands); }
    @Override public void onCues(CueGroup cues) { Player.Listener.super.onCues(cues); }
    @Override public void onDeviceInfoChanged(DeviceInfo deviceInfo) { Player.Listener.super.onDeviceInfoChanged(deviceInfo); }
    @Override public void onDeviceVolumeChanged(int volume, boolean muted) { Player.Listener.super.onDeviceVolumeChanged(volume, muted); }
    /**
     * A delegate that listens through onEvents sees nothing from this wrapper, because only the
     * two individual callbacks above are forwarded.
     */
    @Override public void onEvents(Player player, Player.Events events) { Player.Listener.super.onEvents(player, events); }
    @Override public void onIsLoadingChanged(boolean isLoading) { Player.Listener.super.onIsLoadingChanged(isLoading); }
    @Override public void onIsPlayingChanged(boolean isPlaying) { Player.Listener.super.onIsPlayingChanged(isPlaying); }
    /**
     * Deprecated overloads still need bodies because the interface declares them; they also go to
     * the defaults of Player.Listener, not to delegate.
     */
    @Override @Deprecated public void onLoadingChanged(boolean isLoading) { Player.Listener.super.onLoadingChanged(isLoading); }
    @Override public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs); }
    @Override public void onMediaItemTransition(MediaItem mediaItem, int reason) { Player.Listener.super.onMediaItemTransition(mediaItem, reason); }
    @Override public void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onMediaMetadataChanged(mediaMetadata); }
    @Override public void onMetadata(Metadata metadata) { Player.Listener.super.onMetadata(metadata); }
    @Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason); }
    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { Player.Listener.super.onPlaybackParametersChanged(playbackParameters); }
    @Override public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason); }
    @Override public void onPlayerErrorChanged(PlaybackException error) { Player.Listener.super.onPlayerErrorChanged(error); }
    @Override @Deprecated public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState); }
    @Override public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) { Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata); }
    @Override @Deprecated public void onPositionDiscontinuity(int reason) { Player.Listener.super.onPositionDiscontinuity(reason); }
    @Override public void onRenderedFirstFrame() { Player.Listener.super.onRenderedFirstFrame(); }
    @Override public void onRepeatModeChanged(int repeatMode) { Player.Listener.super.onRepeatModeChanged(repeatMode); }
    @Override public void onSeekBackIncrementChanged(long seekBackIncrementMs) { Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs); }
    @Override public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs); }
    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }

    @Override public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled); }
    @Override public void onSurfaceSizeChanged(int width, int height) { Player.Listener.super.onSurfaceSizeChanged(width, height); }
    @Override public void onTimelineChanged(Timeline timeline, int reason) { Player.Listener.super.onTimelineChanged(timeline, reason); }
    @Override public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { Player.Listener.super.onTrackSelectionParametersChanged(parameters); }
    @Override public void onTracksChanged(Tracks tracks) { Player.Listener.super.onTracksChanged(tracks); }
    @Override public void onVideoSizeChanged(VideoSize videoSize) { Player.Listener.super.onVideoSizeChanged(videoSize); }
    @Override public void onVolumeChanged(float volume) { Player.Listener.super.onVolumeChanged(volume); }
    /**
     * The List overload of onCues sits beside the CueGroup one; each runs its own default
     * method.
     */
    @Override
    @Deprecated
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    /**
     * Three-argument position discontinuity callback, separate from the deprecated one-argument
     * form above, and likewise not forwarded.
     */
    @Override
    public void onPositionDiscontinuity(
            Player.PositionInfo oldPosition,
            Player.PositionInfo newPosition,
            int reason
    ) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}

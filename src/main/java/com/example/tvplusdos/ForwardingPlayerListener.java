/*
 * Wraps another player listener and passes it only playback-state changes and player errors, while
 * still implementing the whole h1.f1_2 callback interface. The delegate is set once at
 * construction and may be null, in which case those two callbacks do nothing. Every other callback
 * hands its arguments, with this listener first, to a static method on h1.e1_2 and never reaches
 * the delegate. To forward another event, change its line so it calls delegate the way the two
 * methods below do.
 */
package com.example.tvplusdos;

import h1.Y0_2;

import java.util.List;

import l2.E_2;

public final class ForwardingPlayerListener implements h1.f1_2 {

    /**
     * Receives the two forwarded events; final, so it cannot be swapped after construction, and
     * null is allowed.
     */
    public final h1.f1_2 delegate;

    public ForwardingPlayerListener(h1.f1_2 delegate) {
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
    public void onPlayerError(Y0_2 error) {
        // Same null rule as onPlaybackStateChanged; the error object is passed through unchanged.
        if (delegate != null) {
            delegate.onPlayerError(error);
        }
    }

    // ===== los demás métodos usan la implementación por defecto =====

    @Override public void onAudioAttributesChanged(j1.k2_2 audioAttributes) { h1.e1_2.a(this, audioAttributes); }
    /**
     * From here on, delegate is never consulted, so a delegate overriding these callbacks will not
     * receive them through this wrapper.
     */
    @Override public void onAudioSessionIdChanged(int audioSessionId) { h1.e1_2.b(this, audioSessionId); }
    @Override public void onAvailableCommandsChanged(h1.c1_2 availableCommands) { h1.e1_2.c(this, availableCommands); }
    @Override public void onCues(W1.e_2 cues) { h1.e1_2.d(this, cues); }
    @Override public void onDeviceInfoChanged(h1.p_2 deviceInfo) { h1.e1_2.f(this, deviceInfo); }
    @Override public void onDeviceVolumeChanged(int volume, boolean muted) { h1.e1_2.x(this, volume, muted); }
    /**
     * A delegate that listens through onEvents sees nothing from this wrapper, because only the
     * two individual callbacks above are forwarded.
     */
    @Override public void onEvents(h1.h1_2 player, h1.d1_2 events) { h1.e1_2.y(this, player, events); }
    @Override public void onIsLoadingChanged(boolean isLoading) { h1.e1_2.z(this, isLoading); }
    @Override public void onIsPlayingChanged(boolean isPlaying) { h1.e1_2.k1(this, isPlaying); }
    /**
     * Deprecated overloads still need bodies because the interface declares them; they also go to
     * h1.e1_2, not to delegate.
     */
    @Override @Deprecated public void onLoadingChanged(boolean isLoading) { h1.e1_2.k2(this, isLoading); }
    @Override public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { h1.e1_2.k3(this, maxSeekToPreviousPositionMs); }
    @Override public void onMediaItemTransition(h1.F0_2 mediaItem, int reason) { h1.e1_2.g(this, mediaItem, reason); }
    @Override public void onMediaMetadataChanged(h1.H0_2 mediaMetadata) { h1.e1_2.h(this, mediaMetadata); }
    @Override public void onMetadata(B1.d_2 metadata) { h1.e1_2.i(this, metadata); }
    @Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { h1.e1_2.j(this, playWhenReady, reason); }
    @Override public void onPlaybackParametersChanged(h1.a1_2 playbackParameters) { h1.e1_2.k(this, playbackParameters); }
    @Override public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { h1.e1_2.m(this, playbackSuppressionReason); }
    @Override public void onPlayerErrorChanged(Y0_2 error) { h1.e1_2.o(this, error); }
    @Override @Deprecated public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { h1.e1_2.p(this, playWhenReady, playbackState); }
    @Override public void onPlaylistMetadataChanged(h1.H0_2 playlistMetadata) { h1.e1_2.q(this, playlistMetadata); }
    @Override @Deprecated public void onPositionDiscontinuity(int reason) { h1.e1_2.r(this, reason); }
    @Override public void onRenderedFirstFrame() { h1.e1_2.t(this); }
    @Override public void onRepeatModeChanged(int repeatMode) { h1.e1_2.u(this, repeatMode); }
    @Override public void onSeekBackIncrementChanged(long seekBackIncrementMs) { h1.e1_2.v(this, seekBackIncrementMs); }
    @Override public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { h1.e1_2.w(this, seekForwardIncrementMs); }
    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { h1.e1_2.A(this, shuffleModeEnabled); }

    @Override public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { h1.e1_2.B(this, skipSilenceEnabled); }
    @Override public void onSurfaceSizeChanged(int width, int height) { h1.e1_2.C(this, width, height); }
    @Override public void onTimelineChanged(h1.H1_2 timeline, int reason) { h1.e1_2.D(this, timeline, reason); }
    @Override public void onTrackSelectionParametersChanged(g2.w_2 parameters) { h1.e1_2.E(this, parameters); }
    @Override public void onTracksChanged(h1.J1_2 tracks) { h1.e1_2.F(this, tracks); }
    @Override public void onVideoSizeChanged(E_2 videoSize) { h1.e1_2.G(this, videoSize); }
    @Override public void onVolumeChanged(float volume) { h1.e1_2.H(this, volume); }
    /**
     * The List overload of onCues sits beside the W1.e_2 one; the two go to different h1.e1_2
     * methods, e here and d above.
     */
    @Override
    @Deprecated
    public void onCues(List cues) {
        h1.e1_2.e(this, cues);
    }

    /**
     * Three-argument position discontinuity callback, separate from the deprecated one-argument
     * form above, and likewise not forwarded.
     */
    @Override
    public void onPositionDiscontinuity(
            h1.g1_2 oldPosition,
            h1.g1_2 newPosition,
            int reason
    ) {
        h1.e1_2.s(this, oldPosition, newPosition, reason);
    }
}

// Stand-in for the ads SDK's ExoPlayer track selection candidate.
package com.dalmeria.cattorrent.ads;

public class TrackCandidate {
    public final int rendererIndex;
    public final MediaTrackGroup group;
    public final int trackIndex;
    public final SelectionParams params;
    public final int formatSupport;
    public final boolean allowMixed;
    public final TrackCapabilityCheck check;

    public TrackCandidate(int rendererIndex, MediaTrackGroup group, int trackIndex, SelectionParams params,
            int formatSupport, boolean allowMixed, TrackCapabilityCheck check) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.params = params;
        this.formatSupport = formatSupport;
        this.allowMixed = allowMixed;
        this.check = check;
    }
}

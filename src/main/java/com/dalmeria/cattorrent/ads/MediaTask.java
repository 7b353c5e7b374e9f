/*
 * One class plays several callback roles, and kind chooses what accept does; the nine static
 * constants preset kinds 3 through 14, skipping some values. It lists platform codecs through
 * MediaCodecList, reports only secure playback of "video/avc" as supported, and scores decoders by
 * name. accept casts its argument to the type its kind expects, so the wrong type throws
 * ClassCastException. Renderer notifications are posted to the dispatcher's handler instead of
 * running inline.
 */
package com.dalmeria.cattorrent.ads;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;

public final class MediaTask implements TaskAction, CodecListSource, DecoderScorer, EventConsumer {

    public static final MediaTask TYPE_3 = new MediaTask(3);

    public static final MediaTask TYPE_4 = new MediaTask(4);

    public static final MediaTask TYPE_5 = new MediaTask(5);

    public static final MediaTask TYPE_6 = new MediaTask(6);

    public static final MediaTask TYPE_7 = new MediaTask(7);

    public static final MediaTask TYPE_8 = new MediaTask(8);

    public static final MediaTask TYPE_9 = new MediaTask(9);

    public static final MediaTask TYPE_11 = new MediaTask(11);

    public static final MediaTask TYPE_14 = new MediaTask(14);
    // Selects which action accept() performs.
    public final int kind;

    /**
     * Any int is accepted; kinds with no case in accept, such as 2, 9, 11 and 14, fall through to
     * default.
     */
    public MediaTask(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Ignores codecCapabilities and needs both exact strings: ("secure-playback", "video/avc")
        // gives true, while ("secure-playback", "video/hevc") gives false.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int i) {
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // No feature is ever reported as required, whatever the capabilities.
        return false;
    }

    @Override
    public boolean secureDecodersExplicit() {
        return false;
    }

    // Prefers software decoders; the raw MTK audio decoder is avoided before API 26.
    @Override
    public int score(Object obj) {
        CodecDescriptor codec = (CodecDescriptor) obj;
        HashMap hashMap = CodecUtil.cache;
        String name = codec.name;
        if (name.startsWith("OMX.google")) {
            return 1;
        }
        if (name.startsWith("c2.android")) {
            return 1;
        }
        // Any other codec scores 0; for example, "OMX.MTK.AUDIO.DECODER.RAW" scores -1 on API 25
        // and 0 on API 26.
        return (Build.VERSION.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            // Kinds 0 and 1 only cast the argument, so the only effect is a ClassCastException
            // when it is not a PlaybackEvent.
            case 0: {
                PlaybackEvent playbackEvent = (PlaybackEvent) obj;
                break;
            }
            case 1: {
                PlaybackEvent playbackEvent = (PlaybackEvent) obj;
                break;
            }
            case 3: {
                SinkTrack track = (SinkTrack) obj;
                track.getClass();
                // The shared counter is decremented before the listener check, so it drops even
                // when no listener is attached.
                AudioSink.pendingReleaseCount.getAndDecrement();
                SinkListener listener = track.sink.listener;
                if (listener != null) {
                    TrackConfig trackConfig = track.config;
                    int encoding = trackConfig.encoding;
                    MediaTask task = new MediaTask(2);
                    AudioRenderer renderer = (AudioRenderer) listener.owner;
                    EventDispatcher dispatcher = renderer.eventDispatcher;
                    Handler handler = (Handler) dispatcher.handler;
                    // With a null handler nothing is posted, and the notification is dropped.
                    if (handler != null) {
                        handler.post(new DispatchRunnable(dispatcher, task, 1));
                    }
                }
                break;
            }
            case 4: {
                SinkTrack track = (SinkTrack) obj;
                AudioSink sink = track.sink;
                // Reports only for the sink's current track, and only when a listener exists to
                // receive it.
                if (track.equals(sink.currentTrack) && sink.listener != null) {
                    SinkConfiguration configuration = sink.configuration;
                    int frameSize = configuration.frameSize;
                    long duration;
                    if (frameSize != -1) {
                        // Integer division truncates: for example, a bufferSize of 17640 with a
                        // frameSize of 4 gives 4410 frames, which is then converted at the track's
                        // sample rate.
                        long frames = ((TrackConfig) configuration.trackConfig).bufferSize / frameSize;
                        PositionTracker tracker = sink.positionTracker;
                        tracker.getClass();
                        duration = Util.sampleCountToDuration(tracker.audioTrack.getSampleRate(), frames);
                    } else {
                        // A frameSize of -1 gives no frame count, so this value (Long.MIN_VALUE +
                        // 1) is passed on through Util.toMillis instead.
                        duration = -9223372036854775807L;
                    }
                    long lastFeedTime = sink.lastFeedTime;
                    // The time since the sink was last fed, measured on the elapsedRealtime clock.
                    long elapsed = SystemClock.elapsedRealtime() - lastFeedTime;
                    SinkListener listener = sink.listener;
                    int bufferSize = ((TrackConfig) sink.configuration.trackConfig).bufferSize;
                    AudioRenderer renderer = (AudioRenderer) listener.owner;
                    EventDispatcher dispatcher = renderer.eventDispatcher;
                    long durationMs = Util.toMillis(duration);
                    Handler handler = (Handler) dispatcher.handler;
                    if (handler != null) {
                        handler.post(new DispatchRunnable(dispatcher, bufferSize, durationMs, elapsed));
                    }
                }
                break;
            }
            case 5: {
                SinkTrack track = (SinkTrack) obj;
                AudioSink sink = track.sink;
                // Tracks other than the current one leave the stalled flag untouched.
                if (track.equals(sink.currentTrack)) {
                    sink.stalled = true;
                }
                break;
            }
            // Kinds 6 and 7 do the same thing: both release the track.
            case 6:
                ((SinkTrack) obj).release();
                break;
            case 7:
                ((SinkTrack) obj).release();
                break;
            case 8: {
                SinkListener listener = ((SinkEventSource) obj).sink.listener;
                if (listener != null) {
                    BaseRenderer renderer = (AudioRenderer) listener.owner;
                    WakeupListener wakeupListener;
                    // The listener is read under renderer.lock, but onWakeup runs after the lock
                    // is released, so the callback never runs while holding it.
                    synchronized (renderer.lock) {
                        wakeupListener = renderer.wakeupListener;
                    }
                    if (wakeupListener != null) {
                        wakeupListener.onWakeup();
                    }
                }
                break;
            }
            default:
                ((MediaEvent) obj).getClass();
                break;
        }
    }
}

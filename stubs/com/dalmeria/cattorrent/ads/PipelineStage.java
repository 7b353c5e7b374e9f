// Stand-in for the ads SDK's stages of a signal request pipeline.
package com.dalmeria.cattorrent.ads;

public enum PipelineStage {
    GMS_SIGNALS, BUILD_URL, HTTP, PRE_PROCESS
}

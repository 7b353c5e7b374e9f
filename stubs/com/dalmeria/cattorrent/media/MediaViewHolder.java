// Stand-in for the ads SDK's MediaView: its delegate.
package com.dalmeria.cattorrent.media;

import com.dalmeria.cattorrent.ads.MediaViewDelegate;

public class MediaViewHolder {
    public MediaViewDelegate delegate;
}

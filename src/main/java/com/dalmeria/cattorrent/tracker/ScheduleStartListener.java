package com.dalmeria.cattorrent.tracker;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoopGroup;

import java.util.concurrent.TimeUnit;

public final class ScheduleStartListener implements ChannelFutureListener {

    public final EventLoopGroup eventLoopGroup;
    public final UdpTracker task;

    public ScheduleStartListener(UdpTracker task, EventLoopGroup eventLoopGroup) {
        this.eventLoopGroup = eventLoopGroup;
        this.task = task;
    }

    @Override
    public final void operationComplete(ChannelFuture channelFuture) {
        // Nothing is scheduled if the future failed. On success the task runs at once and then
        // every second, and its handle is kept in pollTask.
        if (channelFuture.isSuccess()) {
            task.channel = channelFuture.channel();
            task.pollTask = eventLoopGroup.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS);
        }
    }
}

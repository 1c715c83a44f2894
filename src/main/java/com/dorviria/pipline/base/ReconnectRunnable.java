/*
 * Runs on the reconnect thread started by BaseCodecFilter and loops while the filter's
 * reconnecting flag is set. Each pass counts an attempt, waits up to reconnectTimeout on
 * reconnectLock and tells the listener; then, if nothing cancelled meanwhile, it clears the flag,
 * detaches the filter from its pipeline and resets it, which ends the loop.
 */
package com.dorviria.pipline.base;

import android.util.Log;

import com.dorviria.pipline.core.ReconnectableNode;

// Waits between reconnect attempts and restarts the codec while a reconnect is pending.
class ReconnectRunnable implements Runnable
{
    final BaseCodecFilter filter;

    ReconnectRunnable(BaseCodecFilter outer)
    {
        this.filter = outer;
    }

    @Override
    public void run()
    {
        while (filter.reconnecting)
        {
            try
            {
                synchronized (filter.reconnectLock)
                {
                    filter.reconnectCount++;
                    if (!filter.reconnecting)
                    {
                        break;
                    }
                    // notifyAll from interruptReconnect ends this wait early; the flag is then
                    // false and the loop exits before any attempt.
                    filter.reconnectLock.wait(filter.reconnectTimeout);
                    if (!filter.reconnecting)
                    {
                        Log.e(this.getClass().getName(), "reconnect interrupt ################ MeidaBaseCodecFilter");
                        break;
                    }
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            if (filter.listener != null)
            {
                filter.listener.onReconnectAttempt(filter.reconnectCount, filter);
            }

            synchronized (filter.reconnectLock)
            {
                if (filter.reconnecting)
                {
                    Log.e(this.getClass().getName(), "reconnecting ################ MeidaBaseCodecFilter");
                    // Clearing the flag makes this the last pass; another error has to set it
                    // again to start a new cycle.
                    filter.reconnecting = false;
                    synchronized (filter.pipeline)
                    {
                        filter.pipeline.removeEventListener(filter);
                        filter.pipeline.removeCallback(filter);
                        filter.pipeline.releaseInput(filter);
                    }

                    if (filter instanceof ReconnectableNode)
                    {
                        ((ReconnectableNode) filter).reset();
                    }
                }
            }
        }

    }
}

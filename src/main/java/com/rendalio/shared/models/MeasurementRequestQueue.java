/*
 * FIFO queue of measurement requests in which enqueue first drops an equal earlier entry and then
 * appends. Dequeue and isEmpty then drain it from the head.
 */
package com.rendalio.shared.models;

import com.rendalio.shared.models.measurements.MeasurementRequest;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MeasurementRequestQueue
{
    private static final String TAG = MeasurementRequestQueue.class.getSimpleName();

    public void enqueue(MeasurementRequest measurementRequest)
    {
        // an equal request already queued is moved to the end
        if(requests.contains(measurementRequest))
        {
            requests.remove(measurementRequest);
        }

        requests.add(measurementRequest);
    }

    public MeasurementRequest dequeue()
    {
        // poll returns null instead of throwing when the queue is empty.
        return requests.poll();
    }

    public boolean isEmpty()
    {
        return requests.isEmpty();
    }

    public int size()
    {
        return requests.size();
    }

    /**
     * Equality here is MeasurementRequest.equals, which compares only requesters, so a second
     * request from requester A replaces the first, and all requests without a requester count as
     * one.
     */
    private ConcurrentLinkedQueue<MeasurementRequest> requests = new ConcurrentLinkedQueue<MeasurementRequest>();
}

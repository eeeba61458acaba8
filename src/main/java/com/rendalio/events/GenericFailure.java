package com.rendalio.events;

import com.rendalio.shared.events.Event;

/**
 * A generic failure with an unknown cause.
 */
public class GenericFailure extends Event {}

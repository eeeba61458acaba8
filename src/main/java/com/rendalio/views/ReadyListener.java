/*
 * A single callback with no arguments that signals readiness.
 */
package com.rendalio.views;

/**
 * Told once a {@link LogoView} has its size and can start its animation.
 */
public interface ReadyListener {
    void onReady();
}

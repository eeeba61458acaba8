/*
 * Names two sync speeds, FAST and SLOW, as a package-private enum.
 */
package com.rendalio.services;

enum SyncSpeed {
    FAST,
    SLOW
}

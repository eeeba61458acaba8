/*
 * Chooses between the compact and the detailed drawing of a chart in ChartFragment.
 */
package com.rendalio.fragments;

public enum  ChartMode {
    STANDARD, FULLSCREEN
}

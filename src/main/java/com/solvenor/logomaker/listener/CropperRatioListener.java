/*
 * Notifies a listener of the position of a selected ratio entry.
 */
package com.solvenor.logomaker.listener;

public interface CropperRatioListener {
    void onRatioSelect(int position);
}

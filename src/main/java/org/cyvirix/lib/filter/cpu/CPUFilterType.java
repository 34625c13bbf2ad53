package org.cyvirix.lib.filter.cpu;

/** The CPU ("lens") presets. */
public enum CPUFilterType {
    NOFILTER, Y1974_SHOT, ABSINTH_SHOT, BUENOS_AIRES_SHOT, DENIM_SHOT, DENIM2_SHOT, ROYAL_BLUE_SHOT,
    SMOKY_SHOT, TOASTER_SHOT
}

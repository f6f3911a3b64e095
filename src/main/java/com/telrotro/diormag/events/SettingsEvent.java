/*
 * Carries no data; the event's type alone is the signal to whoever handles it.
 */
package com.telrotro.diormag.events;

public class SettingsEvent {

    public SettingsEvent() {
        // Empty constructor
    }
}

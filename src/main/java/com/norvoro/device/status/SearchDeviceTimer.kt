/*
 * Defines a Timer subclass built from a device MAC, a password and a configuration listener, with
 * a nested public TimerTask.
 */
package com.norvoro.device.status

import com.norvoro.device.config.DeviceConfigListener

class SearchDeviceTimer constructor(
        deviceMac: String,
        devicePd: String,
        configListener: DeviceConfigListener
) : java.util.Timer() {
    class InnerSearchTask : java.util.TimerTask() {
        override fun run() {
        }
    }
}

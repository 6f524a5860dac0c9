/*
 * Declares one integer device-type constant, KIT_PRO, inside a companion object.
 */
package com.norvoro.device

class DeviceType {
    companion object{
        const val KIT_PRO = 19
    }
}

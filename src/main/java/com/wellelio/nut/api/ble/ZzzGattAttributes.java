package com.wellelio.nut.api.ble;

import java.util.Locale;
import java.util.UUID;

/**
 * GATT services, characteristics and descriptors of the tracker. The standard ones are Bluetooth
 * SIG assigned numbers on the SIG base UUID; the vendor service, which carries auth and commands,
 * sits on a 128-bit base of its own.
 */
public class ZzzGattAttributes {

    // Battery service and its level characteristic (one byte, percent).
    public static final UUID SERVICE_BATTERY = sig(0x180F);
    public static final UUID BATTERY = sig(0x2A19);

    // Device information service.
    public static final UUID SERVER_DEVICE_INFO = sig(0x180A);
    public static final UUID MANUFACTURER_NAME = sig(0x2A29);
    public static final UUID FIRMWARE_VERSION = sig(0x2A26);
    public static final UUID HARDWARE_VERSION = sig(0x2A27);

    // Immediate alert service and its alert level characteristic.
    public static final UUID SERVICE_IMMEDIATE_ALERT = sig(0x1802);
    public static final UUID IMMEDIA_ALERT = sig(0x2A06);

    // Client characteristic configuration, written to switch notifications on or off.
    public static final UUID DESCRIPTOR = sig(0x2902);

    // Vendor service: the password exchange (random and acks notified, values written), the
    // command characteristic (writes, and notifications for clicks in default auth) and the
    // phone alert.
    public static final UUID SERVICE_OAUTH = vendor(0x0001);
    public static final UUID OAUTH_READ_RANDOM = vendor(0x0002);
    public static final UUID OAUTH_WRITE_PWD = vendor(0x0003);
    public static final UUID WRITE_COMMAND = vendor(0x0004);
    public static final UUID PHONE_ALERT = vendor(0x0005);

    private static UUID sig(int number) {
        return UUID.fromString(String.format(Locale.US, "%08x-0000-1000-8000-00805f9b34fb", number));
    }

    private static UUID vendor(int number) {
        return UUID.fromString(String.format(Locale.US, "7ed1%04x-5eac-47fc-9c62-5cd2c592f658", number));
    }
}

/*
 * Stand-in for the vendor's device id helper com.wochuang.json.DeviceIdUtil: MAC address, CPU serial and
 * device serial as the device (under Robolectric: the host JVM and the shadowed Build) offers them, "" when
 * it offers none.
 */
package com.wochuang.json;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /** MAC of eth0, else wlan0, else the first other non-loopback interface: "AA:BB:CC:DD:EE:FF". */
    public static String getMac() {
        try {
            for (String name : new String[]{"eth0", "wlan0"}) {
                String mac = mac(NetworkInterface.getByName(name));
                if (!mac.isEmpty()) return mac;
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String mac = ni.isLoopback() ? "" : mac(ni);
                if (!mac.isEmpty()) return mac;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The "Serial" line of /proc/cpuinfo (ARM devices have one). */
    public static String getCPUId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Serial")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Build.SERIAL unless the device hides it ("unknown"). */
    @SuppressWarnings("deprecation")
    public static String getSN() {
        String serial = Build.SERIAL;
        return serial == null || serial.equals(Build.UNKNOWN) ? "" : serial;
    }

    private static String mac(NetworkInterface ni) throws Exception {
        byte[] address = ni == null ? null : ni.getHardwareAddress();
        if (address == null || address.length == 0) return "";
        StringBuilder b = new StringBuilder();
        for (byte x : address) b.append(b.length() == 0 ? "" : ":").append(String.format("%02X", x));
        return b.toString();
    }
}

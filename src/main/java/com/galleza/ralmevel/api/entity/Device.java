/*
 * Device records where id -1 marks the default.
 */
package com.galleza.ralmevel.api.entity;

import java.util.ArrayList;

public class Device {

    public static class DevicesResult extends Result {
        public DeviceList devices;
    }

    public static class DeviceList extends ArrayList<Device> {
        public Device getVirtualDVR() {
            for(Device device : this) {
                // Returns the first device whose id is not -1, or a new default device, so it
                // never returns null.
                if(device.id != -1) return device;
            }
            return new Device();
        }
    }

    public long id;
    public String title;

    public Device() {
        id = -1; //virtualDVR
        title = "unknown";
    }


    public boolean isValidDevice() {
        // Only positive ids count as valid, so both 0 and -1 fail.
        return id>0;
    }
}

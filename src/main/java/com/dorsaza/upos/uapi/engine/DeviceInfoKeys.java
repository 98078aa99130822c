/*
 * Gathers the string keys for device information values in one place. Each constant's value is the
 * snake_case form of its camelCase name. Blank lines split the keys into groups: identity and
 * versions, usage counters and storage sizes, network and paths, module info, screen and button
 * usage, component statuses, boot and shutdown data, and a debug key.
 */
package com.dorsaza.upos.uapi.engine;

public class DeviceInfoKeys {
    /**
     * The product and model keys stand apart from the version and hardware keys that follow.
     */
    public static final String productName ="product_name";
    public static final String modelNum ="model_num";

    /**
     * Every version key ends in _ver. The hardware address keys start with mac_ and carry the
     * interface name, for example mac_wlan.
     */
    public static final String androidVer ="android_ver";
    public static final String basebandVer ="baseband_ver";
    public static final String bootVer ="boot_ver";
    public static final String firmwareVer ="firmware_ver";
    public static final String kernelVer ="kernel_ver";
    public static final String sdkVer ="sdk_ver";
    public static final String imei ="imei";
    public static final String meid ="meid";
    public static final String screenInfo ="screen_info";
    public static final String macEther ="mac_ether";
    public static final String macWlan ="mac_wlan";
    public static final String cpuClockSpeed ="cpu_clock_speed";
    public static final String frontCamera ="front_camera";
    public static final String rearCamera ="rear_camera";
    public static final String macBluetooth ="mac_bluetooth";

    /**
     * This group mixes counts, times and sizes. Each _total key, such as ram_total, pairs with an
     * _available key for the same storage: ram, rom, sd and tf.
     */
    public static final String bootCounts ="boot_counts";
    public static final String runningTime ="running_time";
    public static final String cycleCounts ="cycle_counts";
    public static final String cycleTime ="cycle_time";
    public static final String printPaperLen ="print_paper_len";
    public static final String flashlampCounts ="flashlamp_counts";
    public static final String ramTotal ="ram_total";
    public static final String ramAvailable ="ram_available";
    public static final String romTotal ="rom_total";
    public static final String romAvailable ="rom_available";
    public static final String sdTotal ="sd_total";
    public static final String sdAvailable ="sd_available";
    public static final String tfTotal ="tf_total";
    public static final String tfAvailable ="tf_available";
    public static final String magnetiCounts ="magneti_counts";
    public static final String icCounts ="ic_counts";
    public static final String rfCounts ="rf_counts";
    /**
     * The camera and bluetooth keys use the spelling "opend" in both the name and the value, so
     * lookups must match it exactly.
     */
    public static final String frontcameraOpendCounts ="frontcamera_opend_counts";
    public static final String rearcameraOpendCounts ="rearcamera_opend_counts";
    public static final String bluetoothOpendCounts ="bluetooth_opend_counts";
    public static final String mobilenetworkFlow ="mobilenetwork_flow";
    public static final String communicationMode ="communication_mode";

    /**
     * Three keys for a network address, a log location and eMMC data.
     */
    public static final String ipAddress ="ip_address";
    public static final String logPath ="log_path";
    public static final String emmcInfo ="emmc_info";

    /**
     * Each key in this group ends in _info and names a single module.
     */
    public static final String securityInfo="security_info";
    public static final String securityCpuInfo ="security_cpu_info";
    public static final String noncontactInfo ="noncontact_info";
    public static final String nccInfo ="ncc_info";
    public static final String printerInfo ="printer_info";

    /**
     * Screen, button, power, usb and earphone usage times and counts share this group.
     */
    public static final String lightenTime ="lighten_time";
    public static final String screenClickCounts ="screen_click_counts";
    public static final String buttonLightenTime ="button_lighten_time";
    public static final String powerClickCounts ="power_click_counts";
    public static final String usbCounts ="usb_counts";
    public static final String earphoneCounts ="earphone_counts";
    public static final String accessSite ="access_site";

    /**
     * Every status key ends in _status and is named for one hardware module.
     */
    public static final String printerStatus ="printer_status";
    public static final String pinpadStatus ="pinpad_status";
    public static final String icStatus ="ic_status";
    public static final String magStatus="mag_status";
    public static final String rfStatus="rf_status";
    public static final String samStatus="sam_status";
    public static final String frontcameraStatus ="frontcamera_status";
    public static final String rearcameraStatus ="rearcamera_status";

    /**
     * The constant name and its string value are spelled differently, and only the value acts as
     * the key.
     */
    public static final String bootEntry ="boot_entry";
    public static final String normalShutdownCounts="normal_shoutdown_counts";

    public static final String isDebugState ="is_debug_state";
}

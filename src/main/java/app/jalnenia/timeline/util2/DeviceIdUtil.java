/*
 * Produces a device id once and caches it in app preferences. On first use it reads the Wi-Fi MAC
 * address by a method chosen from the Android API level and hashes it with MD5, or falls back to a
 * random UUID when no address is found. The result is saved, so later calls return it without
 * reading the hardware again. A null from the reader selects the UUID fallback.
 */
package app.jalnenia.timeline.util2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.jalnenia.timeline.data.db.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil{

    /**
     * 获取设备唯一id
     * @param context 上下文
     */
    public static String getDeviceId(Context context) {
        // An empty cached value means no id has been stored yet; any non-empty value is returned
        // as is.
        String macMd5 = AppPreferences.INSTANCE.getMacMd5();
        if(macMd5.isEmpty()){
            String macAddress = getWifiMacAddress(context);
            if(macAddress == null){
                // 如果 macAddress 依旧为 null，则只能生成一个 UUID 作为设备 id
                macAddress = UUID.randomUUID().toString();
            }else{
                // The MAC text is hashed exactly as read, so its letter case and separators feed
                // into the id; the hash is 32 lowercase hex characters.
                macAddress = Md5Util.INSTANCE.md5(macAddress);
            }
            // Storing the id makes it stable across calls; without this a UUID fallback would
            // differ on every call.
            AppPreferences.INSTANCE.setMacMd5(macAddress);
            return macAddress;
        }else{
            return macMd5;
        }
    }



    private static String getWifiMacAddress(Context context) {
        String wifiMac = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Older device , get the WifiInfo details
            wifiMac = getWifiMacBelowMarshmallow(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Read the MAC from the sys file in this range
            wifiMac = readWlan0MacFromSys();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, read the MAC address from the network interface
            wifiMac = readWlan0MacFromInterfaces();
        }
        // Null when the chosen reader found nothing, which sends getDeviceId to the UUID fallback.
        return wifiMac;
    }

    private static String getWifiMacBelowMarshmallow(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiInfo info = null;
        // Any exception from the connection query is swallowed and treated like having no
        // connection info.
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        String address = info.getMacAddress();
        if (!TextUtils.isEmpty(address)) {
            address = address.toUpperCase(Locale.ENGLISH);
        }
        return address;
    }


    /**
     * 读取 /sys/class/net/wlan0/address，其中记录了 MAC 地址信息
     */
    private static String readWlan0MacFromSys(){
        BufferedReader reader = null;
        String mac = null;
        try {
            reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            // Only the first line is taken; a missing or unreadable file leaves mac null.
            mac = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return mac;
    }

    /**
     * 读取网卡 wlan0 的硬件地址
     */
    private static String readWlan0MacFromInterfaces(){
        String mac = null;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0, compared case-insensitively, is used; if none
                // exists mac stays null.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x0A
                        // and 0xFF give "0A:FF:" before the trailing colon is cut.
                        res1.append(String.format("%02X:",b));
                    }
                    // An empty hardware address skips the trim and yields an empty string, not
                    // null.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    mac = res1.toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

}

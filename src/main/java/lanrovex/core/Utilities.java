package lanrovex.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utilities {

    /** The device's IMEI, or "" where the system doesn't give it (no permission, Android 10+). */
    @SuppressWarnings("deprecation")
    public static String imei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** This device's own IPv4 address on its network (no outside service is asked). */
    public static String public_ip() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    /** How long (ms) a student screen waits for the server before it offers a retry. */
    public static long rto() {
        return 20000;
    }

    /** How long (ms) a parent screen waits for the server before it offers a retry. */
    public static long wakturto() {
        return 20000;
    }

    /** A version name as a number to compare, e.g. "1.2.10" gives 1210. */
    public static int ubahangka(String version) {
        String digits = version == null ? "" : version.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return 0;
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Tells the user that a request failed, with the code of the place where it failed. */
    public static void codeerror(Activity activity, String code) {
        new AlertDialog.Builder(activity)
                .setTitle("Informasi")
                .setMessage("Telah terjadi kesalahan. (code:" + code + ")")
                .setPositiveButton("OK", null)
                .show();
    }

    /** Tells the user that the server couldn't answer the request. */
    public static void ErrorMessage(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Informasi")
                .setMessage("Terjadi Kesalahan Pada Server. Silakan coba lagi.")
                .setPositiveButton("OK", null)
                .show();
    }
}

/*
 * Looks for an active VPN-style network interface and shows a warning dialog that cannot be
 * dismissed and ends the process when acknowledged.
 */
package org.tordeza.movie.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.tordeza.movie.R;

public class SecurityCheck {

    public SecurityCheck(Activity activity){

    }


    public boolean isVpnActive(){

        String iface = "";
        try {
            // Only interfaces that are up update iface. A name containing "tun", "ppp" or "pptp",
            // such as "tun0", counts as a VPN. If listing the interfaces fails, the result is
            // false.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    iface = networkInterface.getName();

                if ( iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        return false;

    }

    public void showWarningDialog(Activity activity, String title , String message){

        // The dialog cannot be cancelled, so its button is the only way out. The button calls
        // System.exit(0), which ends the process.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("باشه", (dialog, which) -> {
                    System.exit(0);
                    activity.finish();
                })
                .setCancelable(false)
                .show();
    }

}

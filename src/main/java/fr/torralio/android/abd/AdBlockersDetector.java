/*
 * Checks two sources in turn, the installed packages and then the system hosts file, and stops at
 * the first find. The caller passes an Info, and a find fills it with the kind and its details;
 * when nothing is found the Info is left as it was. The hosts check is split in two: the line scan
 * takes any reader, and the file-reading wrapper owns opening, closing and read failures.
 */
package fr.torralio.android.abd;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Detects ad blockers on the device: an installed ad-blocking app, or an ad-serving host sent to a
 * loopback address in the system hosts file.
 */
public class AdBlockersDetector {

    /**
     * The kinds of detection. {@link DialogBuilder} mails the ordinal, so new kinds go at the end.
     */
    public enum Type {
        /** an installed ad-blocking app; the details hold its package name */
        PACKAGE,
        /** an ad-serving host sent to a loopback address; the details hold the hosts file line */
        HOSTS
    }

    /**
     * What a detection found.
     */
    public static class Info {
        /**
         * Null until a find sets it; a search that finds nothing never clears an earlier value.
         */
        public Type type;
        public String details;
    }

    /* Package names of ad-blocking apps. */
    private static final String[] adBlockerPackages = new String[]{
            "org.adaway",
            "org.blokada.alarm",
            "com.adblockplus.android",
            "com.bigtincan.android.adfree",
            "de.ub0r.android.adBlock",
            "com.jrummy.apps.ad.blocker",
    };

    /* Ad-serving hosts that ad blockers send nowhere. */
    private static final List<String> adHosts = Arrays.asList(
            "ad.doubleclick.net",
            "googleads.g.doubleclick.net",
            "pagead2.googlesyndication.com",
            "admob.com");

    /**
     * Opened again on every hosts check; nothing read from it is cached.
     */
    private static final String hostsFile = "/system/etc/hosts";

    /**
     * Used only to reach the package manager.
     */
    private final Context context;

    public AdBlockersDetector(Context context) {
        this.context = context;
    }

    /**
     * Looks for an ad blocker.
     *
     * @param info filled with the kind and the details of the first find
     * @return true iff an ad blocker was found
     */
    public boolean detectAdBlockers(Info info) {
        // The || short-circuits, so the hosts file is read only when no listed package is
        // installed, and a device with both reports PACKAGE.
        return detectPackages(info) || detectHosts(info);
    }

    private boolean detectPackages(Info info) {
        PackageManager packageManager = context.getPackageManager();
        // Array order decides which package is reported when several are installed.
        for (String packageName : adBlockerPackages) {
            try {
                // Only the exception matters here: it means not installed, and the returned
                // PackageInfo is ignored.
                packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException notInstalled) {
                continue;
            }
            info.type = Type.PACKAGE;
            info.details = packageName;
            return true;
        }
        return false;
    }

    private boolean detectHosts(Info info) {
        // try-with-resources closes the reader on every path; a missing file arrives as
        // FileNotFoundException, which is an IOException, so it lands in the catch too.
        try (BufferedReader reader = new BufferedReader(new FileReader(hostsFile))) {
            // A read error thrown by the line scan is caught the same way, so this method never
            // throws.
            return detectHosts(info, reader);
        } catch (IOException unreadable) {
            // no hosts file to read: nothing found there
            return false;
        }
    }

    /**
     * Looks for an ad-serving host sent to a loopback address in the lines of a hosts file.
     */
    static boolean detectHosts(Info info, BufferedReader hosts) throws IOException {
        String line;
        // Lines are taken in file order and the first matching line wins.
        while ((line = hosts.readLine()) != null) {
            // address, then host names; '#' starts a comment
            String[] parts = line.replaceFirst("#.*", "").trim().split("\\s+");
            if (parts.length < 2 || !(parts[0].startsWith("127.") || parts[0].equals("::1"))) {
                continue;
            }
            for (int i = 1; i < parts.length; i++) {
                // Names are lowercased and must equal a listed host exactly; a subdomain of a
                // listed host does not match.
                if (adHosts.contains(parts[i].toLowerCase())) {
                    info.type = Type.HOSTS;
                    // The raw line is kept, with its tabs and comment.
                    info.details = line;
                    return true;
                }
            }
        }
        return false;
    }
}

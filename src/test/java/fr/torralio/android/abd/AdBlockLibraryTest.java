/*
 * Exercises the ad-blocker detector, the dialog builder, the connection detector and the mail and
 * settings helpers, with MainActivity as the host wherever a real activity is needed. Each test
 * sets up its inputs through Robolectric shadows (installed packages, an executor, the main
 * looper, the log) and reads its results back through the same shadows.
 */
package fr.torralio.android.abd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.decryptstringmanager.DecryptString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import shake.screen.on.off.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdBlockLibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs MainActivity through create, start and resume, so dialogs and started activities have a
     * live window and can be read back.
     */
    private Activity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads back the message the dialog was built with.
     */
    private static String mensagem(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void detectsAnInstalledAdBlockerAndNothingOnACleanDevice() {
        AdBlockersDetector.Info info = new AdBlockersDetector.Info();
        assertFalse(new AdBlockersDetector(app).detectAdBlockers(info));
        // A search that finds nothing leaves the Info untouched.
        assertNull(info.type);

        PackageInfo adBlocker = new PackageInfo();
        adBlocker.packageName = "com.adblockplus.android";
        // After this getPackageInfo finds the package, so the package check succeeds before the
        // hosts file is read.
        shadowOf(app.getPackageManager()).installPackage(adBlocker);
        assertTrue(new AdBlockersDetector(app).detectAdBlockers(info));
        assertEquals(AdBlockersDetector.Type.PACKAGE, info.type);
        assertEquals("com.adblockplus.android", info.details);
    }

    @Test
    public void detectsAnAdHostSentToLoopbackInTheHostsFile() throws IOException {
        AdBlockersDetector.Info info = new AdBlockersDetector.Info();
        // Each line fails for a different reason: it is commented out, its address is not
        // loopback, or it is loopback with no ad host.
        String naoBloqueia = "# 127.0.0.1 ad.doubleclick.net\n10.0.0.1 ad.doubleclick.net\n127.0.0.1 localhost\n";
        assertFalse(AdBlockersDetector.detectHosts(info, new BufferedReader(new StringReader(naoBloqueia))));

        // The added line mixes a tab, upper case and a trailing comment; it still matches, and
        // details keep it as written.
        String bloqueia = naoBloqueia + "127.0.0.1\tlocalhost.ads AD.DoubleClick.net # ads\n";
        assertTrue(AdBlockersDetector.detectHosts(info, new BufferedReader(new StringReader(bloqueia))));
        assertEquals(AdBlockersDetector.Type.HOSTS, info.type);
        assertEquals("127.0.0.1\tlocalhost.ads AD.DoubleClick.net # ads", info.details);
    }

    @Test
    public void dialogShowsTheDefaultMessageWithTheBuyTextOnlyWithABuyListener() {
        Activity activity = activity();
        // Both texts come from resources, so the test follows any change to their wording.
        String padrao = activity.getString(R.string.f6e4e8f9d);
        String compra = activity.getString(R.string.f3b4dfde2);

        assertEquals(padrao, mensagem((AlertDialog) new DialogBuilder(activity).show()));
        DialogBuilder comCompra = new DialogBuilder(activity).setBuyButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // With a buy listener the buy text is appended directly to the default message.
        assertEquals(padrao + compra, mensagem((AlertDialog) comCompra.show()));
        // A message set by hand replaces both texts.
        assertEquals("custom", mensagem((AlertDialog) new DialogBuilder(activity).setMessage("custom").show()));
    }

    @Test
    public void contactWithNoAddressOnlyLogs() {
        // The cast selects the String overload of setContactButton.
        AlertDialog dialog = (AlertDialog) new DialogBuilder(activity()).setContactButton((String) null).show();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs whatever the click posted before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry, a warning, is logged under that tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DecryptString.decryptString("ea769308475157bcf5f0ad4c2452f377"));
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
    }

    @Test
    public void asyncDetectionHandsTheResultToTheCallback() {
        // Makes AsyncTask work run inline on the calling thread, so only the delivery of the
        // result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final List<Boolean> resultados = new ArrayList<>();
        new InternetConnectionDetector().detectConnection(new InternetConnectionDetector.Callback() {
            @Override
            public void onResult(boolean hasInternetConnection) {
                resultados.add(hasInternetConnection);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        List<Boolean> esperado = new ArrayList<>();
        // Compared with the synchronous result, so the test holds online and offline alike and
        // also checks that the callback fires exactly once.
        esperado.add(new InternetConnectionDetector().detectConnection());
        assertEquals(esperado, resultados);
    }

    @Test
    public void toolsStartTheMailAndSettingsIntents() {
        Activity activity = activity();
        // The address, subject and body carry &, @, a space and ?, which must arrive
        // percent-encoded as %26, %40, %20 and %3F.
        Tools.sendEmail(activity, "title", "a&b@x.fr", "sub ject", "body?");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DecryptString.decryptString("e42cdd74c5e283dca72db89f65fc18de9c09dae47a0cb83fd940b4c1d4cc9a48"), email.getAction());
        assertEquals(DecryptString.decryptString("6d42848168eb047f7418daf76a89541f") + "a%26b%40x.fr"
                + DecryptString.decryptString("5c0bd9f6e85ef2d7f135a153bff81b56") + "sub%20ject"
                + DecryptString.decryptString("084c6d68b7a1a140bb34587d057a1798") + "body%3F", email.getDataString());

        Tools.openAppSettings(activity, "shake.screen.on.off");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(DecryptString.decryptString("e42cdd74c5e283dca72db89f65fc18de56212e88e2efc5dfd3ed4e3823896c55"), settings.getAction());
        // The settings intent's data is the package name wrapped as a scheme-specific part.
        assertEquals(Uri.fromParts(DecryptString.decryptString("021702e0f7275a56aa94d5261b4a88e1"), "shake.screen.on.off", null), settings.getData());
    }
}

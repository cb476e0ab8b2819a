/*
 * Checks AppHelper's package queries, intent helpers and stream reading against a package manager
 * the test fills in.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void packageChecksContextsAndInstallTimes() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        other.firstInstallTime = 1234L;
        // The package manager knows com.other only after this install.
        shadowOf(app.getPackageManager()).installPackage(other);
        // A null context or an empty package name reports not installed instead of throwing.
        assertFalse(AppHelper.isPackageInstalled(null, "com.other"));
        assertFalse(AppHelper.isPackageInstalled(app, ""));
        // A package context exists for the app's own package. It is null for an unknown package
        // and for a null context.
        assertNotNull(AppHelper.createPackageContextOrNull(app, app.getPackageName()));
        assertNull(AppHelper.createPackageContextOrNull(app, "com.none"));
        assertNull(AppHelper.createPackageContextOrNull(null, "com.other"));
        // The install time comes from PackageInfo.firstInstallTime, and an unknown package gives
        // 0.
        assertEquals(1234L, AppHelper.getFirstInstallTime(app, "com.other"));
        assertEquals(0L, AppHelper.getFirstInstallTime(app, "com.none"));
    }

    @Test
    public void noActivityStartsForNoIntent() {
        // A null intent is ignored rather than thrown on.
        AppHelper.startActivitySafely(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void detailIntentsNameThePackage() {
        // With false as the last argument, the detail intent's data is just the package name.
        assertEquals("com.other", AppHelper.buildDetailIntent(app, "com.other", false).getDataString());
    }

    @Test
    public void streamsReadToStrings() {
        StringBuilder text = new StringBuilder();
        // Builds over 3000 characters of numbered lines, so the read must keep every character and
        // newline of a long input.
        while (text.length() < 3000) {
            text.append("line ").append(text.length()).append('\n');
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        assertEquals(text.toString(), AppHelper.readStreamToString(new ByteArrayInputStream(bytes)));
    }
}

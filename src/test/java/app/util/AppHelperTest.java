package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(AppHelper.isPackageInstalled(app, "com.other"));
        assertFalse(AppHelper.isPackageInstalled(app, "com.none"));
        assertFalse(AppHelper.isPackageInstalled(null, "com.other"));
        assertFalse(AppHelper.isPackageInstalled(app, ""));
        assertNotNull(AppHelper.createPackageContextOrNull(app, app.getPackageName()));
        assertNull(AppHelper.createPackageContextOrNull(app, "com.none"));
        assertNull(AppHelper.createPackageContextOrNull(null, "com.other"));
        assertEquals(1234L, AppHelper.getFirstInstallTime(app, "com.other"));
        assertEquals(0L, AppHelper.getFirstInstallTime(app, "com.none"));
    }

    @Test
    public void activitiesStartSafely() {
        AppHelper.startActivitySafely(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHelper.startActivitySafely(app, view);
        assertEquals(view, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void marketAndDetailIntentsAreNullWhenTheNetworkCheckFails() {
        assertNull(AppHelper.getMarketIntent(app, "com.other"));
        assertNull(AppHelper.buildDetailIntent(app, "com.other", true));
        assertEquals("com.other", AppHelper.buildDetailIntent(app, "com.other", false).getDataString());
        Intent market = AppHelper.buildMarketIntent(app, "com.other", false);
        assertEquals("com.otherlanbevan_sunswipe", market.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, market.getFlags());
    }

    @Test
    public void streamsReadToStringsAndMd5FailsWithoutItsAlgorithmName() {
        StringBuilder text = new StringBuilder();
        while (text.length() < 3000) {
            text.append("line ").append(text.length()).append('\n');
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        assertEquals(text.toString(), AppHelper.readStreamToString(new ByteArrayInputStream(bytes)));
        assertThrows(NullPointerException.class, () -> AppHelper.getMD5String("x"));
    }
}

/*
 * Checks that DialogController keeps at most one dialog on screen under Robolectric. Two
 * showDialog calls in a row must show a single dialog, and dismissDialog must hide it. A later
 * showDialog must bring back that same Dialog object rather than build a new one. The click
 * callbacks stay empty because no button is ever pressed.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogControllerTest {
    @Test
    public void showsOneDialogNeverTwiceAtOnceAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogController controller = new DialogController(activity) {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        };
        controller.showDialog();
        controller.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // getShownDialogs counts every dialog ever shown, so a count of 1 proves the second
        // showDialog built nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        controller.dismissDialog();
        assertFalse(dialog.isShowing());
        controller.showDialog();
        assertTrue(dialog.isShowing());
        // Equality with the earlier dialog shows that reopening reuses it.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}

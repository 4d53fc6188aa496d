/*
 * Robolectric test of the text screen: it opens the screen through Screens.open and checks that
 * all five text views show the starting text, with the first four glowing and animated and the
 * fifth plain. It then types into the screen's dialog twice, once confirming and once cancelling.
 * The type helper taps the screen, fills the dialog's edit field, presses a button and idles the
 * main looper, so assertShows reads settled views. The shared static MainActivity.displayText is
 * checked after each step and after back.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovel.torch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    /**
     * Order matters: the test expects the first four ids to glow and the last one to stay plain.
     */
    private static final int[] VIEWS = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5};

    private static void assertShows(TextActivity screen, String text) {
        for (int id : VIEWS)
            assertEquals(text, ((TextView) screen.findViewById(id)).getText().toString());
    }

    /** Taps the screen, types into the dialog it opens and presses one of its buttons. */
    private static void type(TextActivity screen, String text, int button) {
        screen.findViewById(R.id.my_view).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.edittext)).setText(text);
        input.getButton(button).performClick();
        // Without idling, work that the button's handler posts to the main looper may not have run
        // when the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTypedTextShowsInAllFiveViewsUntilBack() {
        ActivityController<TextActivity> controller = Screens.open(R.id.button_text, TextActivity.class);
        TextActivity screen = controller.get();
        assertShows(screen, "Hello");
        for (int i = 0; i < 4; i++) {
            TextView glow = screen.findViewById(VIEWS[i]);
            assertNotNull(glow.getPaint().getMaskFilter());
            assertNotNull(glow.getAnimation());
        }
        TextView plain = screen.findViewById(R.id.tv5);
        assertNull(plain.getPaint().getMaskFilter());
        assertNull(plain.getAnimation());

        type(screen, "Party", DialogInterface.BUTTON_POSITIVE);
        assertShows(screen, "Party");
        assertEquals("Party", MainActivity.displayText);

        // The negative button must leave both the views and the shared text at the last confirmed
        // value, "Party".
        type(screen, "Other", DialogInterface.BUTTON_NEGATIVE);
        assertShows(screen, "Party");
        assertEquals("Party", MainActivity.displayText);

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // After back, the shared text must read "Hello" again, the same value shown when the
        // screen opened.
        assertEquals("Hello", MainActivity.displayText);
        controller.pause().stop().destroy();
    }
}

package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {
    @Test
    public void aClickWithin500msOfTheLastIsRefusedAndRestartsTheWait() {
        AppHelper.lastClickTime = System.currentTimeMillis() - 600;
        assertTrue(AppHelper.isClickAllowed());
        assertFalse(AppHelper.isClickAllowed());

        AppHelper.lastClickTime = System.currentTimeMillis() - 300;
        assertFalse(AppHelper.isClickAllowed());
        // The refused tap counts as the last one, so 300 ms before it no longer lets the next through.
        AppHelper.lastClickTime -= 300;
        assertFalse(AppHelper.isClickAllowed());
        AppHelper.lastClickTime -= 500;
        assertTrue(AppHelper.isClickAllowed());
    }
}

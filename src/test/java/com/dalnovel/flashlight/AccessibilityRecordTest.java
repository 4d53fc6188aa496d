/*
 * Checks under Robolectric that the compat setters reach a real record. After setting 120 and 480,
 * the record must report those maxima, which holds only if IMPL is Api15Impl or later on the
 * emulated level.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityRecordTest {

    @Test
    public void setsTheMaxScrollOfARecord() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        AccessibilityRecordCompat.setMaxScrollX(record, 120);
        AccessibilityRecordCompat.setMaxScrollY(record, 480);
        assertEquals(120, record.getMaxScrollX());
        assertEquals(480, record.getMaxScrollY());
    }
}

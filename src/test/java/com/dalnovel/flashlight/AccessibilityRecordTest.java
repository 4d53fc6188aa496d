package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;

import android.support.v4.i.a.f;
import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityRecordTest {

    @Test
    public void setsTheMaxScrollOfARecord() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        f.a(record, 120);
        f.b(record, 480);
        assertEquals(120, record.getMaxScrollX());
        assertEquals(480, record.getMaxScrollY());
    }
}

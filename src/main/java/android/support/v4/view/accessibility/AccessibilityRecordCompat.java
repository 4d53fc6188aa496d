/*
 * Sets the maximum horizontal and vertical scroll of an accessibility record through a helper
 * picked once in IMPL by platform level. The static setters only forward to IMPL, so below level
 * 15 the call is dropped and the record keeps its values, while Api15Impl and its subclass write
 * the values to the record. Instance equality and hash depend only on the record field.
 */
package android.support.v4.view.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
	static class BaseImpl {
		public void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {

		}

		public void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {

		}
	}

	/**
	 * Calls the record's own setters, which the platform offers from level 15, so it must only be
	 * chosen on such devices.
	 */
	static class Api15Impl extends BaseImpl {
		@Override
		public void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
			record.setMaxScrollX(maxScrollX);
		}

		@Override
		public void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
			record.setMaxScrollY(maxScrollY);
		}
	}

	/**
	 * Adds nothing, so level 16 and up behave as level 15.
	 */
	static class Api16Impl extends Api15Impl {

	}

	private AccessibilityRecord record;

	/**
	 * Chosen once at class load: level 16 and up gets Api16Impl, 15 gets Api15Impl, anything lower
	 * gets BaseImpl, whose calls do nothing.
	 */
	private static final BaseImpl IMPL = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? new Api16Impl()
			: ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? new Api15Impl() : new BaseImpl());

	public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
		IMPL.setMaxScrollX(record, maxScrollX);
	}

	public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
		IMPL.setMaxScrollY(record, maxScrollY);
	}

	@Deprecated
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AccessibilityRecordCompat other = (AccessibilityRecordCompat) obj;
		// Two null records count as equal; otherwise the wrapped record's equals decides.
		if (record == null) {
			if (other.record != null)
				return false;
		} else if (!record.equals(other.record))
			return false;
		return true;
	}

	@Deprecated
	@Override
	public int hashCode() {
		return record == null ? 0 : record.hashCode();
	}
}

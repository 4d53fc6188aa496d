package android.support.v4.i.a;

import android.os.Build;
import android.view.accessibility.AccessibilityRecord;

/**
 * Picks one implementation per platform level once, so callers never branch on the SDK version
 * themselves.
 */
public class f {
	static class c {
		/**
		 * Does nothing on this base level, so on older platforms the max scroll value is silently
		 * dropped.
		 */
		public void a(AccessibilityRecord record, int maxScrollX) {

		}

		public void b(AccessibilityRecord record, int maxScrollY) {

		}
	}

	static class a extends c {
		@Override
		public void a(AccessibilityRecord record, int maxScrollX) {
			record.setMaxScrollX(maxScrollX);
		}

		@Override
		public void b(AccessibilityRecord record, int maxScrollY) {
			record.setMaxScrollY(maxScrollY);
		}
	}

	static class b extends a {

	}

	private AccessibilityRecord b;

	/**
	 * Chosen once at class load: level 16 and up gets b, 15 gets a, anything lower gets c, whose
	 * calls do nothing.
	 */
	private static final c a = (Build.VERSION.SDK_INT >= 16) ? new b()
			: ((Build.VERSION.SDK_INT >= 15) ? new a() : new c());

	public static void a(AccessibilityRecord record, int maxScrollX) {
		a.a(record, maxScrollX);
	}

	public static void b(AccessibilityRecord record, int maxScrollY) {
		a.b(record, maxScrollY);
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
		f other = (f) obj;
		// Two instances with a null record are equal; this must agree with hashCode returning 0
		// for null.
		if (b == null) {
			if (other.b != null)
				return false;
		} else if (!b.equals(other.b))
			return false;
		return true;
	}

	@Deprecated
	@Override
	public int hashCode() {
		return b == null ? 0 : b.hashCode();
	}
}

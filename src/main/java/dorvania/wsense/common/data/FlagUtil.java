/*
 * Tests whether every bit of mask is also set in flags.
 */
package dorvania.wsense.common.data;

public final class FlagUtil {
	public static boolean matchesMask(int flags, int mask) {
		return (flags & mask) == mask;
	}
}

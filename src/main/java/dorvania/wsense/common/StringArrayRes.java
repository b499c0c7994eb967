package dorvania.wsense.common;

/**
 * 文本字串数组参数常量类（类名构成说明：String的数组资源）
 */
public final class StringArrayRes {
	/** 字串数组ID */
	public static final int stringArrayId = 2131165184;
}

package dorvania.wsense.common;

/**
 * 文本字串数组参数常量类
 */
public final class StringArrayRes {
	/** 字串数组ID */
	public static final int stringArrayId = 2131165184;
}

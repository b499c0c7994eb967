package dorvania.wsense.common;

/**
 * 其他资源参数常量类（类名构成说明：杂项资源）
 */
public final class MiscRes {
	/** 其他资源ID */
	public static final int resourceId = 2131361838;
}

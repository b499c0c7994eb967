package dorvania.wsense.common;

/**
 * 其他资源参数常量类
 */
public final class MiscRes {
	/** 其他资源ID */
	public static final int resourceId = 2131361838;
}

package dorvania.wsense.common;

/**
 * 整数值参数常量类
 */
public final class IntegerRes {
	/** 整数ID */
	public static final int integerId = 2131296256;
}

package dorvania.wsense.common;

/**
 * 不含条目的资源常量类
 */
public final class EmptyRes {
}

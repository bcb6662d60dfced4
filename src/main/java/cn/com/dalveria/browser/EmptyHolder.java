package cn.com.dalveria.browser;

/**
 * It has no fields or methods and carries no behaviour.
 */
public final class EmptyHolder {
}

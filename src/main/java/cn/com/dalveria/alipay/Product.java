/*
 * Holds one purchasable item's id, yearly and monthly price arrays, title and description, keeping
 * the arrays it is given rather than copies.
 */
package cn.com.dalveria.alipay;

/** 可购买的产品：id 即服务端的 prdID，也是 Power<id> 的权限类型。 */
final class Product {
	final int id;
	/** 每年价格（元） */
	final int[] prices;
	/** 按月的价格，界面不显示 */
	final int[] monthPrices;
	final String title;
	final String description;

	Product(int id, int[] prices, int[] monthPrices, String title, String description) {
		this.id = id;
		this.prices = prices;
		this.monthPrices = monthPrices;
		this.title = title;
		this.description = description;
	}
}

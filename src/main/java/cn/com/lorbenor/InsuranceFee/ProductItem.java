/*
 * Holds one row of the advice plan: the picked product, its term, payout and payment-period texts,
 * two rates, a count, the computed amounts, and a flag for whether a product has been chosen.
 */
package cn.com.lorbenor.InsuranceFee;

import cn.com.dalveria.dao.InsuranceProduct;

public final class ProductItem {
    final ActInsureAdviseMake owner;
    String periodText;
    String payText;
    String payTermText;
    double baseRate;
    double unitRate;
    int count;
    public int index;
    public Double sumInsured;
    public Double annualPremium;
    public Double extraAmount;
    public int sequence;
    public String productName;
    public String summary;
    public boolean selected;
    public InsuranceProduct product;

    public ProductItem(ActInsureAdviseMake owner) {
        this.owner = owner;
        // The texts start empty rather than null, so they print as blanks in the row summary.
        this.periodText = "";
        this.payText = "";
        this.payTermText = "";
        this.selected = false;
    }
}

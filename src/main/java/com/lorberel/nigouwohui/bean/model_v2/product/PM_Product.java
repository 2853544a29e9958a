/*
 * Holds the summary of one product as a mutable Serializable bean; RPC_ModelProduct carries these
 * in a list. Unlike PDM_ProductDetails, it keeps the comment count, the discount and all prices as
 * Strings, so arithmetic or sorting needs parsing by the caller. A plain string comparison would
 * order "10" before "9". Each accessor touches only its own field, list setters store the
 * reference they are given, and getters return it unchanged.
 */
package com.lorberel.nigouwohui.bean.model_v2.product;

import com.lorberel.nigouwohui.bean.model_v2.BeansRuleEntity;
import com.lorberel.nigouwohui.bean.model_v2.order.PointsRuleEntity;

import java.io.Serializable;
import java.util.List;

public class PM_Product implements Serializable {
    /**
     * 1. Product.commentcount - 产品评论数 <br/>
     * 2. Product.discount (string) - 产品折扣 <br/>
     * 3. Product.hasBeansRule (boolean) - 产品是否有赠送麦粒规则 <br/>
     * 4. Product.hasPointsRule (boolean) - 产品是否有赠送积分规则 <br/>
     * 5. Product.hasStock (boolean) - 产品是否有库存 <br/>
     * 6. Product.id (number) - 产品ID <br/>
     * 7. Product.marketprice (string) - 产品市场价格 <br/>
     * 8. Product.name (string) - 产品名称 <br/>
     * 9. Product.pic (string) - 产品图片地址 <br/>
     * 10. Product.rankprice (string) - 会员价 <br/>
     * 11. Product.saleprice (string) - 销售价格 <br/>
     * 12. Product.sku (string) - 产品序列号 <br/>
     * 13. Product.BeansRule (array) - 产品赠送麦粒规则 <br/>
     * 14. Product.PointsRule (array) - 产品赠送积分规则 <br/>
     */

    private String commentCount;
    /**
     * discount is a String here but an int in PDM_ProductDetails, so copying it across needs a
     * parse. A parse such as Integer.parseInt throws NumberFormatException on text that is not a
     * whole number.
     */
    private String discount;
    /**
     * The flags are stored apart from BeansRule and PointsRule, and no setter changes one when the
     * other changes.
     */
    private boolean hasBeansRule;
    private boolean hasPointsRule;
    private boolean hasStock;
    /**
     * id defaults to 0 until setId is called, so a reader cannot tell an unset id from a real id
     * of 0.
     */
    private int id;
    private String marketprice;
    private String name;
    private String pic;
    /**
     * RankPrice is a String like the other prices here, while PDM_ProductDetails holds RankPrice
     * as a double. The same name therefore carries a different type in the two beans.
     */
    private String RankPrice;
    private String saleprice;
    private String sku;
    private List<BeansRuleEntity> BeansRule;
    private List<PointsRuleEntity> PointsRule;

    public List<BeansRuleEntity> getBeansRule() {
        return BeansRule;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public List<PointsRuleEntity> getPointsRule() {
        return PointsRule;
    }

    public String getRankPrice() {
        return RankPrice;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public String getSku() {
        return sku;
    }

    public boolean isHasBeansRule() {
        return hasBeansRule;
    }

    public boolean isHasPointsRule() {
        return hasPointsRule;
    }

    public boolean isHasStock() {
        return hasStock;
    }

    public void setBeansRule(List<BeansRuleEntity> BeansRule) {
        this.BeansRule = BeansRule;
    }

    public void setCommentCount(String commentcount) {
        this.commentCount = commentcount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setHasBeansRule(boolean hasBeansRule) {
        this.hasBeansRule = hasBeansRule;
    }

    public void setHasPointsRule(boolean hasPointsRule) {
        this.hasPointsRule = hasPointsRule;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPointsRule(List<PointsRuleEntity> PointsRule) {
        this.PointsRule = PointsRule;
    }

    public void setRankPrice(String RankPrice) {
        this.RankPrice = RankPrice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}

/*
 * Holds the full detail record of one product as a mutable bean. It keeps scalar fields, min/max
 * price pairs, one comment, property rows, bonus rule lists and a map of PDM_SkuData entries. Each
 * accessor only reads or writes its own field, so no method depends on another and calls may come
 * in any order. Setters keep the list or map reference passed in without copying it, and getters
 * return that same reference, so edits made through either side show up in this object. The four
 * nested classes are static and themselves Serializable, so each can be built without an outer
 * instance.
 */
package com.lorberel.nigouwohui.bean.model_v2.product;

import com.lorberel.nigouwohui.bean.model_v2.BeansRuleEntity;
import com.lorberel.nigouwohui.bean.model_v2.order.PointsRuleEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 产品详细信息
 */

public class PDM_ProductDetails implements Serializable {

    /**
     * HasFav is a String, not a boolean like the has* flags below, so no true/false meaning is
     * enforced here and the reader must interpret the text.
     */
    private String HasFav;
    private String ParameterRule;
    /**
     * RankPrice is a single double that sits beside the min/max pair in defaultRankPrice. Nothing
     * here derives one from the other, so each must be set on its own.
     */
    private double RankPrice;
    private CommentEntity comment;
    private int commentCount;
    private DefaultPriceEntity defaultPrice;
    private DefaultRankPriceEntity defaultRankPrice;
    /**
     * discount is an int here, while PM_Product keeps discount as a String, so moving a value
     * between the two beans needs a parse or a format.
     */
    private int discount;
    private int favId;
    /**
     * Each has* flag is set separately from BeansRule, PointsRule, sku and skuData. No method here
     * updates a flag when its list or map changes, so hasBeansRule can stay false beside a
     * non-empty BeansRule unless the caller sets both.
     */
    private boolean hasBeansRule;
    private boolean hasPointsRule;
    private boolean hasSKU;
    private boolean hasStock;
    private int id;
    /**
     * leftTime is kept as raw text, and no parsing or unit is applied to it here.
     */
    private String leftTime;
    private double marketprice;
    private String name;
    private String pic;
    /**
     * ruleProportion is a String, so any ratio it carries must be parsed by whoever reads it.
     */
    private String ruleProportion;
    private double saleprice;
    private String sku;
    private String xmltext;
    private List<BeansRuleEntity> BeansRule;
    private List<String> bigPic;
    private List<PointsRuleEntity> PointsRule;
    private List<ProductPropertyEntity> productProperty;

    /**
     * Each String key maps to one PDM_SkuData entry. Nothing checks a key against that entry's own
     * sku field, and the map stays null until setSkuData is called.
     */
    private Map<String, PDM_SkuData> skuData;
    /**
     * The element type is the wildcard List<?>, so callers can read entries only as Object and
     * cannot add anything except null through this reference.
     */
    private List<?> discountRule;

    public List<BeansRuleEntity> getBeansRule() {
        return BeansRule;
    }

    public List<String> getBigPic() {
        return bigPic;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public DefaultPriceEntity getDefaultPrice() {
        return defaultPrice;
    }

    public DefaultRankPriceEntity getDefaultRankPrice() {
        return defaultRankPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public List<?> getDiscountRule() {
        return discountRule;
    }

    public int getFavId() {
        return favId;
    }

    public String getHasFav() {
        return HasFav;
    }

    public int getId() {
        return id;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public double getMarketprice() {
        return marketprice;
    }

    public String getName() {
        return name;
    }

    public String getParameterRule() {
        return ParameterRule;
    }

    public String getPic() {
        return pic;
    }

    public List<PointsRuleEntity> getPointsRule() {
        return PointsRule;
    }

    public List<ProductPropertyEntity> getProductProperty() {
        return productProperty;
    }

    public double getRankPrice() {
        return RankPrice;
    }

    public String getRuleProportion() {
        return ruleProportion;
    }

    public double getSaleprice() {
        return saleprice;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the live map, or null if it was never set. A get on a key that is absent from the
     * map yields null, so callers that look up a chosen SKU must handle both cases.
     */
    public Map<String, PDM_SkuData> getSkuData() {
        return skuData;
    }

    public String getXmltext() {
        return xmltext;
    }

    /**
     * Reads false until setHasBeansRule is called, because a Java boolean field defaults to false;
     * the other has* getters behave the same way.
     */
    public boolean isHasBeansRule() {
        return hasBeansRule;
    }

    public boolean isHasPointsRule() {
        return hasPointsRule;
    }

    public boolean isHasSKU() {
        return hasSKU;
    }

    public boolean isHasStock() {
        return hasStock;
    }

    public void setBeansRule(List<BeansRuleEntity> BeansRule) {
        this.BeansRule = BeansRule;
    }

    public void setBigPic(List<String> bigpic) {
        this.bigPic = bigpic;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public void setCommentCount(int commentcount) {
        this.commentCount = commentcount;
    }

    public void setDefaultPrice(DefaultPriceEntity defaultprice) {
        this.defaultPrice = defaultprice;
    }

    public void setDefaultRankPrice(DefaultRankPriceEntity defaultrankprice) {
        this.defaultRankPrice = defaultrankprice;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountRule(List<?> discountRule) {
        this.discountRule = discountRule;
    }

    public void setFavId(int favid) {
        this.favId = favid;
    }

    public void setHasBeansRule(boolean hasBeansRule) {
        this.hasBeansRule = hasBeansRule;
    }

    public void setHasFav(String HasFav) {
        this.HasFav = HasFav;
    }

    public void setHasPointsRule(boolean hasPointsRule) {
        this.hasPointsRule = hasPointsRule;
    }

    public void setHasSKU(boolean hasSKU) {
        this.hasSKU = hasSKU;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setMarketprice(double marketprice) {
        this.marketprice = marketprice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameterRule(String ParameterRule) {
        this.ParameterRule = ParameterRule;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPointsRule(List<PointsRuleEntity> PointsRule) {
        this.PointsRule = PointsRule;
    }

    public void setProductProperty(List<ProductPropertyEntity> productProperty) {
        this.productProperty = productProperty;
    }

    public void setRankPrice(double RankPrice) {
        this.RankPrice = RankPrice;
    }

    public void setRuleProportion(String ruleProportion) {
        this.ruleProportion = ruleProportion;
    }

    public void setSaleprice(double saleprice) {
        this.saleprice = saleprice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuData(Map<String, PDM_SkuData> skuData) {
        this.skuData = skuData;
    }

    public void setXmltext(String xmltext) {
        this.xmltext = xmltext;
    }

    /**
     * Only one comment is held, while commentCount is a separate int. Nothing ties the two
     * together, so a count of 0 may sit beside a non-null comment.
     */
    public static class CommentEntity implements Serializable {

        private int Score;
        private String commoncontent;
        private String commontime;
        private String name;
        private List<String> imagelist;

        public String getCommoncontent() {
            return commoncontent;
        }

        public String getCommontime() {
            return commontime;
        }

        public List<String> getImagelist() {
            return imagelist;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return Score;
        }

        public void setCommoncontent(String commoncontent) {
            this.commoncontent = commoncontent;
        }

        public void setCommontime(String commontime) {
            this.commontime = commontime;
        }

        public void setImagelist(List<String> imagelist) {
            this.imagelist = imagelist;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }
    }

    /**
     * Price bounds are held as doubles. Nothing checks that minPrice <= maxPrice, so the order of
     * the setter calls does not matter and a reversed pair is kept as given.
     */
    public static class DefaultPriceEntity implements Serializable {

        private double maxPrice;
        private double minPrice;

        public double getMaxPrice() {
            return maxPrice;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMaxPrice(double maxprice) {
            this.maxPrice = maxprice;
        }

        public void setMinPrice(double minprice) {
            this.minPrice = minprice;
        }
    }

    /**
     * Has the same min/max shape as DefaultPriceEntity but with int fields, so only whole values
     * fit. A bound such as 12.5 cannot be stored here unless the caller first converts it to 12 or
     * 13.
     */
    public static class DefaultRankPriceEntity implements Serializable {

        private int maxPrice;
        private int minPrice;

        public int getMaxPrice() {
            return maxPrice;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public void setMaxPrice(int maxprice) {
            this.maxPrice = maxprice;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }
    }

    /**
     * Holds one key/value row of product properties. The id, key and value are set separately, and
     * nothing checks for duplicate keys across the rows in productProperty.
     */
    public static class ProductPropertyEntity implements Serializable {

        private int id;
        private String key;
        private String value;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

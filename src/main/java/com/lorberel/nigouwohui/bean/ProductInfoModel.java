/*
 * Holds one product record behind a single product property, with the record itself in the nested
 * ProductInfo bean. Both levels implement Serializable, so a whole ProductInfoModel can go through
 * Java serialization only if every object it reaches is serializable too, including each
 * ProductPropertyEntity in productProperty. No method does more than read or write one field, so
 * callers must handle null values and unparsed text themselves.
 */
package com.lorberel.nigouwohui.bean;

import com.lorberel.nigouwohui.bean.model_v2.product.PDM_ProductDetails.ProductPropertyEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfoModel implements Serializable {


    /**
     * Null until setProduct is called; getProduct returns it as is.
     */
    private ProductInfo product;

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }




    /**
     * Static nested, so it can be created and serialized without a ProductInfoModel instance.
     * Prices, discount and remaining time are kept as text, so any arithmetic or formatting has to
     * parse them first.
     */
    public static class ProductInfo implements Serializable{

        private int id;
        private String name;
        private String marketprice; //批发价
        private String xmltext;
        private String leftTime;
        private String pic;
        private String sku;
        private String discount;
        private String saleprice; //销售价
        /**
         * The getters hand back the stored list itself, so changes a caller makes to it show up in
         * this object.
         */
        private ArrayList<String> bigPic;
        private ArrayList<ProductPropertyEntity> productProperty;
        /**
         * Primitive fields start at false or 0 when never set, while text and list fields start as
         * null.
         */
        private boolean hasSKU;
        private boolean hasStock;
        private int count;

        public ArrayList<String> getBigPic() {
            return bigPic;
        }

        public int getCount() {
            return count;
        }

        public String getDiscount() {
            return discount;
        }

        public int getId() {
            return id;
        }

        public String getLeftTime() {
            return leftTime;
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

        public ArrayList<ProductPropertyEntity> getProductProperty() {
            return productProperty;
        }

        public String getSaleprice() {
            return saleprice;
        }

        public String getSku() {
            return sku;
        }

        public String getXmltext() {
            return xmltext;
        }

        public boolean isHasSKU() {
            return hasSKU;
        }

        public boolean isHasStock() {
            return hasStock;
        }

        public void setBigPic(ArrayList<String> bigPic) {
            this.bigPic = bigPic;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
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

        public void setMarketprice(String marketprice) {
            this.marketprice = marketprice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setProductProperty(ArrayList<ProductPropertyEntity> productProperty) {
            this.productProperty = productProperty;
        }

        public void setSaleprice(String saleprice) {
            this.saleprice = saleprice;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setXmltext(String xmltext) {
            this.xmltext = xmltext;
        }

        /**
         * Builds a debug string of the fields in declaration order and quotes the text values. It
         * leaves out saleprice and count, and null fields print as null.
         */
        @Override
        public String toString() {
            return "ProductInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", marketprice='" + marketprice + '\'' +
                    ", xmltext='" + xmltext + '\'' +
                    ", leftTime='" + leftTime + '\'' +
                    ", pic='" + pic + '\'' +
                    ", sku='" + sku + '\'' +
                    ", discount='" + discount + '\'' +
                    ", bigPic=" + bigPic +
                    ", productProperty=" + productProperty +
                    ", hasSKU=" + hasSKU +
                    ", hasStock=" + hasStock +
                    '}';
        }
    }


}

/*
 * Mirrors a product-favourites response: the outer object carries an id and a result, which in
 * turn carries a status string and a list of favourite entries, each with pricing, stock, sale
 * status and SKU. A caller walks getResult().getResult() to reach the list and then reads each
 * entry's fields; any level absent from the data stays null, and an empty list means no entries.
 * All three types are Serializable and the nested ones are non-static inner classes, so
 * serializing an entry also writes its enclosing objects.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.List;

public class ProductCollectModel implements Serializable{

    /**
     * result : {"result":[{"discount":"5.00","favId":"3","hasStock":1,"id":89,"marketprice":"60","name":"好蒌(麽)牛腩","rankPrice":57,"saleStatus":"1","saleprice":"57.00","sku":"I0ccKIbF0S","source":1}],"status":"1"}
     * id : 1
     */

    private resultModelOne result;
    /**
     * id is a String here even though the sample shows it as a bare number.
     */
    private String id;

    public String getId() {
        return id;
    }

    public resultModelOne getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(resultModelOne result) {
        this.result = result;
    }

    public class resultModelOne implements Serializable{
        /**
         * result : [{"discount":"5.00","favId":"3","hasStock":1,"id":89,"marketprice":"60","name":"好蒌(麽)牛腩","rankPrice":57,"saleStatus":"1","saleprice":"57.00","sku":"I0ccKIbF0S","source":1}]
         * status : 1
         */

        private List<resultModel> result;
        /**
         * status is kept as a string, as in the sample's "1", so compare it with equals rather
         * than as a number.
         */
        private String status;

        public List<resultModel> getResult() {
            return result;
        }

        public String getStatus() {
            return status;
        }

        public void setResult(List<resultModel> result) {
            this.result = result;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * One list element; its fields keep the sample's lower-case key names such as marketprice
         * and saleprice, so the accessors are getMarketprice and getSaleprice.
         */
        public class resultModel implements Serializable{
            /**
             * discount : 5.00
             * favId : 3
             * hasStock : 1
             * id : 89
             * marketprice : 60
             * name : 好蒌(麽)牛腩
             * rankPrice : 57
             * saleStatus : 1
             * saleprice : 57.00
             * sku : I0ccKIbF0S
             * source : 1
             */

            private String discount;
            private String favId;
            /**
             * hasStock is a String though the sample gives it as the number 1, so test it as text,
             * for example "1".equals(getHasStock()), not as an int.
             */
            private String hasStock;
            /**
             * id is an int, while favId above is a String, matching the sample's quoted "3".
             */
            private int id;
            private String marketprice;
            private String name;
            /**
             * pic has no key in the sample, so it stays null unless the data supplies it.
             */
            private String pic;
            private float rankPrice;
            private String saleStatus;
            /**
             * Prices use mixed types: discount and marketprice are strings ("5.00", "60"),
             * saleprice is a double (sample "57.00"), and rankPrice is a float (57). Convert them
             * before comparing.
             */
            private double saleprice;
            private String sku;
            /**
             * source is an int and defaults to 0 when not set.
             */
            private int source;

            public String getDiscount() {
                return discount;
            }

            public String getFavId() {
                return favId;
            }

            public String getHasStock() {
                return hasStock;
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

            public float getRankPrice() {
                return rankPrice;
            }

            public String getSaleStatus() {
                return saleStatus;
            }

            public double getSaleprice() {
                return saleprice;
            }

            public String getSku() {
                return sku;
            }

            public int getSource() {
                return source;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public void setFavId(String favId) {
                this.favId = favId;
            }

            public void setHasStock(String hasStock) {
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

            /**
             * The parameter is named RankPrice but it sets the rankPrice field.
             */
            public void setRankPrice(float RankPrice) {
                this.rankPrice = RankPrice;
            }

            public void setSaleStatus(String saleStatus) {
                this.saleStatus = saleStatus;
            }

            public void setSaleprice(double saleprice) {
                this.saleprice = saleprice;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setSource(int source) {
                this.source = source;
            }
        }
    }
}

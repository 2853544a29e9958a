/*
 * Holds the full detail of one order as a tree of plain beans. Scalar order fields and the bean
 * and points discount figures sit on the outer object. Nested static classes carry the shipping
 * options, delivery address, price totals, payment methods, follow-up records and purchased
 * products. Each class only stores and returns values: none computes totals, checks discounts
 * against their flags, or needs its setters called in any order. Lists and nested objects stay
 * null until their setters run, so readers must expect null as well as empty lists.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

import java.io.Serializable;
import java.util.List;

public class OM_OrderDetails implements Serializable {
    private int orderId;
    private String orderCode;
    private String orderTime;  //下单日期
    /**
     * The class never interprets this int; it is 0 until set.
     */
    private int flag;  //订单详情状态

    /**
     * The bean and points figures are independent fields. Setting an amount does not set B_IsBeans
     * or P_IsUsePoints, and a false flag does not zero the amounts, so consumers decide which
     * values to read.
     */
    private double B_BeansDiscountAmount;  //使用豆减去的金额
    private double B_ConsumeBeans;      //使用豆数
    private boolean B_IsBeans;   //是否使用豆

    private double P_ConsumePoints;   //使用积分数
    private double P_DiscountAmount;  //积分抵消金额
    private boolean P_IsUsePoints; //是否使用积分

    /**
     * Each list field below is stored and returned by reference, so edits a caller makes to a
     * returned list show up in this object.
     */
    private List<AddressShipTypeEntity> address_ShipType;  //物流方式列表
    private AddressInfoEntity address_info;

    private PaymentEntity payment;

    private List<PaymentInfoEntity> payment_info;

    private List<OrderFollowsEntity> order_follows;

    private List<ProductlistEntity> productlist;  //订单详情内的商品列表

    public List<AddressShipTypeEntity> getAddress_ShipType() {
        return address_ShipType;
    }

    public AddressInfoEntity getAddress_info() {
        return address_info;
    }

    public double getB_BeansDiscountAmount() {
        return B_BeansDiscountAmount;
    }

    public double getB_ConsumeBeans() {
        return B_ConsumeBeans;
    }

    public int getFlag() {
        return flag;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<OrderFollowsEntity> getOrder_follows() {
        return order_follows;
    }

    public double getP_ConsumePoints() {
        return P_ConsumePoints;
    }

    public double getP_DiscountAmount() {
        return P_DiscountAmount;
    }

    public PaymentEntity getPayment() {
        return payment;
    }

    public List<PaymentInfoEntity> getPayment_info() {
        return payment_info;
    }

    public List<ProductlistEntity> getProductlist() {
        return productlist;
    }

    public boolean isB_IsBeans() {
        return B_IsBeans;
    }

    public boolean isP_IsUsePoints() {
        return P_IsUsePoints;
    }

    public void setAddress_ShipType(List<AddressShipTypeEntity> address_ShipType) {
        this.address_ShipType = address_ShipType;
    }

    public void setAddress_info(AddressInfoEntity address_info) {
        this.address_info = address_info;
    }

    /**
     * The parameters start with lower-case b_/p_ while the fields start with B_/P_, which is why
     * these setters can assign without this. If a parameter had exactly the field's name, the
     * assignment would hit the parameter instead.
     */
    public void setB_BeansDiscountAmount(double b_BeansDiscountAmount) {
        B_BeansDiscountAmount = b_BeansDiscountAmount;
    }

    public void setB_ConsumeBeans(double b_ConsumeBeans) {
        B_ConsumeBeans = b_ConsumeBeans;
    }

    public void setB_IsBeans(boolean b_IsBeans) {
        B_IsBeans = b_IsBeans;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrder_follows(List<OrderFollowsEntity> order_follows) {
        this.order_follows = order_follows;
    }

    /**
     * Two overloads write the same field. An int argument such as setP_ConsumePoints(5) picks the
     * int version and stores 5.0 by widening, while a long or double argument selects the double
     * version; the getter returns the double either way.
     */
    public void setP_ConsumePoints(double p_ConsumePoints) {
        P_ConsumePoints = p_ConsumePoints;
    }

    public void setP_ConsumePoints(int p_ConsumePoints) {
        P_ConsumePoints = p_ConsumePoints;
    }

    public void setP_DiscountAmount(double p_DiscountAmount) {
        P_DiscountAmount = p_DiscountAmount;
    }

    /**
     * Same pattern as the points setters: setP_DiscountAmount(3) resolves to the int overload and
     * stores 3.0.
     */
    public void setP_DiscountAmount(int p_DiscountAmount) {
        P_DiscountAmount = p_DiscountAmount;
    }

    public void setP_IsUsePoints(boolean p_IsUsePoints) {
        P_IsUsePoints = p_IsUsePoints;
    }

    public void setPayment(PaymentEntity payment) {
        this.payment = payment;
    }

    public void setPayment_info(List<PaymentInfoEntity> payment_info) {
        this.payment_info = payment_info;
    }

    public void setProductlist(List<ProductlistEntity> productlist) {
        this.productlist = productlist;
    }

    /**
     * One entry of address_ShipType. status is an int the class stores without interpreting, and
     * it is 0 when unset.
     */
    public static class AddressShipTypeEntity implements Serializable {   //物流方式
        private int shipid; //物流ID
        private String companyabb;  //物流公司名称缩写
        private String companyname;  //物流公司名称
        private String shipname; //物流方式名称
        private int status;

        public String getCompanyabb() {
            return companyabb;
        }

        public String getCompanyname() {
            return companyname;
        }

        public int getShipid() {
            return shipid;
        }

        public String getShipname() {
            return shipname;
        }

        public int getStatus() {
            return status;
        }

        public void setCompanyabb(String companyabb) {
            this.companyabb = companyabb;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public void setShipid(int shipid) {
            this.shipid = shipid;
        }

        public void setShipname(String shipname) {
            this.shipname = shipname;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One entry of payment_info: gateway and typeName are text and typeId is an int, and nothing
     * here keeps the three consistent with each other.
     */
    public static class PaymentInfoEntity implements Serializable {
        private String gateway;
        private int typeId;
        private String typeName;

        public String getGateway() {
            return gateway;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * The delivery address for the order. id is 0 if never set, and addressArea and areaDetail
     * stay separate strings, so any joined display text is built by the caller.
     */
    public static class AddressInfoEntity implements Serializable {
        //id:地址ID
        //name:收件人
        //phone:联系电话
        //addressArea:省 市 区(县)
        //areaDetail:详细地址
        private int id;
        private String name;
        private String phone;
        private String addressArea;
        private String areaDetail;

        public String getAddressArea() {
            return addressArea;
        }

        public String getAreaDetail() {
            return areaDetail;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public void setAddressArea(String addressArea) {
            this.addressArea = addressArea;
        }

        public void setAreaDetail(String areaDetail) {
            this.areaDetail = areaDetail;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * One follow-up record with operation and time as plain text. Entries in order_follows keep
     * the order in which the list was filled, because nothing here sorts them by time.
     */
    public static class OrderFollowsEntity implements Serializable {
        private String operation;
        private String time;

        public String getOperation() {
            return operation;
        }

        public String getTime() {
            return time;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Price totals for the order, all held as strings. Nothing relates orderprice to productprice,
     * returnprice or yunfei, so any check or sum has to parse the strings in the caller.
     */
    public static class PaymentEntity implements Serializable {
        private String orderprice;
        private String productprice;
        private String returnprice;
        private String yunfei;

        public String getOrderprice() {
            return orderprice;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getReturnprice() {
            return returnprice;
        }

        public String getYunfei() {
            return yunfei;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public void setProductprice(String productprice) {
            this.productprice = productprice;
        }

        public void setReturnprice(String returnprice) {
            this.returnprice = returnprice;
        }

        public void setYunfei(String yunfei) {
            this.yunfei = yunfei;
        }
    }

    /**
     * One purchased product line. Prices are strings, number is the int quantity (0 when unset),
     * and skuValues is stored by reference.
     */
    public static class ProductlistEntity implements Serializable {
        // id: 商品编号
        // name: 商品名称
        // saleprice: 销售价格
        // marketprice: 市场价格
        // pic: 商品图片
        // number: 购买数量

        private int id;
        private String name;
        private String saleprice;
        private String marketprice;
        private String sku;
        private String pic;
        private int number;
        /**
         * hasPointsRule is stored apart from PointsRule, so a true flag with a null rule, or the
         * reverse, is possible unless whoever fills the object keeps them consistent.
         */
        private boolean hasPointsRule;
        private List<String> skuValues;

        /**
         * The field name starts with a capital P, so the setter can assign it without this. The
         * getPointsRule/setPointsRule accessors still expose it under the property name
         * pointsRule.
         */
        private PointsRuleEntity PointsRule;

        public int getId() {
            return id;
        }

        public String getMarketprice() {
            return marketprice;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getPic() {
            return pic;
        }

        public PointsRuleEntity getPointsRule() {
            return PointsRule;
        }

        public String getSaleprice() {
            return saleprice;
        }

        public String getSku() {
            return sku;
        }

        public List<String> getSkuValues() {
            return skuValues;
        }

        public boolean isHasPointsRule() {
            return hasPointsRule;
        }

        public void setHasPointsRule(boolean hasPointsRule) {
            this.hasPointsRule = hasPointsRule;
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

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPointsRule(PointsRuleEntity pointsRule) {
            PointsRule = pointsRule;
        }

        public void setSaleprice(String saleprice) {
            this.saleprice = saleprice;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setSkuValues(List<String> skuValues) {
            this.skuValues = skuValues;
        }
    }
}

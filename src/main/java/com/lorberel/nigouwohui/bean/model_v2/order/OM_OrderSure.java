/*
 * Only stores and hands back values: every getter returns its field as it stands and every setter
 * overwrites it, with no checks, copies or computed fields, so any relation between totals, limits
 * or flags is kept by whoever fills the object. A caller builds an OM_OrderSure, attaches lists of
 * the nested record types and one ShoppingCartInfoEntity, and readers then walk down through the
 * getters. No call order is required. Until set, object fields read as null, numeric fields as
 * zero and flags as false.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the order-confirmation payload as four lists and one cart object. Its five nested
 * classes implement Serializable. They are inner, non-static classes, so each instance keeps a
 * hidden reference to an enclosing OM_OrderSure.
 */
public class OM_OrderSure implements Serializable {

    /**
     * Starts null; getAddress_ShipType returns this very list rather than a copy, so adding to or
     * clearing the returned list changes what every later reader of this object sees.
     */
    private List<AddressShipTypeEntity> address_ShipType;

    /**
     * Elements are AddressInfoEntity records, zero or more of them; nothing in OM_OrderSure
     * records which element, if any, a reader should pick.
     */
    private List<AddressInfoEntity> address_info;

    /**
     * Readers that take get(0) from this list must handle null and an empty list first, since
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private List<CheckoutAddupEntity> checkout_addup;

    /**
     * A List keeps elements in the order they were added, so an index into payment_info stays
     * valid only until someone inserts into or removes from the shared list.
     */
    private List<PaymentInfoEntity> payment_info;

    /**
     * A single cart object rather than a list, so it holds exactly one ShoppingCartInfoEntity or
     * null.
     */
    private ShoppingCartInfoEntity ShoppingCartInfo;

    public List<AddressShipTypeEntity> getAddress_ShipType() {
        return address_ShipType;
    }

    public List<AddressInfoEntity> getAddress_info() {
        return address_info;
    }

    public List<CheckoutAddupEntity> getCheckout_addup() {
        return checkout_addup;
    }

    public List<PaymentInfoEntity> getPayment_info() {
        return payment_info;
    }

    public ShoppingCartInfoEntity getShoppingCartInfo() {
        return ShoppingCartInfo;
    }

    /**
     * Stores the caller's list reference, not a copy; the caller and this object then share it,
     * and passing null clears the field.
     */
    public void setAddress_ShipType(List<AddressShipTypeEntity> address_ShipType) {
        this.address_ShipType = address_ShipType;
    }

    public void setAddress_info(List<AddressInfoEntity> address_info) {
        this.address_info = address_info;
    }

    public void setCheckout_addup(List<CheckoutAddupEntity> checkout_addup) {
        this.checkout_addup = checkout_addup;
    }

    public void setPayment_info(List<PaymentInfoEntity> payment_info) {
        this.payment_info = payment_info;
    }

    /**
     * Parameter and field share the name ShoppingCartInfo, so the this. qualifier is what reaches
     * the field; without it the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setShoppingCartInfo(ShoppingCartInfoEntity ShoppingCartInfo) {
        this.ShoppingCartInfo = ShoppingCartInfo;
    }


    /**
     * Non-static inner class, so a new instance needs an enclosing object, as in sure.new
     * CheckoutAddupEntity(). Most beans fields have a points twin of the same type and shape, for
     * example AccountsBeans and AccountsPoints, DynamicBeansMessage and DynamicPointsMessage,
     * MaxDynamicBeans and MaxDynamicPoints, so a change on one side has a clear counterpart to
     * check.
     */
    public class CheckoutAddupEntity implements Serializable {


        /**
         * Every amount here is an int ranging from -2147483648 to 2147483647; adding two stored
         * values such as 2000000000 and 2000000000 in caller code wraps to -294967296 without any
         * exception.
         */
        private int AccountsBeans;

        private int AccountsPoints;

        private int ActualTotalAmountOfBeans;

        private int ActualTotalAmountOfPoints;

        private int DynamicBeansAmount;

        /**
         * One of only two String fields in this class; it starts null, so display code must check
         * it before calling methods such as length() on it.
         */
        private String DynamicBeansMessage;

        /**
         * Stored as int, so a fractional value such as 0.5 cannot be held here; any scale the
         * value carries is applied outside this class.
         */
        private int DynamicBeansProportion;

        private int DynamicBeansUse;

        private int DynamicPointsAmount;

        private String DynamicPointsMessage;

        private int DynamicPointsProportion;

        private int DynamicPointsUse;

        /**
         * MaxDynamicBeans and MinDynamicBeans are plain fields: storing Min 50 with Max 10 is
         * accepted, and no setter clamps DynamicBeansUse or ThisUseBeans into that range; the
         * points fields behave the same.
         */
        private int MaxDynamicBeans;

        private int MaxDynamicPoints;

        private int MinDynamicBeans;

        private int MinDynamicPoints;

        /**
         * OfferAmount and OfferBeansAmount, like TotalOfferAmount and TotalOfferrBeansAmount
         * below, have no points counterpart, so the beans/points mirroring stops here.
         */
        private int OfferAmount;

        private int OfferBeansAmount;

        private int ThisUseBeans;

        private int ThisUsePoints;

        private int TotalAmountOfBeans;

        private int TotalAmountOfPoints;

        private int TotalBeansUsed;

        private int TotalOfferAmount;

        /**
         * The spelling TotalOfferrBeansAmount is used identically by the field, its getter and its
         * setter.
         */
        private int TotalOfferrBeansAmount;

        private int TotalPointsUsed;

        /**
         * IsUseDynamicBeans and UseBeans are independent flags: setIsUseDynamicBeans(true) leaves
         * UseBeans false until setUseBeans(true) is called, and the points pair works the same
         * way.
         */
        private boolean IsUseDynamicBeans;

        private boolean IsUseDynamicPoints;

        private boolean UseBeans;

        private boolean UsePoints;
        /**
         * No sum among freight, payprice and totalprice is computed or checked here; for example
         * freight 10, totalprice 100 and payprice 0 are stored exactly as set.
         */
        private int freight;

        /**
         * Unlike the float totals in ShoppingCartInfoEntity this is an int, so moving a float such
         * as 12.5f into it needs an explicit (int) cast, which truncates to 12.
         */
        private int payprice;

        private int totalprice;

        public int getAccountsBeans() {
            return AccountsBeans;
        }

        public int getAccountsPoints() {
            return AccountsPoints;
        }

        public int getActualTotalAmountOfBeans() {
            return ActualTotalAmountOfBeans;
        }

        public int getActualTotalAmountOfPoints() {
            return ActualTotalAmountOfPoints;
        }

        public int getDynamicBeansAmount() {
            return DynamicBeansAmount;
        }

        public String getDynamicBeansMessage() {
            return DynamicBeansMessage;
        }

        public int getDynamicBeansProportion() {
            return DynamicBeansProportion;
        }

        public int getDynamicBeansUse() {
            return DynamicBeansUse;
        }

        public int getDynamicPointsAmount() {
            return DynamicPointsAmount;
        }

        public String getDynamicPointsMessage() {
            return DynamicPointsMessage;
        }

        public int getDynamicPointsProportion() {
            return DynamicPointsProportion;
        }

        public int getDynamicPointsUse() {
            return DynamicPointsUse;
        }

        public int getFreight() {
            return freight;
        }

        public int getMaxDynamicBeans() {
            return MaxDynamicBeans;
        }

        public int getMaxDynamicPoints() {
            return MaxDynamicPoints;
        }

        public int getMinDynamicBeans() {
            return MinDynamicBeans;
        }

        public int getMinDynamicPoints() {
            return MinDynamicPoints;
        }

        public int getOfferAmount() {
            return OfferAmount;
        }

        public int getOfferBeansAmount() {
            return OfferBeansAmount;
        }

        public int getPayprice() {
            return payprice;
        }

        public int getThisUseBeans() {
            return ThisUseBeans;
        }

        public int getThisUsePoints() {
            return ThisUsePoints;
        }

        public int getTotalAmountOfBeans() {
            return TotalAmountOfBeans;
        }

        public int getTotalAmountOfPoints() {
            return TotalAmountOfPoints;
        }

        public int getTotalBeansUsed() {
            return TotalBeansUsed;
        }

        public int getTotalOfferAmount() {
            return TotalOfferAmount;
        }

        public int getTotalOfferrBeansAmount() {
            return TotalOfferrBeansAmount;
        }

        public int getTotalPointsUsed() {
            return TotalPointsUsed;
        }

        public int getTotalprice() {
            return totalprice;
        }

        public boolean isIsUseDynamicBeans() {
            return IsUseDynamicBeans;
        }

        public boolean isIsUseDynamicPoints() {
            return IsUseDynamicPoints;
        }

        public boolean isUseBeans() {
            return UseBeans;
        }

        public boolean isUsePoints() {
            return UsePoints;
        }

        /**
         * Setters here store the argument as given, so negative values are kept too: after
         * setAccountsBeans(-5), getAccountsBeans returns -5.
         */
        public void setAccountsBeans(int AccountsBeans) {
            this.AccountsBeans = AccountsBeans;
        }

        public void setAccountsPoints(int AccountsPoints) {
            this.AccountsPoints = AccountsPoints;
        }

        public void setActualTotalAmountOfBeans(int ActualTotalAmountOfBeans) {
            this.ActualTotalAmountOfBeans = ActualTotalAmountOfBeans;
        }

        public void setActualTotalAmountOfPoints(int ActualTotalAmountOfPoints) {
            this.ActualTotalAmountOfPoints = ActualTotalAmountOfPoints;
        }

        public void setDynamicBeansAmount(int DynamicBeansAmount) {
            this.DynamicBeansAmount = DynamicBeansAmount;
        }

        public void setDynamicBeansMessage(String DynamicBeansMessage) {
            this.DynamicBeansMessage = DynamicBeansMessage;
        }

        public void setDynamicBeansProportion(int DynamicBeansProportion) {
            this.DynamicBeansProportion = DynamicBeansProportion;
        }

        public void setDynamicBeansUse(int DynamicBeansUse) {
            this.DynamicBeansUse = DynamicBeansUse;
        }

        public void setDynamicPointsAmount(int DynamicPointsAmount) {
            this.DynamicPointsAmount = DynamicPointsAmount;
        }

        public void setDynamicPointsMessage(String DynamicPointsMessage) {
            this.DynamicPointsMessage = DynamicPointsMessage;
        }

        public void setDynamicPointsProportion(int DynamicPointsProportion) {
            this.DynamicPointsProportion = DynamicPointsProportion;
        }

        public void setDynamicPointsUse(int DynamicPointsUse) {
            this.DynamicPointsUse = DynamicPointsUse;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public void setIsUseDynamicBeans(boolean IsUseDynamicBeans) {
            this.IsUseDynamicBeans = IsUseDynamicBeans;
        }

        public void setIsUseDynamicPoints(boolean IsUseDynamicPoints) {
            this.IsUseDynamicPoints = IsUseDynamicPoints;
        }

        public void setMaxDynamicBeans(int MaxDynamicBeans) {
            this.MaxDynamicBeans = MaxDynamicBeans;
        }

        public void setMaxDynamicPoints(int MaxDynamicPoints) {
            this.MaxDynamicPoints = MaxDynamicPoints;
        }

        public void setMinDynamicBeans(int MinDynamicBeans) {
            this.MinDynamicBeans = MinDynamicBeans;
        }

        public void setMinDynamicPoints(int MinDynamicPoints) {
            this.MinDynamicPoints = MinDynamicPoints;
        }

        public void setOfferAmount(int OfferAmount) {
            this.OfferAmount = OfferAmount;
        }

        public void setOfferBeansAmount(int OfferBeansAmount) {
            this.OfferBeansAmount = OfferBeansAmount;
        }

        public void setPayprice(int payprice) {
            this.payprice = payprice;
        }

        public void setThisUseBeans(int ThisUseBeans) {
            this.ThisUseBeans = ThisUseBeans;
        }

        public void setThisUsePoints(int ThisUsePoints) {
            this.ThisUsePoints = ThisUsePoints;
        }

        public void setTotalAmountOfBeans(int TotalAmountOfBeans) {
            this.TotalAmountOfBeans = TotalAmountOfBeans;
        }

        public void setTotalAmountOfPoints(int TotalAmountOfPoints) {
            this.TotalAmountOfPoints = TotalAmountOfPoints;
        }

        public void setTotalBeansUsed(int TotalBeansUsed) {
            this.TotalBeansUsed = TotalBeansUsed;
        }

        public void setTotalOfferAmount(int TotalOfferAmount) {
            this.TotalOfferAmount = TotalOfferAmount;
        }

        public void setTotalOfferrBeansAmount(int TotalOfferrBeansAmount) {
            this.TotalOfferrBeansAmount = TotalOfferrBeansAmount;
        }

        public void setTotalPointsUsed(int TotalPointsUsed) {
            this.TotalPointsUsed = TotalPointsUsed;
        }

        public void setTotalprice(int totalprice) {
            this.totalprice = totalprice;
        }

        public void setUseBeans(boolean UseBeans) {
            this.UseBeans = UseBeans;
        }

        public void setUsePoints(boolean UsePoints) {
            this.UsePoints = UsePoints;
        }
    }

    /**
     * typeId is an int that reads 0 when never set, so this class alone cannot tell an unset id
     * from a stored 0; gateway and typeName read null in the same case.
     */
    public class PaymentInfoEntity implements Serializable {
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
     * Declares no serialVersionUID, like every class in this file, so the runtime derives one from
     * the class shape; adding, removing or retyping a field changes it and stops older serialized
     * instances from loading.
     */
    public class AddressShipTypeEntity implements Serializable {
        private String companyabb;

        private String companyname;

        private int shipid;

        private String shipname;

        /**
         * An int with no set of allowed values defined here; setStatus stores any number,
         * including negatives.
         */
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
     * Every field except id is a String, so cellphone, telphone and zipcode keep leading zeros and
     * any punctuation exactly as set, e.g. a zipcode of 01234 stays five characters.
     */
    public class AddressInfoEntity implements Serializable {
        private String address;

        private String addressArea;

        private String cellphone;

        /**
         * Field, getter and setter all use the spelling emial, so code looking for getEmail will
         * find no such method.
         */
        private String emial;

        /**
         * Reads 0 until setId is called.
         */
        private int id;

        private String name;

        private String telphone;

        private String zipcode;

        public String getAddress() {
            return address;
        }

        public String getAddressArea() {
            return addressArea;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getEmial() {
            return emial;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressArea(String addressArea) {
            this.addressArea = addressArea;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public void setEmial(String emial) {
            this.emial = emial;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }
    }

    /**
     * quantity and both ConsumptionIntegral fields are int, while every price, amount, rate,
     * points and weight total is float; items holds ItemsEntity records and starts null.
     */
    public class ShoppingCartInfoEntity implements Serializable {
        /**
         * b_ConsumptionIntegral and p_ConsumptionIntegral are separate ints; setting one never
         * changes the other.
         */
        private int b_ConsumptionIntegral;

        /**
         * A stored flag only; changing it through setHasPointsRule clears or recomputes no other
         * field.
         */
        private boolean hasPointsRule;

        private List<ItemsEntity> items;

        private int p_ConsumptionIntegral;

        private float p_PreferentialAmount;

        private float p_TotalAdjustedPrice;

        private float p_TotalDynamicTheMoneyPrice;

        private float p_TotalTheMoneyPrice;

        /**
         * Not recomputed from items: adding a fourth element to the list returned by getItems
         * leaves a stored quantity of 3 at 3.
         */
        private int quantity;

        /**
         * totalAdjustedPrice and p_TotalAdjustedPrice are distinct fields with their own setters;
         * writing one leaves the other as it was.
         */
        private float totalAdjustedPrice;

        private float totalCostPrice;

        private float totalPoints;

        private float totalRate;

        private float totalSellPrice;

        private float totalWeight;

        public int getB_ConsumptionIntegral() {
            return b_ConsumptionIntegral;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public int getP_ConsumptionIntegral() {
            return p_ConsumptionIntegral;
        }

        public float getP_PreferentialAmount() {
            return p_PreferentialAmount;
        }

        public float getP_TotalAdjustedPrice() {
            return p_TotalAdjustedPrice;
        }

        public float getP_TotalDynamicTheMoneyPrice() {
            return p_TotalDynamicTheMoneyPrice;
        }

        public float getP_TotalTheMoneyPrice() {
            return p_TotalTheMoneyPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public float getTotalAdjustedPrice() {
            return totalAdjustedPrice;
        }

        public float getTotalCostPrice() {
            return totalCostPrice;
        }

        public float getTotalPoints() {
            return totalPoints;
        }

        public float getTotalRate() {
            return totalRate;
        }

        public float getTotalSellPrice() {
            return totalSellPrice;
        }

        public float getTotalWeight() {
            return totalWeight;
        }

        public boolean isHasPointsRule() {
            return hasPointsRule;
        }

        public void setB_ConsumptionIntegral(int b_ConsumptionIntegral) {
            this.b_ConsumptionIntegral = b_ConsumptionIntegral;
        }

        public void setHasPointsRule(boolean hasPointsRule) {
            this.hasPointsRule = hasPointsRule;
        }

        /**
         * Keeps the passed list itself, so later changes the caller makes to that list show
         * through getItems.
         */
        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public void setP_ConsumptionIntegral(int p_ConsumptionIntegral) {
            this.p_ConsumptionIntegral = p_ConsumptionIntegral;
        }

        public void setP_PreferentialAmount(float p_PreferentialAmount) {
            this.p_PreferentialAmount = p_PreferentialAmount;
        }

        public void setP_TotalAdjustedPrice(float p_TotalAdjustedPrice) {
            this.p_TotalAdjustedPrice = p_TotalAdjustedPrice;
        }

        public void setP_TotalDynamicTheMoneyPrice(float p_TotalDynamicTheMoneyPrice) {
            this.p_TotalDynamicTheMoneyPrice = p_TotalDynamicTheMoneyPrice;
        }

        public void setP_TotalTheMoneyPrice(float p_TotalTheMoneyPrice) {
            this.p_TotalTheMoneyPrice = p_TotalTheMoneyPrice;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setTotalAdjustedPrice(float totalAdjustedPrice) {
            this.totalAdjustedPrice = totalAdjustedPrice;
        }

        public void setTotalCostPrice(float totalCostPrice) {
            this.totalCostPrice = totalCostPrice;
        }

        public void setTotalPoints(float totalPoints) {
            this.totalPoints = totalPoints;
        }

        public void setTotalRate(float totalRate) {
            this.totalRate = totalRate;
        }

        public void setTotalSellPrice(float totalSellPrice) {
            this.totalSellPrice = totalSellPrice;
        }

        public void setTotalWeight(float totalWeight) {
            this.totalWeight = totalWeight;
        }
    }
}

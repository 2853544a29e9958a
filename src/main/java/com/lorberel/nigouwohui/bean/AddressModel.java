/*
 * A mutable address record that holds text fields, two int ids and a default flag, each with a
 * plain getter and setter. Nothing is checked or derived.
 */
package com.lorberel.nigouwohui.bean;

public class AddressModel {
    private String addressArea;
    private String areaDetail;
    private int id;
    private String name;
    private String phone;
    private int regionId;
    private String zipCode;

    /**
     * Read through isHasDefault and written through setHasDefault.
     */
    private boolean hasDefault;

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

    public int getRegionId() {
        return regionId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isHasDefault() {
        return hasDefault;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    /**
     * The parameter is named addressDetail but is stored in areaDetail.
     */
    public void setAreaDetail(String addressDetail) {
        this.areaDetail = addressDetail;
    }

    public void setHasDefault(boolean hasDefault) {
        this.hasDefault = hasDefault;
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

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Fields appear in a different order from their declarations, and regionId is labelled
        // "regionid"; string fields are quoted, so a null shows as 'null'.
        return "AddressModel{" +
                "id=" + id +
                ", regionid=" + regionId +
                ", addressArea='" + addressArea + '\'' +
                ", name='" + name + '\'' +
                ", areaDetail='" + areaDetail + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", hasDefault=" + hasDefault +
                ", phone='" + phone + '\'' +
                '}';
    }
}

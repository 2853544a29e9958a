/*
 * Holds one contact entry as nine String fields behind plain getters and setters. It implements
 * Serializable, so an instance and its String fields can go through Java object serialization; no
 * serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * renaming a field changes it.
 */
package com.lorberel.nigouwohui.chat.model;

import java.io.Serializable;

public class PhoneContactModel implements Serializable
{
    private String userId;
    /**
     * sortkey is stored exactly as given; nothing here computes or normalizes it.
     */
    private String sortkey;
    private String ContactName;
    private String Phone;
    private String HeadPortrait;
    /**
     * IsRegister and IsFriend are Strings rather than booleans, so callers compare their text and
     * must allow for null when unset.
     */
    private String IsRegister;
    private String IsFriend;
    private String Name;
    private String HXId;

    public String getContactName()
    {
        return ContactName;
    }

    public String getHXId()
    {
        return HXId;
    }

    public String getHeadPortrait()
    {
        return HeadPortrait;
    }

    public String getIsFriend()
    {
        return IsFriend;
    }

    public String getIsRegister()
    {
        return IsRegister;
    }

    public String getName()
    {
        return Name;
    }

    public String getPhone()
    {
        return Phone;
    }

    public String getSortkey()
    {
        return sortkey;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setContactName(String contactName)
    {
        ContactName = contactName;
    }

    public void setHXId(String HXId)
    {
        this.HXId = HXId;
    }

    public void setHeadPortrait(String headPortrait)
    {
        HeadPortrait = headPortrait;
    }

    public void setIsFriend(String isFriend)
    {
        IsFriend = isFriend;
    }

    public void setIsRegister(String isRegister)
    {
        IsRegister = isRegister;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setPhone(String phone)
    {
        Phone = phone;
    }

    public void setSortkey(String sortkey)
    {
        this.sortkey = sortkey;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}

/*
 * Describes one menu item and its order context: ids, icon and title; quantity, prices and count
 * as BigDecimal; an int stock; many flags kept as strings; nested lists of fixed and optional
 * items, flavor info and label choices; and pinyin and jianpin text. Setters exist for the values
 * a caller edits, such as quantity, number, prices, the nested lists and the pinyin fields, while
 * most flags are read-only. Because the class is Serializable, every object reachable from its
 * lists must also be Serializable, or writing an instance throws NotSerializableException.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes copies serialized earlier unreadable.
 */
public class ShopChildVO implements Serializable {
	private String itemId;
	private String icon;
	private String title;
	/**
	 * A BigDecimal that is null until set. Compare it with compareTo, because equals also compares
	 * scale, so 2 and 2.0 differ under equals.
	 */
	private BigDecimal quantity;
	private BigDecimal originalPrice;
	private BigDecimal price;
	/**
	 * A primitive int, so an unset stock reads 0 and cannot be told apart from an empty stock.
	 */
	private int stock;
	private String unit;
	/**
	 * A separate BigDecimal count with its own setter. Nothing in this class derives it from
	 * quantity.
	 */
	private BigDecimal number;
	private String uniqueItemId;
	private String itemFlag;
	private String skuLabels;
	private String isWeigh;
	private String catty;
	private String associationName;
	private String isSku;
	private String itemType;
	private String assembleType;
	private String isRequired;
	/**
	 * An int here, while ShopVo keeps its isOse as a String, so the two values are not
	 * interchangeable without conversion.
	 */
	private int isOse;
	private String refundFlag;
	private String orderId;
	private String categoryTitle;
	/**
	 * An int here, while TableVo keeps pepperLevel as a String, so copying between the two needs
	 * parsing.
	 */
	private int pepperLevel;
	private String associationId;
	private String foodType;
	/**
	 * Has no setter, so it is null unless binding fills it. It is separate from skuLabels, which
	 * is a single string.
	 */
	private List<String> labels;
	private String categoryId;
	/**
	 * A read-only BigDecimal kept beside originalPrice. No method here relates the two values.
	 */
	private BigDecimal oseOriginalPrice;
	/**
	 * This amount and orderTotalMoney are strings rather than BigDecimal, so parse them before any
	 * arithmetic.
	 */
	private String needPayMoney;
	private String orderTotalMoney;
	/**
	 * fixedItems and optionalItems share the FixedItems element type; only the field that holds a
	 * list tells the two apart.
	 */
	private List<FixedItems> fixedItems;
	private List<FixedItems> optionalItems;
	private List<FlavorInfo> infoList;
	/**
	 * Declared as a List despite its name, so the setter accepts any List implementation.
	 */
	private List<LabelsBeanX> arrayList;
	/**
	 * The pinyin and jianpin fields are stored exactly as passed to their setters. Nothing here
	 * computes either one from title.
	 */
	private String pinyin;
	private String jianpin;
	/**
	 * The only double field. It has no setter and reads 0.0 when absent.
	 */
	private double packingFee;
	private String priceId;
	private String flg;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getNumber() {
		return number;
	}

	public void setNumber(BigDecimal number) {
		this.number = number;
	}

	public String getUniqueItemId() {
		return uniqueItemId;
	}

	public void setUniqueItemId(String uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}

	public String getItemFlag() {
		return itemFlag;
	}

	public void setItemFlag(String itemFlag) {
		this.itemFlag = itemFlag;
	}

	public String getSkuLabels() {
		return skuLabels;
	}

	public void setSkuLabels(String skuLabels) {
		this.skuLabels = skuLabels;
	}

	public String getIsWeigh() {
		return isWeigh;
	}

	public String getCatty() {
		return catty;
	}

	public void setCatty(String catty) {
		this.catty = catty;
	}

	public String getAssociationName() {
		return associationName;
	}

	public void setAssociationName(String associationName) {
		this.associationName = associationName;
	}

	public String getIsSku() {
		return isSku;
	}

	public String getItemType() {
		return itemType;
	}

	public String getAssembleType() {
		return assembleType;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public int getIsOse() {
		return isOse;
	}

	public String getRefundFlag() {
		return refundFlag;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public int getPepperLevel() {
		return pepperLevel;
	}

	public void setPepperLevel(int pepperLevel) {
		this.pepperLevel = pepperLevel;
	}

	public String getAssociationId() {
		return associationId;
	}

	public void setAssociationId(String associationId) {
		this.associationId = associationId;
	}

	public String getFoodType() {
		return foodType;
	}

	public List<String> getLabels() {
		return labels;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public BigDecimal getOseOriginalPrice() {
		return oseOriginalPrice;
	}

	public String getNeedPayMoney() {
		return needPayMoney;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public List<FixedItems> getFixedItems() {
		return fixedItems;
	}

	/**
	 * This setter, like the other list setters, stores the reference it is given, so later changes
	 * the caller makes to that list show through this object.
	 */
	public void setFixedItems(List<FixedItems> fixedItems) {
		this.fixedItems = fixedItems;
	}

	public List<FixedItems> getOptionalItems() {
		return optionalItems;
	}

	public void setOptionalItems(List<FixedItems> optionalItems) {
		this.optionalItems = optionalItems;
	}

	public List<FlavorInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<FlavorInfo> infoList) {
		this.infoList = infoList;
	}

	public List<LabelsBeanX> getArrayList() {
		return arrayList;
	}

	public void setArrayList(List<LabelsBeanX> arrayList) {
		this.arrayList = arrayList;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getJianpin() {
		return jianpin;
	}

	public void setJianpin(String jianpin) {
		this.jianpin = jianpin;
	}

	public double getPackingFee() {
		return packingFee;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setFlg(String flg) {
		this.flg = flg;
	}
}

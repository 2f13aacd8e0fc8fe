/*
 * Holds one dispatch order as plain bean properties that fastjson fills by name from the server's
 * list data: the people involved, the vehicle, weights, prices and settlement figures. Because it
 * is Serializable, it travels between screens in Intent extras; DeliveryListActivity reads one
 * back under "Delivery" from the detail screen. The three address fields keep raw JSON text. The
 * matching getters at the end parse that text on every call, so callers that want a structured
 * address use those getters rather than the strings.
 */
package com.dorbelia.tma.view;

import java.io.Serializable;
import java.util.Date;

/**
 * A dispatch order (delivery) as the server lists it. The addresses are JSON texts of AddressJSON.
 */
public class Delivery implements Serializable {
	/**
	 * Boxed, so it stays null when the reply lacks it; both list screens call intValue() on it to
	 * pass the id to their detail screen.
	 */
	private Integer deliveryId;
	private String publishId;
	/**
	 * A status code kept as text, such as "20" after pickup confirmation and "30" after the
	 * loading weight in the tests; statusDis holds the text shown for that code.
	 */
	private String status;
	private String statusDis;
	private String startPlate;
	private String endPlate;
	private String getOrderPlate;
	private String goodTypeDesc;
	private String prodDesc;
	private String dependNum;
	private String verifyCode;
	private String docuSource;
	private String vehicleNum;
	private String userName;
	private String driverName;
	private String driverPhoneNo;
	private String billSender;
	private String billTaker;
	private String billTakerMobile;
	private String sender;
	private String senderMobile;
	private String receiver;
	private String receiverMobile;
	/**
	 * Every amount from here on is a boxed Double, so a missing number is null rather than 0, and
	 * unboxing one without a check throws NullPointerException.
	 */
	private Double weight;
	/**
	 * The detail screen's loading weight lands here (35.5 entered is stored as 35.5 in the tests),
	 * while the re-weigh row edits takeDeliveryWeight.
	 */
	private Double truckLoadingWeight;
	private Double takeDeliveryWeight;
	private Double price;
	private Double qty;
	private Double amount;
	/**
	 * On a settled order the detail screen refuses weight edits with a toast and leaves
	 * takeDeliveryWeight unchanged, as the tests check.
	 */
	private String settleStatus;
	private Double settlePrice;
	private Double settleWeight;
	private Double settleAmount;
	/**
	 * When the order is turned back into JSON for the order page, this Date becomes a millisecond
	 * number, which formatDate turns into minute text in the tests.
	 */
	private Date pickupDate;
	/**
	 * Raw JSON text of an AddressJSON. In the tests, dropping getOrderAddress leaves the map with
	 * no route.
	 */
	private String deptAddress;
	private String destAddress;
	private String getOrderAddress;

	public Integer getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(Integer deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDis() {
		return statusDis;
	}

	public void setStatusDis(String statusDis) {
		this.statusDis = statusDis;
	}

	public String getStartPlate() {
		return startPlate;
	}

	public void setStartPlate(String startPlate) {
		this.startPlate = startPlate;
	}

	public String getEndPlate() {
		return endPlate;
	}

	public void setEndPlate(String endPlate) {
		this.endPlate = endPlate;
	}

	public String getGetOrderPlate() {
		return getOrderPlate;
	}

	public void setGetOrderPlate(String getOrderPlate) {
		this.getOrderPlate = getOrderPlate;
	}

	public String getGoodTypeDesc() {
		return goodTypeDesc;
	}

	public void setGoodTypeDesc(String goodTypeDesc) {
		this.goodTypeDesc = goodTypeDesc;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public String getDependNum() {
		return dependNum;
	}

	public void setDependNum(String dependNum) {
		this.dependNum = dependNum;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getDocuSource() {
		return docuSource;
	}

	public void setDocuSource(String docuSource) {
		this.docuSource = docuSource;
	}

	public String getVehicleNum() {
		return vehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		this.vehicleNum = vehicleNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverPhoneNo() {
		return driverPhoneNo;
	}

	public void setDriverPhoneNo(String driverPhoneNo) {
		this.driverPhoneNo = driverPhoneNo;
	}

	public String getBillSender() {
		return billSender;
	}

	public void setBillSender(String billSender) {
		this.billSender = billSender;
	}

	public String getBillTaker() {
		return billTaker;
	}

	public void setBillTaker(String billTaker) {
		this.billTaker = billTaker;
	}

	public String getBillTakerMobile() {
		return billTakerMobile;
	}

	public void setBillTakerMobile(String billTakerMobile) {
		this.billTakerMobile = billTakerMobile;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderMobile() {
		return senderMobile;
	}

	public void setSenderMobile(String senderMobile) {
		this.senderMobile = senderMobile;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Double getTruckLoadingWeight() {
		return truckLoadingWeight;
	}

	public void setTruckLoadingWeight(Double truckLoadingWeight) {
		this.truckLoadingWeight = truckLoadingWeight;
	}

	public Double getTakeDeliveryWeight() {
		return takeDeliveryWeight;
	}

	public void setTakeDeliveryWeight(Double takeDeliveryWeight) {
		this.takeDeliveryWeight = takeDeliveryWeight;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getQty() {
		return qty;
	}

	public void setQty(Double qty) {
		this.qty = qty;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getSettleStatus() {
		return settleStatus;
	}

	public void setSettleStatus(String settleStatus) {
		this.settleStatus = settleStatus;
	}

	public Double getSettlePrice() {
		return settlePrice;
	}

	public void setSettlePrice(Double settlePrice) {
		this.settlePrice = settlePrice;
	}

	public Double getSettleWeight() {
		return settleWeight;
	}

	public void setSettleWeight(Double settleWeight) {
		this.settleWeight = settleWeight;
	}

	public Double getSettleAmount() {
		return settleAmount;
	}

	public void setSettleAmount(Double settleAmount) {
		this.settleAmount = settleAmount;
	}

	public Date getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(Date pickupDate) {
		this.pickupDate = pickupDate;
	}

	public String getDeptAddress() {
		return deptAddress;
	}

	public void setDeptAddress(String deptAddress) {
		this.deptAddress = deptAddress;
	}

	public String getDestAddress() {
		return destAddress;
	}

	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}

	public String getGetOrderAddress() {
		return getOrderAddress;
	}

	public void setGetOrderAddress(String getOrderAddress) {
		this.getOrderAddress = getOrderAddress;
	}

	/**
	 * Parses the stored text again on every call and caches nothing, so edits to the returned
	 * object never change deptAddress.
	 */
	public AddressJSON getDeptAddressJSON() {
		return AddressJSON.getAddressJSONByStr(deptAddress);
	}

	public AddressJSON getDestAddressJSON() {
		return AddressJSON.getAddressJSONByStr(destAddress);
	}

	/**
	 * The pickup place; when a location fix exists, the tests route from that fix to this address.
	 */
	public AddressJSON getGetOrderAddressJSON() {
		return AddressJSON.getAddressJSONByStr(getOrderAddress);
	}
}

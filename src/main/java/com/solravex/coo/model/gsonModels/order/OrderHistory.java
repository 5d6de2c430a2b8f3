/*
 * Represents one past order. It can be filled by Gson through the annotated public fields or built
 * from an org.json JSONObject by the constructor. The date is held as a string of digits. The
 * constructor strips the /Date( wrapper and the last five characters up front, and getOrderDate
 * strips them only when the wrapper is still present. Either path ends with the epoch-millisecond
 * value that getOrderDate parses.
 */
package com.solravex.coo.model.gsonModels.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class OrderHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A null orderJson leaves every field at its default.
	 */
	public OrderHistory(JSONObject orderJson) {
		if (orderJson != null) {
			// If a key is missing or has the wrong type, the exception is caught and printed.
			// Fields assigned before the failing key keep their values, and the rest stay at their
			// defaults.
			try {
				this.number = orderJson.getString("OrderNumber");
				// Removes "/Date(", ")" and "/" and then, on the next line, the final five
				// characters. For example, "/Date(123456789012345)/" becomes "123456789012345" and
				// then "1234567890".
				this.date = orderJson.getString("OrderDate")
						.replace("/Date(", "")
						.replace(")", "")
						.replace(")", "")
						.replace("/", "");
				//remove the last 5 charachters
				this.date = this.date.substring(0, this.date.length() - 5);
				
				this.type = orderJson.getString("OrderType");
				this.typeGuid = orderJson.getString("OrderTypeGuid");
				this.retailTotal = orderJson.getDouble("RetailTotal");
				this.invoiceTotal = orderJson.getDouble("InvoiceTotal");
				this.status = orderJson.getString("OrderStatus");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For example, number "A1" and invoiceTotal 12.0 give "Order: A1 Total: $12.0", because the
	 * double is printed by Double.toString.
	 */
	@Override
	public String toString() {
		return "Order: " + this.number + " Total: $" + this.invoiceTotal;
	}
	
	/**
	 * Cuts the last five characters only if the raw date still contains /Date(. A
	 * constructor-built or setOrderDate value is therefore parsed unchanged as milliseconds. The
	 * date must be set and must reduce to a long, or parsing throws.
	 */
	public Date getOrderDate(){
		
		String parsedDate = this.date.replace("/Date(", "");
		parsedDate = parsedDate.replace(")", "");
		parsedDate = parsedDate.replace(")", "");
		parsedDate = parsedDate.replace("/", "");
		if (this.date.contains("/Date(")) {
			parsedDate = parsedDate.substring(0, parsedDate.length() - 5);
		}
		
		return new Date(Long.parseLong(parsedDate));
	}
	
	/**
	 * Stores the epoch milliseconds as a decimal string, which getOrderDate reads back unchanged.
	 */
	public void setOrderDate(Date orderDate){
		this.date = "" + orderDate.getTime();
	}

	public String getOrderNumber() {
		return number;
	}
	
	public String getOrderType() {
		return type;
	}

	@SerializedName("OrderNumber")
	public String number;
	
	@SerializedName("OrderDate")
	public String date;
	
	@SerializedName("OrderType")
	public String type;
	
	/**
	 * Gson can fill shipDate, but the constructor never reads it, and the class has no getter for
	 * it.
	 */
	@SerializedName("ShipDate")
	public String shipDate;
	
	@SerializedName("OrderTypeGuid")
	public String typeGuid;
	
	@SerializedName("RetailTotal")
	public double retailTotal;
	
	@SerializedName("InvoiceTotal")
	public double invoiceTotal;
	@SerializedName("OrderStatus")
	public String status;
	
	public double getRetailTotal() {
		return retailTotal;
	}
	public double getInvoiceTotal() {
		return invoiceTotal;
	}
	public String getStatus() {
		return status;
	}
	
}

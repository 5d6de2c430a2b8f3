/*
 * Holds one party's profit and payment figures as a bean that Gson fills and Java serialization
 * can write. Gson sets each private field from the JSON key in its @SerializedName annotation, and
 * the getters and setters read and write those fields directly. toJson does not use Gson: it loads
 * the raw resource party_profit as a text template, joins its lines and swaps fixed placeholder
 * tokens for field values in one chain of String.replace calls. Only fields named in that chain
 * reach the output, so a new outgoing field needs both a token in the template and a replace step.
 */
package com.solravex.coo.model.gsonModels.parties;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Serializable needs no custom read or write methods
 * here.
 */
public class PartyProfit implements Serializable {

	/**
	 * Java serialization compares this value when reading an object back; keeping it at 1 lets
	 * streams written before a field change still load, while changing it makes older streams fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gson fills this from JSON, but toJson never writes it: the _BEENUMBER_ token is always
	 * replaced with 0.
	 */
	@SerializedName("beeNumber")
	private String beeNumber;

	@SerializedName("bookingIncentive")
	private String bookingIncentive;

	/**
	 * Held as an int, so Gson rejects a fractional JSON value such as 12.5 for this key with a
	 * JsonSyntaxException, failing the whole parse.
	 */
	@SerializedName("buyingDiscountPercent")
	private int buyingDiscountPercent;

	/**
	 * The JSON key uses the cnslt spelling while the field name is spelled out; Gson matches on
	 * the annotation, so the field can be renamed but the annotation string must keep matching the
	 * JSON.
	 */
	@SerializedName("cnsltCostAdjustment")
	private double consultantCostAdjustment;

	/**
	 * None of the fields ending in Cogs is written by toJson; they only travel through Gson and
	 * Java serialization.
	 */
	@SerializedName("cnsltCostAdjustmentCogs")
	private double consultantCostAdjustmentCogs;

	@SerializedName("cnsltCostOfRetailProd")
	private double consultantCostOfRetailProd;

	@SerializedName("createdDate")
	private String createdDate;

	@SerializedName("doorPrizesRetail")
	private double doorPrizesRetail;

	@SerializedName("doorPrizesRetailCogs")
	private double doorPrizesRetailCogs;

	@SerializedName("gamesPlayed")
	private String gamesPlayed;

	@SerializedName("guestMiscDiscounts")
	private double guestMiscDiscounts;

	@SerializedName("guestRetailProdSales")
	private double guestRetailProdSales;

	@SerializedName("guestRetailProdSalesCogs")
	private double guestRetailProdSalesCogs;

	@SerializedName("hostCredit")
	private double hostCredit;

	@SerializedName("hostGiftRetail")
	private double hostGiftRetail;

	@SerializedName("hostGiftRetailCogs")
	private double hostGiftRetailCogs;

	@SerializedName("hostRetailProdSales")
	private double hostRetailProdSales;

	@SerializedName("hostRetailProdSalesCogs")
	private double hostRetailProdSalesCogs;

	/**
	 * Gson sets this from the key isUnEditable, and a missing key leaves it false.
	 */
	@SerializedName("isUnEditable")
	private boolean isUnEditable;

	@SerializedName("netPartyProfit")
	private double netPartyProfit;

	@SerializedName("nonPrCCFeeRate")
	private double nonPrCCFeeRate;

	@SerializedName("numOfGuests")
	private int numOfGuests;

	@SerializedName("numOfGuestsCogs")
	private int numOfGuestsCogs;

	/**
	 * Unlike numOfGuests, the order count is kept as a String, so a missing key leaves it null
	 * rather than 0.
	 */
	@SerializedName("numOfOrders")
	private String numOfOrders;

	@SerializedName("partyDate")
	private String partyDate;

	@SerializedName("partyGuid")
	private String partyGuid;

	/**
	 * Left at 0 when the key is absent; toJson writes it with Integer.toString, so 42 becomes the
	 * text 42.
	 */
	@SerializedName("partyProfitId")
	private int partyProfitId;

	@SerializedName("partyProfitPerHour")
	private double partyProfitPerHour;

	@SerializedName("potentialHostessCount")
	private int potentialHostessCount;

	@SerializedName("potentialRecruitCount")
	private int potentialRecruitCount;

	@SerializedName("preferredCommunication")
	private String preferredCommunication;

	/**
	 * The product, shipping and tax payment amounts, the fee fields, taxRate and
	 * totalPaymentCollected are never written by toJson.
	 */
	@SerializedName("productCashPayment")
	private double productCashPayment;

	@SerializedName("productCheckPayment")
	private double productCheckPayment;

	@SerializedName("productNonPrCCFees")
	private double productNonPrCCFees;

	@SerializedName("productNonPrCCPayment")
	private double productNonPrCCPayment;

	@SerializedName("productPrCCFees")
	private double productPrCCFees;

	@SerializedName("productPrCCPayment")
	private double productPrCCPayment;

	@SerializedName("productTotalPayment")
	private double productTotalPayment;

	@SerializedName("profitPercentOfPartyRetail")
	private int profitPercentOfPartyRetail;

	@SerializedName("referralSource")
	private String referralSource;

	@SerializedName("retailSales")
	private double retailSales;

	@SerializedName("shippingCashPayment")
	private double shippingCashPayment;

	@SerializedName("shippingCheckPayment")
	private double shippingCheckPayment;

	@SerializedName("shippingNonPrCCPayment")
	private double shippingNonPrCCPayment;

	@SerializedName("shippingPrCCPayment")
	private double shippingPrCCPayment;

	@SerializedName("shippingTotalPayment")
	private double shippingTotalPayment;

	@SerializedName("taxCashPayment")
	private double taxCashPayment;

	@SerializedName("taxCheckPayment")
	private double taxCheckPayment;

	@SerializedName("taxNonPrCCPayment")
	private double taxNonPrCCPayment;

	@SerializedName("taxPrCCPayment")
	private double taxPrCCPayment;

	@SerializedName("taxRate")
	private double taxRate;

	@SerializedName("taxTotalPayment")
	private double taxTotalPayment;

	@SerializedName("totalPaymentCollected")
	private double totalPaymentCollected;

	/**
	 * May stay null after parsing; getUpdatedDate substitutes a default for callers, but toJson
	 * reads this field directly.
	 */
	@SerializedName("updatedDate")
	private String updatedDate;

	public String getBeeNumber() {
		return beeNumber;
	}

	public void setBeeNumber(String beeNumber) {
		this.beeNumber = beeNumber;
	}

	public String getBookingIncentive() {
		return bookingIncentive;
	}

	public void setBookingIncentive(String bookingIncentive) {
		this.bookingIncentive = bookingIncentive;
	}

	public int getBuyingDiscountPercent() {
		return buyingDiscountPercent;
	}

	public void setBuyingDiscountPercent(int buyingDiscountPercent) {
		this.buyingDiscountPercent = buyingDiscountPercent;
	}

	public double getConsultantCostAdjustment() {
		return consultantCostAdjustment;
	}

	public void setConsultantCostAdjustment(double cnsltCostAdjustment) {
		this.consultantCostAdjustment = cnsltCostAdjustment;
	}

	public double getConsultantCostAdjustmentCogs() {
		return consultantCostAdjustmentCogs;
	}

	public void setConsultantCostAdjustmentCogs(double cnsltCostAdjustmentCogs) {
		this.consultantCostAdjustmentCogs = cnsltCostAdjustmentCogs;
	}

	public double getConsultantCostOfRetailProd() {
		return consultantCostOfRetailProd;
	}

	public void setConsultantCostOfRetailProd(double cnsltCostOfRetailProd) {
		this.consultantCostOfRetailProd = cnsltCostOfRetailProd;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public double getDoorPrizesRetail() {
		return doorPrizesRetail;
	}

	public void setDoorPrizesRetail(double doorPrizesRetail) {
		this.doorPrizesRetail = doorPrizesRetail;
	}

	public double getDoorPrizesRetailCogs() {
		return doorPrizesRetailCogs;
	}

	public void setDoorPrizesRetailCogs(double doorPrizesRetailCogs) {
		this.doorPrizesRetailCogs = doorPrizesRetailCogs;
	}

	public String getGamesPlayed() {
		return gamesPlayed;
	}

	public void setGamesPlayed(String gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public double getGuestMiscDiscounts() {
		return guestMiscDiscounts;
	}

	public void setGuestMiscDiscounts(double guestMiscDiscounts) {
		this.guestMiscDiscounts = guestMiscDiscounts;
	}

	public double getGuestRetailProdSales() {
		return guestRetailProdSales;
	}

	public void setGuestRetailProdSales(double guestRetailProdSales) {
		this.guestRetailProdSales = guestRetailProdSales;
	}

	public double getGuestRetailProdSalesCogs() {
		return guestRetailProdSalesCogs;
	}

	public void setGuestRetailProdSalesCogs(double guestRetailProdSalesCogs) {
		this.guestRetailProdSalesCogs = guestRetailProdSalesCogs;
	}

	public double getHostCredit() {
		return hostCredit;
	}

	public void setHostCredit(double hostCredit) {
		this.hostCredit = hostCredit;
	}

	public double getHostGiftRetail() {
		return hostGiftRetail;
	}

	public void setHostGiftRetail(double hostGiftRetail) {
		this.hostGiftRetail = hostGiftRetail;
	}

	public double getHostGiftRetailCogs() {
		return hostGiftRetailCogs;
	}

	public void setHostGiftRetailCogs(double hostGiftRetailCogs) {
		this.hostGiftRetailCogs = hostGiftRetailCogs;
	}

	public double getHostRetailProdSales() {
		return hostRetailProdSales;
	}

	public void setHostRetailProdSales(double hostRetailProdSales) {
		this.hostRetailProdSales = hostRetailProdSales;
	}

	public double getHostRetailProdSalesCogs() {
		return hostRetailProdSalesCogs;
	}

	public void setHostRetailProdSalesCogs(double hostRetailProdSalesCogs) {
		this.hostRetailProdSalesCogs = hostRetailProdSalesCogs;
	}

	public boolean isUnEditable() {
		return isUnEditable;
	}

	public void setUnEditable(boolean isUnEditable) {
		this.isUnEditable = isUnEditable;
	}

	public double getNetPartyProfit() {
		return netPartyProfit;
	}

	public void setNetPartyProfit(double netPartyProfit) {
		this.netPartyProfit = netPartyProfit;
	}

	public double getNonPrCCFeeRate() {
		return nonPrCCFeeRate;
	}

	public void setNonPrCCFeeRate(double nonPrCCFeeRate) {
		this.nonPrCCFeeRate = nonPrCCFeeRate;
	}

	public int getNumOfGuests() {
		return numOfGuests;
	}

	public void setNumOfGuests(int numOfGuests) {
		this.numOfGuests = numOfGuests;
	}

	public int getNumOfGuestsCogs() {
		return numOfGuestsCogs;
	}

	public void setNumOfGuestsCogs(int numOfGuestsCogs) {
		this.numOfGuestsCogs = numOfGuestsCogs;
	}

	public String getNumOfOrders() {
		return numOfOrders;
	}

	public void setNumOfOrders(String numOfOrders) {
		this.numOfOrders = numOfOrders;
	}

	public String getPartyDate() {
		return partyDate;
	}

	public void setPartyDate(String partyDate) {
		this.partyDate = partyDate;
	}

	public String getPartyGuid() {
		return partyGuid;
	}

	public void setPartyGuid(String partyGuid) {
		this.partyGuid = partyGuid;
	}

	public int getPartyProfitId() {
		return partyProfitId;
	}

	public void setPartyProfitId(int partyProfitId) {
		this.partyProfitId = partyProfitId;
	}

	public double getPartyProfitPerHour() {
		return partyProfitPerHour;
	}

	public void setPartyProfitPerHour(double partyProfitPerHour) {
		this.partyProfitPerHour = partyProfitPerHour;
	}

	/**
	 * Widens the int count to double, so a count of 3 comes back as 3.0; callers needing an int
	 * must cast.
	 */
	public double getPotentialHostessCount() {
		return potentialHostessCount;
	}

	public void setPotentialHostessCount(int potentialHostessCount) {
		this.potentialHostessCount = potentialHostessCount;
	}

	/**
	 * Same int-to-double widening as getPotentialHostessCount.
	 */
	public double getPotentialRecruitCount() {
		return potentialRecruitCount;
	}

	public void setPotentialRecruitCount(int potentialRecruitCount) {
		this.potentialRecruitCount = potentialRecruitCount;
	}

	public String getPreferredCommunication() {
		return preferredCommunication;
	}

	public void setPreferredCommunication(String preferredCommunication) {
		this.preferredCommunication = preferredCommunication;
	}

	public double getProductCashPayment() {
		return productCashPayment;
	}

	public void setProductCashPayment(double productCashPayment) {
		this.productCashPayment = productCashPayment;
	}

	public double getProductCheckPayment() {
		return productCheckPayment;
	}

	public void setProductCheckPayment(double productCheckPayment) {
		this.productCheckPayment = productCheckPayment;
	}

	public double getProductNonPrCCFees() {
		return productNonPrCCFees;
	}

	public void setProductNonPrCCFees(double productNonPrCCFees) {
		this.productNonPrCCFees = productNonPrCCFees;
	}

	public double getProductNonPrCCPayment() {
		return productNonPrCCPayment;
	}

	public void setProductNonPrCCPayment(double productNonPrCCPayment) {
		this.productNonPrCCPayment = productNonPrCCPayment;
	}

	public double getProductPrCCFees() {
		return productPrCCFees;
	}

	public void setProductPrCCFees(double productPrCCFees) {
		this.productPrCCFees = productPrCCFees;
	}

	public double getProductPrCCPayment() {
		return productPrCCPayment;
	}

	public void setProductPrCCPayment(double productPrCCPayment) {
		this.productPrCCPayment = productPrCCPayment;
	}

	public double getProductTotalPayment() {
		return productTotalPayment;
	}

	public void setProductTotalPayment(double productTotalPayment) {
		this.productTotalPayment = productTotalPayment;
	}

	/**
	 * The stored percent is an int, so 25 is returned as 25.0.
	 */
	public double getProfitPercentOfPartyRetail() {
		return profitPercentOfPartyRetail;
	}

	public void setProfitPercentOfPartyRetail(int profitPercentOfPartyRetail) {
		this.profitPercentOfPartyRetail = profitPercentOfPartyRetail;
	}

	public String getReferralSource() {
		return referralSource;
	}

	public void setReferralSource(String referralSource) {
		this.referralSource = referralSource;
	}

	public double getRetailSales() {
		return retailSales;
	}

	public void setRetailSales(double retailSales) {
		this.retailSales = retailSales;
	}

	public double getShippingCashPayment() {
		return shippingCashPayment;
	}

	public void setShippingCashPayment(double shippingCashPayment) {
		this.shippingCashPayment = shippingCashPayment;
	}

	public double getShippingCheckPayment() {
		return shippingCheckPayment;
	}

	public void setShippingCheckPayment(double shippingCheckPayment) {
		this.shippingCheckPayment = shippingCheckPayment;
	}

	public double getShippingNonPrCCPayment() {
		return shippingNonPrCCPayment;
	}

	public void setShippingNonPrCCPayment(double shippingNonPrCCPayment) {
		this.shippingNonPrCCPayment = shippingNonPrCCPayment;
	}

	public double getShippingPrCCPayment() {
		return shippingPrCCPayment;
	}

	public void setShippingPrCCPayment(double shippingPrCCPayment) {
		this.shippingPrCCPayment = shippingPrCCPayment;
	}

	public double getShippingTotalPayment() {
		return shippingTotalPayment;
	}

	public void setShippingTotalPayment(double shippingTotalPayment) {
		this.shippingTotalPayment = shippingTotalPayment;
	}

	public double getTaxCashPayment() {
		return taxCashPayment;
	}

	public void setTaxCashPayment(double taxCashPayment) {
		this.taxCashPayment = taxCashPayment;
	}

	public double getTaxCheckPayment() {
		return taxCheckPayment;
	}

	public void setTaxCheckPayment(double taxCheckPayment) {
		this.taxCheckPayment = taxCheckPayment;
	}

	public double getTaxNonPrCCPayment() {
		return taxNonPrCCPayment;
	}

	public void setTaxNonPrCCPayment(double taxNonPrCCPayment) {
		this.taxNonPrCCPayment = taxNonPrCCPayment;
	}

	public double getTaxPrCCPayment() {
		return taxPrCCPayment;
	}

	public void setTaxPrCCPayment(double taxPrCCPayment) {
		this.taxPrCCPayment = taxPrCCPayment;
	}

	public double getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(double taxRate) {
		this.taxRate = taxRate;
	}

	public double getTaxTotalPayment() {
		return taxTotalPayment;
	}

	public void setTaxTotalPayment(double taxTotalPayment) {
		this.taxTotalPayment = taxTotalPayment;
	}

	public double getTotalPaymentCollected() {
		return totalPaymentCollected;
	}

	public void setTotalPaymentCollected(double totalPaymentCollected) {
		this.totalPaymentCollected = totalPaymentCollected;
	}

	public String getUpdatedDate() {
		// A null field yields a fixed placeholder timestamp instead, so callers never receive
		// null; the field itself stays null.
		return updatedDate == null ? "0001-01-01T00:00:00" : updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * The output's shape is whatever the party_profit template holds; this method only fills its
	 * tokens with this object's values.
	 */
	public String toJson(Context context) {
		// Assigned only after the whole replace chain succeeds, so it stays empty on any failure.
		String postData = "";
		// Declared before try so the finally block can still see and close it.
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.party_profit);
			// Without an explicit charset the reader uses the platform default, which is UTF-8 on
			// Android.
			InputStreamReader is = new InputStreamReader(in);
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(is);
			// readLine strips line terminators, so the template's lines are joined with nothing
			// between them and a token split across two lines never matches.
			String read = br.readLine();
			while (read != null) {
				sb.append(read);
				read = br.readLine();
			}
			// Each replace swaps every occurrence of its token in the string built so far, in this
			// order, so later tokens are also sought inside values inserted earlier, and a token
			// that is part of a longer one must come after it. Doubles go through Double.toString,
			// so 12.5 stays 12.5 but 10000000.0 becomes 1.0E7. CREATED_DATE and PARTY_DATE become
			// an empty string when null, while PARTY_GUID and UPDATED_DATE use concatenation, so a
			// null there becomes the text null.
			postData = sb
					.toString()
					.toString()
					.replace("_BEENUMBER_", "0")
					.replace("BUYING_DISCOUNT_PERCENT",
							buyingDiscountPercent + "")
					.replace("CONSULTANT_COST_OF_RETAIL",
							consultantCostOfRetailProd + "")
					.replace("CREATED_DATE", getCreatedDate() == null ? ""
							: getCreatedDate())
					.replace("DOOR_PRIZES_RETAIL", doorPrizesRetail + "")
					.replace("GUEST_MISC_DISCOUNTS", guestMiscDiscounts + "")
					.replace("GUEST_RETAIL_PROD_SALES",
							guestRetailProdSales + "")
					.replace("HOST_CREDIT", hostCredit + "")
					.replace("HOST_GIFT_RETAIL", hostGiftRetail + "")
					.replace("HOST_RETAIL_PROD_SALES", hostRetailProdSales + "")
					.replace("NET_PARTY_PROFIT", netPartyProfit + "")
					.replace("NUMBER_OF_GUESTS", numOfGuests + "")
					.replace("POTENTIAL_HOSTESS_COUNT",
							potentialHostessCount + "")
					.replace("POTENTIAL_RECRUIT_COUNT",
							potentialRecruitCount + "")
					.replace("PARTY_GUID", partyGuid + "")
					.replace("PARTY_DATE",
							partyDate == null ? "" : partyDate + "")
					.replace("PARTY_PROFIT_ID", Integer.toString(partyProfitId))
					.replace("PROFIT_PERCENT_OF_PARTY_RETAIL",
							profitPercentOfPartyRetail + "")
					.replace("RETAIL_SALES", retailSales + "")
					.replace("CONSULTANT_COST_ADJUSTMENTS",
							consultantCostAdjustment + "")
					.replace("UPDATED_DATE", updatedDate + "");
		} catch (Exception e) {
			// A missing raw resource, a read error or any other exception is only printed, and the
			// method then returns the empty postData.
			e.printStackTrace();
		} finally {
			// in is null only when openRawResource threw, so there is nothing to close.
			if (in != null) {
				try {
					// Closing in releases the raw resource stream that both reader wrappers read
					// from.
					in.close();
				} catch (IOException e) {
					// A failure to close is printed and does not change the returned text.
					e.printStackTrace();
				}
			}
		}
		return postData;

	}

}

/*
 * Holds one party record that Gson fills from JSON through the SerializedName keys, with plain
 * getters and setters for the counts, text, address, hostesses and profit. Start and end times are
 * kept as strings in the pattern yyyy-MM-dd'T'HH:mm:ss'Z', read as GMT. The date getters parse
 * those strings on each call, and the date setters format a Date back into the same form. toJson
 * builds an outgoing body the other way: it picks a raw text template, new_party when partyGuid is
 * null or empty and patch_party otherwise, and swaps placeholder tokens for field values. The two
 * replaceNull helpers turn missing values into empty text or zero before they are inserted.
 */
package com.solravex.coo.model.gsonModels.parties;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.solravex.coo.R;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;
import com.solravex.coo.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Serializable lets the whole record travel through Java serialization, but only if the nested
 * hostess, address and profit objects it holds are serializable too.
 */
public class PartyObject implements Serializable
{

	/**
	 * Fixed stream version; changing it makes earlier serialized PartyObject data unreadable by
	 * this class.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("actualGuestCount")
	private int actualGuestCount;
	@SerializedName("beeBusinessGuid")
	private String beeBusinessGuid;
	/**
	 * The JSON key is spelled descrition, so incoming data must use that exact key for description
	 * to be filled; toJson sends this value in the LOCATION_DESCRIPTION slot.
	 */
	@SerializedName("descrition")
	private String description;
	@SerializedName("estimatedNumberOfGuests")
	private int estimatedNumberOfGuests;
	@SerializedName("eventId")
	private int eventId;
	@SerializedName("guestsWithPurchases")
	private int guestsWithPurchases;
	/**
	 * Starts as an empty PartyHostess rather than null, and the no-argument constructor keeps it
	 * when the JSON omits the key. toJson calls the hostess getters without a null check, so
	 * hostess must stay non-null whenever toJson runs.
	 */
	@SerializedName("hostess")
	private PartyHostess hostess = new PartyHostess();
	@SerializedName("location")
	private String location;
	@SerializedName("notes")
	private String notes;
	@SerializedName("openTaskCount")
	private int openTaskCount;
	/**
	 * Same rule as hostess: toJson reads address parts straight from this object, so it must not
	 * be null.
	 */
	@SerializedName("partyAddress")
	private BillingShippingAddress partyAddress = new BillingShippingAddress();
	/**
	 * Raw date text as received or as written by setPartyDate, for example a value ending in
	 * T18:30:00Z; toJson copies it into the template unchanged.
	 */
	@SerializedName("partyDate")
	private String partyDateString;
	@SerializedName("partyDateEnd")
	private String partyDateEndString;
	@SerializedName("partyGuid")
	private String partyGuid;
	@SerializedName("partyLink")
	private String partyLink;
	@SerializedName("partyProfit")
	private PartyProfit partyProfit = new PartyProfit();
	@SerializedName("partyRetailTotal")
	private double partyRetailTotal;
	@SerializedName("partyStatus")
	private String partyStatus;
	@SerializedName("potentialHostesses")
	private int potentialHostesses;
	@SerializedName("potentialRecruits")
	private int potentialRecruits;
	@SerializedName("secondaryHostess")
	private PartyHostess secondaryHostess = new PartyHostess();
	@SerializedName("taskCount")
	private int taskCount;
	@SerializedName("teamName")
	private String teamName;
	@SerializedName("theme")
	private String theme;
	@SerializedName("title")
	private String title;
	public PartyObject()
	{
		super();
	}
	public int getActualGuestCount()
	{
		return this.actualGuestCount;
	}
	public String getBeeBusinessGuid()
	{
		return this.beeBusinessGuid;
	}
	public String getDescription()
	{
		return this.description;
	}

	public int getEstimatedNumberOfGuests()
	{
		return this.estimatedNumberOfGuests;
	}

	public int getEventId()
	{
		return this.eventId;
	}

	public int getGuestsWithPurchases()
	{
		return this.guestsWithPurchases;
	}

	public PartyHostess getHostess()
	{
		return this.hostess;
	}

	public String getLocation()
	{
		return this.location;
	}

	public String getNotes()
	{
		return this.notes;
	}

	public int getOpenTaskCount()
	{
		return this.openTaskCount;
	}

	public BillingShippingAddress getPartyAddress()
	{
		return this.partyAddress;
	}

	/**
	 * Parses partyDateString as GMT on every call. The trailing Z is matched as a literal
	 * character, and the zone comes only from setTimeZone. A null string or text that does not
	 * match the pattern throws inside the try; the exception is printed and swallowed, and null is
	 * returned.
	 */
	public Date getPartyDate()
	{
		Date formatted = null;
		try
		{
			// A new formatter per call: SimpleDateFormat keeps mutable parse state, so one shared
			// instance would need locking across threads.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			formatted = df.parse(this.partyDateString);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Null on failure, so callers must check before using the Date.
		return formatted;
	}
	
	/**
	 * Parses the start string as GMT, then prints only the clock time with h:mm a in the device's
	 * default zone and locale. Example: a time part of 18:30:00 on a device five hours behind GMT
	 * gives 1:30 PM. Returns null when the string is missing or malformed.
	 */
	public String getStartTime(){
       String formatted = null;
       
       try{
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = df.parse(this.partyDateString);
        SimpleDateFormat df2 = new SimpleDateFormat("h:mm a");
        formatted = df2.format(date);

    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
       return formatted;
    }

	/**
	 * Inverse of getPartyDate: formats the Date in GMT into the same pattern and drops
	 * milliseconds, so a round trip through getPartyDate returns the time truncated to the second.
	 * There is no null check, so callers must pass a Date.
	 */
	public void setPartyDate(Date partyDate)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		this.partyDateString = df.format(partyDate);
	}

	/**
	 * Same parsing as getPartyDate, applied to partyDateEndString; null when the string is missing
	 * or malformed.
	 */
	public Date getPartyDateEnd()
	{
		Date formatted = null;
		try
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			formatted = df.parse(this.partyDateEndString);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return formatted;
	}

	 /**
	  * Writes the end time in GMT with the same pattern as setPartyDate, so getPartyDateEnd and
	  * getEndTime can read it back.
	  */
	 public void setPartyDateEnd(Date partyDateEnd)
	{
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			this.partyDateEndString = df.format(partyDateEnd);
	}
	 /**
	  * End-time counterpart of getStartTime: it returns h:mm a in the device zone, or null.
	  */
	 public String getEndTime(){
	        String formatted = null;
	        
	        try{
	         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	         df.setTimeZone(TimeZone.getTimeZone("GMT"));
	         Date date = df.parse(this.partyDateEndString);
	         SimpleDateFormat df2 = new SimpleDateFormat("h:mm a");
	         formatted = df2.format(date);

	     }
	     catch(Exception e)
	     {
	         e.printStackTrace();
	     }
	        return formatted;
	     }

	public String getPartyGuid()
	{
		return this.partyGuid;
	}

	public String getPartyLink()
	{
		return this.partyLink;
	}

	public PartyProfit getPartyProfit()
	{
		return this.partyProfit;
	}

	public double getPartyRetailTotal()
	{
		return this.partyRetailTotal;
	}

	public String getPartyStatus()
	{
		return this.partyStatus;
	}

	public int getPotentialHostesses()
	{
		return this.potentialHostesses;
	}

	public int getPotentialRecruits()
	{
		return this.potentialRecruits;
	}

	public PartyHostess getSecondaryHostess()
	{
		return this.secondaryHostess;
	}

	public int getTaskCount()
	{
		return this.taskCount;
	}

	public String getTeamName()
	{
		return this.teamName;
	}

	public String getTheme()
	{
		return this.theme;
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setActualGuestCount(int actualGuestCount)
	{
		this.actualGuestCount = actualGuestCount;
	}

	public void setBeeBusinessGuid(String beeBusinessGuid)
	{
		this.beeBusinessGuid = beeBusinessGuid;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEstimatedNumberOfGuests(int estimatedNumberOfGuests)
	{
		this.estimatedNumberOfGuests = estimatedNumberOfGuests;
	}

	public void setEventId(int eventId)
	{
		this.eventId = eventId;
	}

	public void setGuestsWithPurchases(int guestsWithPurchases)
	{
		this.guestsWithPurchases = guestsWithPurchases;
	}

	public void setHostess(PartyHostess hostess)
	{
		this.hostess = hostess;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public void setOpenTaskCount(int openTaskCount)
	{
		this.openTaskCount = openTaskCount;
	}

	public void setPartyAddress(BillingShippingAddress partyAddress)
	{
		this.partyAddress = partyAddress;
	}

	public void setPartyGuid(String partyGuid)
	{
		this.partyGuid = partyGuid;
	}

	public void setPartyLink(String partyLink)
	{
		this.partyLink = partyLink;
	}

	public void setPartyProfit(PartyProfit partyProfit)
	{
		this.partyProfit = partyProfit;
	}

	public void setPartyRetailTotal(double partyRetailTotal)
	{
		this.partyRetailTotal = partyRetailTotal;
	}

	public void setPartyStatus(String partyStatus)
	{
		this.partyStatus = partyStatus;
	}

	public void setPotentialHostesses(int potentialHostesses)
	{
		this.potentialHostesses = potentialHostesses;
	}

	public void setPotentialRecruits(int potentialRecruits)
	{
		this.potentialRecruits = potentialRecruits;
	}

	public void setSecondaryHostess(PartyHostess secondaryHostess)
	{
		this.secondaryHostess = secondaryHostess;
	}

	public void setTaskCount(int taskCount)
	{
		this.taskCount = taskCount;
	}

	public void setTeamName(String teamName)
	{
		this.teamName = teamName;
	}

	public void setTheme(String theme)
	{
		this.theme = theme;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	/**
	 * Builds a body from a raw template resource. A non-empty partyGuid selects patch_party; null
	 * or empty selects new_party. An IOException while reading yields empty text. Other
	 * exceptions, such as a missing raw resource, reach the caller.
	 */
	public String toJson(Context ctx)
	{
	    // Stays empty unless a template was read and all tokens were replaced.
	    String out = "";
	    
	    try
		{
	        //Edit Party, we have the partyGUID
	        if(partyGuid != null && partyGuid.length() >0)
	        {
	             // The patch_party branch never fills NOTE, so notes are only substituted for the
	             // new_party template.
	             InputStream is = ctx.getResources().openRawResource(R.raw.patch_party);
	             InputStreamReader isr = new InputStreamReader(is);
	             
	             StringBuilder sb=new StringBuilder();
	             BufferedReader br = new BufferedReader(isr);
	             try {
	             // readLine drops line terminators, so the template lines are joined with no
	             // separator between them.
	             String read = br.readLine();

	             while(read != null) {
	                 sb.append(read);                
	                 read =br.readLine();

	             }
	             } finally {
	                 // Closing the BufferedReader also closes the reader and raw stream under it;
	                 // the finally block does this even when readLine throws.
	                 br.close();
	             }
	            String outjson = sb.toString();
	             // Text values pass through StringUtils.jsonText after null is mapped to empty
	             // text. The dates, state id, guest count and contact guid below are inserted
	             // without it.
	             String theme = StringUtils.jsonText(this.replaceNullWithEmptyString(this.theme));
	             
	             // String.replace swaps every literal occurrence of a token in the text built so
	             // far. Each placeholder must therefore appear in the template only where its
	             // value belongs.
	             outjson = outjson.replace("PARTY_TITLE", StringUtils.jsonText(this.replaceNullWithEmptyString(this.title)));                                                      //title
	             outjson = outjson.replace("PARTY_THEME", theme);                                                                                                       // theme
	             outjson = outjson.replace("LOCATION_DESCRIPTION", StringUtils.jsonText(this.replaceNullWithEmptyString(this.description)));                                                                         // location  
	             // estimatedNumberOfGuests is an int, so autoboxing means the helper always
	             // returns its digits; for example, 12 becomes "12", and a key missing from the
	             // JSON leaves it at 0.
	             outjson = outjson.replace("ESTIMATED_GUEST_COUNT", this.replaceNullIntegerWithZero(this.estimatedNumberOfGuests));                           //estimated guest count
	             // Date strings go in verbatim: null becomes empty text, and a value such as
	             // ...T18:30:00Z is copied as is.
	             outjson = outjson.replace("_PARTY_DATE_", this.replaceNullWithEmptyString(this.partyDateString));                                             //party date start
	             outjson = outjson.replace("PARTY_DATE_END", this.replaceNullWithEmptyString(this.partyDateEndString));                                        //party date end
	             outjson = outjson.replace("ADDRESS1", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getAddress1())));                                      //Party Street address line1
	             outjson = outjson.replace("ADDRESS2", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getAddress2())));                                      //Party Street address line2
	             outjson = outjson.replace("CITY", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getCity())));                                              //city
	             outjson = outjson.replace("_PARTY_COUNTRY_", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getCountry())));                                               //country
	             // A null state id becomes empty text; a non-null one is inserted without
	             // jsonText.
	             outjson = outjson.replace("PARTY_STATE_ID", this.partyAddress.getStateProvinceId() == null ? "" :this.partyAddress.getStateProvinceId());     //stateID
	             outjson = outjson.replace("ZIP", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getPostalCode())));                                          //Postal code
	             outjson = outjson.replace("FIRST_NAME", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getFirstName())));                                            //person first name
	             outjson = outjson.replace("LAST_NAME", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getLastName())));                                              //Person last name
	             outjson = outjson.replace("EMAIL_ADDRESS", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getEmailAddress())));                                       //Person email
	             // NO_EMAIL is always filled with false, because the helper returns its non-null
	             // argument unchanged.
	             outjson = outjson.replace("NO_EMAIL", this.replaceNullWithEmptyString("false"));                                                                          //NoEmail
	             outjson = outjson.replace("HOME_PHONE_NUMBER", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getHomePhone())));                                      //phone number
	             // A missing contact guid is sent as "0" rather than as empty text.
	             outjson = outjson.replace("CONTACT_GUID", hostess.getContactGuid() == null ? "0" :hostess.getContactGuid());                                  //contact guid          
	            out = outjson;
	             
	        }
	        else
	        {
	        
            // Used when partyGuid is null or empty; the steps match the edit branch, plus the NOTE
            // token.
            InputStream is = ctx.getResources().openRawResource(R.raw.new_party);
            InputStreamReader isr = new InputStreamReader(is);
            
            StringBuilder sb=new StringBuilder();
            BufferedReader br = new BufferedReader(isr);
            try {
            String read = br.readLine();

            while(read != null) {
                sb.append(read);                
                read =br.readLine();

            }
            } finally {
                br.close();
            }
            String outjson = sb.toString();
            String theme = StringUtils.jsonText(this.replaceNullWithEmptyString(this.theme));
            
            outjson = outjson.replace("PARTY_TITLE", StringUtils.jsonText(this.replaceNullWithEmptyString(this.title)));                                                      //title
            outjson = outjson.replace("PARTY_THEME", theme);                                                                                                       // theme
            outjson = outjson.replace("LOCATION_DESCRIPTION", StringUtils.jsonText(this.replaceNullWithEmptyString(this.description)));                                                                         // location  
            outjson = outjson.replace("ESTIMATED_GUEST_COUNT", this.replaceNullIntegerWithZero(this.estimatedNumberOfGuests));                           //estimated guest count
            outjson = outjson.replace("_PARTY_DATE_", this.replaceNullWithEmptyString(this.partyDateString));                                             //party date start
            outjson = outjson.replace("PARTY_DATE_END", this.replaceNullWithEmptyString(this.partyDateEndString));                                        //party date end
            // Only this branch fills NOTE, with the notes field mapped from null to empty text.
            outjson = outjson.replace("NOTE", StringUtils.jsonText(this.replaceNullWithEmptyString(this.notes)));                                                              //notes
            outjson = outjson.replace("ADDRESS1", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getAddress1())));                                      //Party Street address line1
            outjson = outjson.replace("ADDRESS2", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getAddress2())));                                      //Party Street address line2
            outjson = outjson.replace("CITY", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getCity())));                                              //city
            outjson = outjson.replace("_PARTY_COUNTRY_", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getCountry())));                                               //country
            outjson = outjson.replace("PARTY_STATE_ID", this.partyAddress.getStateProvinceId() == null ? "" :this.partyAddress.getStateProvinceId());     //stateID
            outjson = outjson.replace("ZIP", StringUtils.jsonText(this.replaceNullWithEmptyString(this.partyAddress.getPostalCode())));                                          //Postal code
            outjson = outjson.replace("FIRST_NAME", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getFirstName())));                                            //person first name
            outjson = outjson.replace("LAST_NAME", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getLastName())));                                              //Person last name
            outjson = outjson.replace("EMAIL_ADDRESS", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getEmailAddress())));                                       //Person email
            outjson = outjson.replace("NO_EMAIL", this.replaceNullWithEmptyString("false"));                                                                          //NoEmail
            outjson = outjson.replace("HOME_PHONE_NUMBER", StringUtils.jsonText(this.replaceNullWithEmptyString(hostess.getHomePhone())));                                      //phone number
            outjson = outjson.replace("CONTACT_GUID", hostess.getContactGuid() == null ? "0" :hostess.getContactGuid());                                  //contact guid
            out = outjson;
	        }
		}
		catch (IOException e)
		{
			// The stack trace is printed and out is still empty, so callers get empty text rather
			// than an exception.
			e.printStackTrace();
		}
		return out;
	}
	/**
	 * Maps null and the four-letter text null to empty text; anything else comes back unchanged,
	 * including empty text or spaces. Example: "null" gives "", and "Garden" gives "Garden".
	 */
	public String replaceNullWithEmptyString(String value)
	{
		String out = "";
		if(value != null && !value.equals("null"))
		{
			out = value;
		}
		
		return out;
	}
	/**
	 * Returns "0" for null and otherwise the number's decimal text; for example, -3 gives "-3".
	 * The callers in this class pass an int, which autoboxes and is never null.
	 */
	public String replaceNullIntegerWithZero(Integer value)
	{
		String out = "0";
		
		if(value != null)
		out = value.toString();
		
		return out;
		
	}
   
    
    
}

/*
 * Pairs a consultant id with a party object in one Serializable holder so that both can be passed
 * together. Java serialization of the wrapper succeeds only if the PartyObject instance is itself
 * serializable.
 */
package com.solravex.coo.model;

import com.solravex.coo.model.gsonModels.parties.PartyObject;

import java.io.Serializable;

public class PRPartiesProfitSheetWrapper implements Serializable 
{
	private PartyObject party;
	private String consultantId;
	
	public PRPartiesProfitSheetWrapper(String consultantId, PartyObject party)
	{
		this.consultantId = consultantId;
		this.party = party;
	}

	public PartyObject getParty() {
		return party;
	}
	public void setParty(PartyObject party) {
		this.party = party;
	}
	public String getConsultantId() {
		return consultantId;
	}
	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}
}

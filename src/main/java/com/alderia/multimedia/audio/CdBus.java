/*
 * Value holder for one CD bus entry with five text properties. Each property is set through a
 * setter that trims it and read back through a final getter. toString dumps all five for display.
 */
package com.alderia.multimedia.audio;

public class CdBus {
	protected String cdBus;
	protected String sn;
	protected String displayName;
	protected String version;
	protected String type;
	
	public final String getCdBus() { return cdBus; }

	/**
	 * Each setter trims its argument, so a null argument throws NullPointerException.
	 */
	public final void setCdBus(String cdBus1) { cdBus = cdBus1.trim(); }

	public final String getSN() { return sn; }

	public final void setSN(String sn1) { sn = sn1.trim(); }

	public final String getDisplayName() { return displayName; }

	public final void setDisplayName(String displayName1) { displayName = displayName1.trim(); }

	public final String getVersion() { return version; }

	public final void setVersion(String version1) { version = version1.trim(); }

	public final String getType() { return type; }

	public final void setType(String type1) { type = type1.trim(); }

	public String toString()
	{
		// Prints one name:value pair per line, ending each with the platform line separator; a
		// field never set prints as null.
		StringBuffer result = new StringBuffer();
		result.append("cdBus:"+cdBus+System.getProperty("line.separator"));
		result.append("sn:"+sn+System.getProperty("line.separator"));
		result.append("displayName:"+displayName+System.getProperty("line.separator"));
		result.append("version:"+version+System.getProperty("line.separator"));
		result.append("type:"+type+System.getProperty("line.separator"));
		return result.toString();
	}
}

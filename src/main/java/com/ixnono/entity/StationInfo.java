/*
 * Serializable station record whose id, name, description, address, status and organization id are
 * public string fields.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class StationInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String stationId;
	public String stationName;
	public String stationDesc;
	public String stationAddr;
	public String stationStatus;
	public String stationOrgId;
}

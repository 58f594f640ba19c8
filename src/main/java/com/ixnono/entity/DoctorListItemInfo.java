/*
 * Serializable department record: id, name, description and address held in public fields, without
 * accessors.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class DoctorListItemInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String deptId;
	public String deptName;
	public String deptDesc;
	public String deptAddr;
}

/*
 * Serializable department record with id, name, a separate display name, description and address
 * as public fields.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class SelectDepartmentInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String deptId;
	public String deptName;
	public String deptShowName;
	public String deptDesc;
	public String deptAddr;
}

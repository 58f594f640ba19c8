/*
 * A serializable holder for a department and its doctors' schedule entries, with no accessors at
 * all.
 */
package com.ixnono.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 某日一个科室的排班
 */
public class PaiBanByTimeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String deptId;
	private String deptName;
	private List<DoctorPaibanInfo> pbList;
}

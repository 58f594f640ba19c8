package com.ixnono.entity;

import java.io.Serializable;

/**
 * 资讯 item shown by InformationsActivity.
 */
public class Information implements Serializable {
	private String infoId;

	public String getInfoId() {
		return infoId;
	}
}

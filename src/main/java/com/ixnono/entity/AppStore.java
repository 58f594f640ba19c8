package com.ixnono.entity;

import java.io.Serializable;

/**
 * An application offered for download: its description and download address.
 */
public class AppStore implements Serializable {
	private static final long serialVersionUID = 1L;

	private String desc;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}
}

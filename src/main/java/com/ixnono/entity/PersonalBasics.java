/*
 * A read-only record of basic health-archive data with one getter for each field. It has no
 * setters and no constructor, so its values can only come in through reflection, as a JSON parser
 * such as Gson fills them.
 */
package com.ixnono.entity;

/**
 * A health archive's basic record (jkda.do's "jbxx").
 */
public class PersonalBasics {
	private String xm;
	private String xb;
	private String csrq;
	private String sfzh;
	private String gzdw;
	private String brdh;
	private String dzyj;
	private String fjdz;
	private String xdz;
	private String jwh;
	private String jddw;
	private String jdrq;
	private String djsj;
	private String fzysm;
	private String gzd;
	/**
	 * Every field is a String, so dates and numbers reach callers just as the server wrote them,
	 * unparsed.
	 */
	private String abo_bloodtype;
	private String rh_bloodtype;

	public String getXm() {
		return xm;
	}

	public String getXb() {
		return xb;
	}

	public String getCsrq() {
		return csrq;
	}

	public String getSfzh() {
		return sfzh;
	}

	public String getGzdw() {
		return gzdw;
	}

	public String getBrdh() {
		return brdh;
	}

	public String getDzyj() {
		return dzyj;
	}

	public String getFjdz() {
		return fjdz;
	}

	public String getXdz() {
		return xdz;
	}

	public String getJwh() {
		return jwh;
	}

	public String getJddw() {
		return jddw;
	}

	public String getJdrq() {
		return jdrq;
	}

	public String getDjsj() {
		return djsj;
	}

	public String getFzysm() {
		return fzysm;
	}

	public String getGzd() {
		return gzd;
	}

	public String getAbo_bloodtype() {
		return abo_bloodtype;
	}

	public String getRh_bloodtype() {
		return rh_bloodtype;
	}
}

/*
 * A plain holder with no logic; every field is a String and starts as null until set.
 */
package galsalia.tv.cdtv2.beans;

/** 是否已领奖 */
public class IsAward {
	private String result;
	/**
	 * pcount, awards and allawards are Strings, so numeric comparisons need parsing, and parsing a
	 * null or non-numeric value throws.
	 */
	private String pcount;
	private String awards;
	private String allawards;
	private String s;
	private String seqid;
	private String msg;
	private String alertmsg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getAllawards() {
		return allawards;
	}

	public void setAllawards(String allawards) {
		this.allawards = allawards;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAlertmsg() {
		return alertmsg;
	}

	public void setAlertmsg(String alertmsg) {
		this.alertmsg = alertmsg;
	}
}

/*
 * A plain holder with no logic; every field is a String and starts as null until set.
 */
package galsalia.tv.cdtv2.beans;

/** 猜字答题结果 */
public class GuessWord {
	private String title;
	private String msg;
	/**
	 * A String, unlike the int coin in Gamer and Goods, so it must be parsed before any
	 * arithmetic.
	 */
	private String coin;
	private String sr;
	private String adimg;
	private String adid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public String getAdimg() {
		return adimg;
	}

	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}
}

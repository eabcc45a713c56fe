/*
 * One row of a ranking as seven string fields and an int uid, each with a getter and setter that
 * store or return the value unchanged.
 */
package galsalia.tv.cdtv2.beans;

/** 摇骰子排行榜的一行 */
public class YSZGodSort {
	private String img_url;
	private String k;
	private String name;
	private String num;
	private String rate;
	private String vnum;
	private String vtime;
	/**
	 * The only non-string field; it defaults to 0 when never set, so 0 cannot be told apart from a
	 * missing uid here.
	 */
	private int uid;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getVnum() {
		return vnum;
	}

	public void setVnum(String vnum) {
		this.vnum = vnum;
	}

	public String getVtime() {
		return vtime;
	}

	public void setVtime(String vtime) {
		this.vtime = vtime;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}

/*
 * A plain holder with no logic; all nine fields are Strings that start as null, and each getter
 * returns exactly what its setter stored.
 */
package galsalia.tv.cdtv2.beans;

/** 新闻首页的一条 (头条/新闻/广告/列表) */
public class TopNews {
	private String image;
	private String name;
	private String url;
	private String id;
	/**
	 * A String, so branching on it needs equals or a switch on String, not ==; a null value makes
	 * equals called on it throw NullPointerException.
	 */
	private String type;
	private String p;
	private String c;
	private String desc;
	private String time;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

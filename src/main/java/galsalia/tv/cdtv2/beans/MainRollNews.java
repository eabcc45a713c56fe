/*
 * A plain holder with no logic; its four String fields start as null.
 */
package galsalia.tv.cdtv2.beans;

/** 首页滚动新闻 (type "0" 详情页, "1" 视频) */
public class MainRollNews {
	private String name;
	private String id;
	/**
	 * A String code, so tests must use equals; == compares references and can fail for equal text.
	 */
	private String type;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

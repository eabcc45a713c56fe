/*
 * A plain holder with no logic where every field, even pid, is a String.
 */
package galsalia.tv.cdtv2.beans;

/** 已兑换商品/活动奖品 */
public class GoodsExchange {
	private String name;
	private String flag;
	private String imageurl;
	/**
	 * A String here, while Goods keeps pid as an int, so matching the two needs a conversion, and
	 * a number compared with a string is never equal.
	 */
	private String pid;
	private String buyuuid;
	private String change;
	private String consume;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBuyuuid() {
		return buyuuid;
	}

	public void setBuyuuid(String buyuuid) {
		this.buyuuid = buyuuid;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

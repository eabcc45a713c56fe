/*
 * Plain holder of two strings; HotSportJasonParser fills both, and GgkImages shows image and sends
 * aid to the award check.
 */
package galsalia.tv.cdtv2.module.mainpage.hot;

/** 刮刮卡列表中的一张卡: 展示图片和活动 id */
public class SportImage {
	private String image;
	private String aid;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
}

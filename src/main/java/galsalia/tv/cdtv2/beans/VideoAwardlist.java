/*
 * One reward as three strings, filled by VideoJasonParser.parseAwardlist from the name, image and
 * coin keys of an awardlist entry and read back unchanged.
 */
package galsalia.tv.cdtv2.beans;

/** 我要上传中的一条奖励 */
public class VideoAwardlist {
	private String name;
	private String image;
	private String coin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}

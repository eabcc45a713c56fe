/*
 * A plain holder with no logic; each getter returns exactly what its setter stored, with no
 * checks.
 */
package galsalia.tv.cdtv2.beans;

/** 商城商品 */
public class Goods {
	private String image;
	private String url;
	private String name;
	/**
	 * price, coin, stock and pid are primitive ints: they start at 0 and cannot hold null.
	 */
	private int price;
	private int coin;
	private int stock;
	private int pid;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
}

/*
 * A plain mutable row object for the MY_VIDEO table; every field is a boxed type so a SQL NULL
 * comes back as null.
 */
package galsalia.tv.cdtv2;

/** greenDAO 实体: 收藏的视频 */
public class MyVideo {

	/**
	 * Null until inserted; MyVideoDao.updateKeyAfterInsert then fills it with the generated row
	 * id.
	 */
	private Long id;
	private String name;
	private String descmsg;
	private String image;
	private String time;
	private String url;
	/**
	 * The Integer fields may be null when the column is NULL, so unboxing one to int without a
	 * null check throws NullPointerException.
	 */
	private Integer good;
	private Integer idx;
	private Integer type;
	private Integer watch;

	public MyVideo() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescmsg() {
		return descmsg;
	}

	public void setDescmsg(String descmsg) {
		this.descmsg = descmsg;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getGood() {
		return good;
	}

	public void setGood(Integer good) {
		this.good = good;
	}

	public Integer getIdx() {
		return idx;
	}

	public void setIdx(Integer idx) {
		this.idx = idx;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getWatch() {
		return watch;
	}

	public void setWatch(Integer watch) {
		this.watch = watch;
	}
}

/*
 * One video of a list as string fields with plain accessors, made Serializable so VideoActivity
 * can put it into an Intent under "video" for the player screen. VideoActivity reads vimage for
 * the row picture, vtitle for its name and vtime for its info line, and hands the whole object on
 * unchanged.
 */
package galsalia.tv.cdtv2.beans;

import java.io.Serializable;

/** 视频列表中的一条视频; 作为 Intent extra 传递 */
public class VideoList implements Serializable {
	/**
	 * A fixed id means serialization does not depend on a computed one, so the written form stays
	 * readable while the fields stay compatible; every field is a String, so the whole object can
	 * be written.
	 */
	private static final long serialVersionUID = 1L;
	private String vimage;
	private String vtitle;
	private String vplaycount;
	private String goodcount;
	private String vurl;
	private String vurlios;
	private String vtime;
	private String detail;
	private String vid;
	private String p;
	private String title;

	public String getVimage() {
		return vimage;
	}

	public void setVimage(String vimage) {
		this.vimage = vimage;
	}

	public String getVtitle() {
		return vtitle;
	}

	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}

	public String getVplaycount() {
		return vplaycount;
	}

	public void setVplaycount(String vplaycount) {
		this.vplaycount = vplaycount;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}

	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	public String getVurlios() {
		return vurlios;
	}

	public void setVurlios(String vurlios) {
		this.vurlios = vurlios;
	}

	public String getVtime() {
		return vtime;
	}

	public void setVtime(String vtime) {
		this.vtime = vtime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

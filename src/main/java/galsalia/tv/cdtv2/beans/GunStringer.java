/*
 * A plain holder with no logic for one question; every field except question is a String, and each
 * getter returns exactly what its setter stored.
 */
package galsalia.tv.cdtv2.beans;

import java.util.ArrayList;

/** 九宫格/十六宫格互动题 */
public class GunStringer {
	private String title;
	/**
	 * coins and coin are separate fields, each with its own getter and setter; setting one leaves
	 * the other unchanged.
	 */
	private String coins;
	private String img;
	/**
	 * Kept as a String; comparing it with another value needs equals, because == compares
	 * references.
	 */
	private String right;
	private String coin;
	private String rightmsg;
	private String righttitle;
	private String wrongmsg;
	private String wrongtitle;
	private String id;
	/**
	 * hdflag and flag are independent fields.
	 */
	private String hdflag;
	private String flag;
	private String adimg;
	private String aid;
	private String did;
	private String adid;
	private String tid;
	private String seqid;
	private String msg;
	private String answerk;
	/**
	 * Holds whatever list was passed to setQuestion; it is null until set.
	 */
	private ArrayList<String> question;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getRightmsg() {
		return rightmsg;
	}

	public void setRightmsg(String rightmsg) {
		this.rightmsg = rightmsg;
	}

	public String getRighttitle() {
		return righttitle;
	}

	public void setRighttitle(String righttitle) {
		this.righttitle = righttitle;
	}

	public String getWrongmsg() {
		return wrongmsg;
	}

	public void setWrongmsg(String wrongmsg) {
		this.wrongmsg = wrongmsg;
	}

	public String getWrongtitle() {
		return wrongtitle;
	}

	public void setWrongtitle(String wrongtitle) {
		this.wrongtitle = wrongtitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHdflag() {
		return hdflag;
	}

	public void setHdflag(String hdflag) {
		this.hdflag = hdflag;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getAdimg() {
		return adimg;
	}

	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAnswerk() {
		return answerk;
	}

	public void setAnswerk(String answerk) {
		this.answerk = answerk;
	}

	/**
	 * Returns the stored list itself, so changes made through the result also change this object's
	 * list.
	 */
	public ArrayList<String> getQuestion() {
		return question;
	}

	/**
	 * Keeps the reference it is given, so later changes to the caller's list show up here.
	 */
	public void setQuestion(ArrayList<String> question) {
		this.question = question;
	}
}

/*
 * Carries the state of one prize round: sign-in and result flags, participation and award counts,
 * round and winner ids, a title with three key strings, and a list of quest strings. It has no
 * logic, only accessors and two constructors. It is Serializable, so it can travel through Java
 * serialization, such as an Intent extra.
 */
package galsalia.tv.cdtv2.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Prize implements Serializable{
	/**
	 * Fixed serialization version. Data serialized earlier stays readable while this value is
	 * unchanged. Changing it makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1861328656431206914L;
	/**
	 * Null until setQuests is called, because neither constructor sets it.
	 */
	private ArrayList<String> quests;
    private boolean isSign;   //是否已签到
    private boolean result;
    private int pcount; //参与人次
    private int awards; //上期中奖
    private int allawards; //累计赠送
    private String seqid;//期次ID
    private int awardtype; //中奖状态
    private int tid; //中奖用户ID

    private String title;
    private String keya;
    private String keyb;
    private String keyc;
    private int righto;
    
    public ArrayList<String> getQuests() {
		return quests;
	}

	public void setQuests(ArrayList<String> quests) {
		this.quests = quests;
	}

	/**
	 * Leaves strings and quests null, ints 0 and booleans false; setters fill them afterwards.
	 */
	public Prize(){

    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean isSign) {
        this.isSign = isSign;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public int getAwards() {
        return awards;
    }

    public void setAwards(int awards) {
        this.awards = awards;
    }

    public int getAllawards() {
        return allawards;
    }

    public void setAllawards(int allawards) {
        this.allawards = allawards;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeya() {
        return keya;
    }

    public void setKeya(String keya) {
        this.keya = keya;
    }

    public String getKeyb() {
        return keyb;
    }

    public void setKeyb(String keyb) {
        this.keyb = keyb;
    }

    public String getKeyc() {
        return keyc;
    }

    public void setKeyc(String keyc) {
        this.keyc = keyc;
    }

    public int getRighto() {
        return righto;
    }

    public void setRighto(int righto) {
        this.righto = righto;
    }

    public int getAwardtype() {
        return awardtype;
    }

    public void setAwardtype(int awardtype) {
        this.awardtype = awardtype;
    }

    /**
     * Arguments follow the field declaration order from isSign through righto. quests is not among
     * them and stays null, so callers needing it must call setQuests.
     */
    public Prize(boolean isSign, boolean result, int pcount, int awards, int allawards, String seqid, int awardtype, int tid, String title, String keya, String keyb, String keyc, int righto) {
        this.isSign = isSign;
        this.result = result;
        this.pcount = pcount;
        this.awards = awards;
        this.allawards = allawards;
        this.seqid = seqid;
        this.awardtype = awardtype;
        this.tid = tid;
        this.title = title;
        this.keya = keya;
        this.keyb = keyb;
        this.keyc = keyc;
        this.righto = righto;
    }
}

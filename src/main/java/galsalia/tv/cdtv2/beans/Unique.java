/*
 * Holds the state of one activity entry: text and link strings, a participant count, a countdown,
 * the user's score, a term id, an unread value, a max number and an int open-state code. It has no
 * logic and stores values as given. Most numeric-looking values are Strings, so any arithmetic
 * requires the caller to parse them and handle null.
 */
package galsalia.tv.cdtv2.beans;

/**
 * 成都即时新闻的unique属性
 */
public class Unique {
    private String info;        //我的团队,也可能是参加活动
    private String infourl;     //我的团队链接
    private String prizeurl;    //砸金蛋
    private String awardcoin;   //集币
    private String warninfo;    //舌尖竞猜
    private String warduser;    //选项,和winduser一样
    private String wardnum;     //参与人数
    private String nexttime;    //结束倒计时
    /**
     * Nothing here enforces the 0 to 3 codes described beside this field. Any int can be stored,
     * and the no-argument constructor leaves 0, the not-started code.
     */
    private int open;         //0:活动未开始,1:活动进行中,2:活动已结束,3:层级关闭活动

    /**
     * These accessors for unread and maxnum sit above their fields. Java resolves fields
     * regardless of declaration order, so the placement has no effect.
     */
    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public int getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(int maxnum) {
        this.maxnum = maxnum;
    }

    private String mines;       //我的分数
    private String termnum;     //期间ID
    private String unread;
    private int maxnum;


    /**
     * Arguments follow field declaration order, including mines, termnum, unread and maxnum
     * declared further down. Swapping two adjacent String arguments still compiles, so check the
     * order at call sites.
     */
    public Unique(String info, String infourl, String prizeurl, String awardcoin, String warninfo, String warduser, String wardnum, String nexttime, int open, String mines, String termnum, String unread, int maxnum) {
        this.info = info;
        this.infourl = infourl;
        this.prizeurl = prizeurl;
        this.awardcoin = awardcoin;
        this.warninfo = warninfo;
        this.warduser = warduser;
        this.wardnum = wardnum;
        this.nexttime = nexttime;
        this.open = open;
        this.mines = mines;
        this.termnum = termnum;
        this.unread = unread;
        this.maxnum = maxnum;
    }

    /**
     * Leaves every String null and both open and maxnum at 0.
     */
    public Unique() {

    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfourl() {
        return infourl;
    }

    public void setInfourl(String infourl) {
        this.infourl = infourl;
    }

    public String getPrizeurl() {
        return prizeurl;
    }

    public void setPrizeurl(String prizeurl) {
        this.prizeurl = prizeurl;
    }

    public String getAwardcoin() {
        return awardcoin;
    }

    public void setAwardcoin(String awardcoin) {
        this.awardcoin = awardcoin;
    }

    public String getWarninfo() {
        return warninfo;
    }

    public void setWarninfo(String warninfo) {
        this.warninfo = warninfo;
    }

    public String getWarduser() {
        return warduser;
    }

    public void setWarduser(String warduser) {
        this.warduser = warduser;
    }

    public String getWardnum() {
        return wardnum;
    }

    public void setWardnum(String wardnum) {
        this.wardnum = wardnum;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getMines() {
        return mines;
    }

    public void setMines(String mines) {
        this.mines = mines;
    }

    public String getTermnum() {
        return termnum;
    }

    public void setTermnum(String termnum) {
        this.termnum = termnum;
    }
}

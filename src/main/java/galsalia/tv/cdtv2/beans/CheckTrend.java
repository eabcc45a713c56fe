/*
 * Holds two server-supplied strings, the interval before the next opening and an upgrade-prompt
 * percent, with plain accessors.
 */
package galsalia.tv.cdtv2.beans;

public class CheckTrend {
		//下次打开时间间隔
	    String interval;
	    //提示升级
	    String percent;

	    public String getInterval() {
	        return interval;
	    }

	    public void setInterval(String interval) {
	        this.interval = interval;
	    }

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}
}

/*
 * Turns a share result code into a toast: 0 shows a success message, and any other value shows a
 * failure message.
 */
package galsalia.tv.cdtv2_2.wxapi;

import android.widget.Toast;

import com.sydatro.wx.WXBaseActivity;

/**
 * 微信SDK启动类。<br>
 * 注：这个类的包名只能为“package项目包名.wxapi”
 * 如 ：项目包名为  package galsalia.cdtv.zhuanti，则为shidian.cdtv.zhuanti.wxapi
 */
public class WXEntryActivity extends WXBaseActivity {

	@Override
	protected String getResultMessage(int ret) {
		switch (ret) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		}
		// Always returns an empty string, whatever the code.
		return "";
	}
			
}

/*
 * Wraps the app's HTTP calls to its content, shop, game and user back ends and turns the JSON
 * replies into bean objects. Most features come as a pair: a request method that builds a
 * JSONObject of parameters, reads the user id and related values from SharePref or ShareData, and
 * returns the raw reply string, and a parse method that the caller runs on that string afterwards.
 * Simple requests go through HttpHelper.doGet, form posts through HttpHelper.getEntity, and
 * uploads with files build a multipart PostMethod on Apache Commons HttpClient directly. The class
 * keeps no state besides the Context, so every call rereads preferences, and values one call
 * stores, such as the uterm saved by parsePrize, are what later calls send.
 */
package galsalia.tv.cdtv2.net;

import android.content.Context;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.MyVideo;
import galsalia.tv.cdtv2.UploadData;
import galsalia.tv.cdtv2.beans.Gamer;
import galsalia.tv.cdtv2.beans.Goods;
import galsalia.tv.cdtv2.beans.GoodsExchange;
import galsalia.tv.cdtv2.beans.GuessWord;
import galsalia.tv.cdtv2.beans.GunStringer;
import galsalia.tv.cdtv2.beans.IsAward;
import galsalia.tv.cdtv2.beans.Noti;
import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2.beans.ShopExchange;
import galsalia.tv.cdtv2.beans.Termlist;
import galsalia.tv.cdtv2.beans.TopNews;
import galsalia.tv.cdtv2.beans.Unique;
import galsalia.tv.cdtv2.beans.UserLogin;
import galsalia.tv.cdtv2.beans.UserRegister;
import galsalia.tv.cdtv2.beans.VideoAwardlist;
import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.beans.YSZGodSort;
import galsalia.tv.cdtv2.module.mainpage.hot.HotSportJasonParser;
import galsalia.tv.cdtv2.module.mainpage.hot.SportImage;
import galsalia.tv.cdtv2.module.mainpage.video.VideoJasonParser;
import galsalia.tv.cdtv2.module.uploadservice.UploadDBTools;
import galsalia.tv.cdtv2.tools.Crypto;
import galsalia.tv.cdtv2.tools.SDLog;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.tools.Utils;

public class ServerAPI {

	private final String URL = "http://api-main.example/capi";
	/**
	 * Base for the endpoints under this path; it ends in a slash, so callers append a bare script
	 * name such as "index.php".
	 */
	private String URL_BAO = "http://api-main.example/adapi/interface/";
	/**
	 * Base for the unique-number game endpoints; it has no trailing slash, so the paths added to
	 * it begin with "/".
	 */
	private final String URL_GAME="http://api-game.example/capi";
	/**
	 * Used only to open SharePref and ShareData on each call, so the instance has to live no
	 * longer than the Context it was given.
	 */
	private Context context;

	/**
	 * No network work happens here; every request method builds its own parameters when it is
	 * called.
	 */
	public ServerAPI(Context context) {
		this.context = context;
	}

	/**
	 * 获取签到数据
	 */
	public String checkSign() throws ClientProtocolException, IOException,
			JSONException {
		
		// The reply is not parsed here; the caller passes the returned string to parsePrize, which
		// also stores the tid that the next call reads back as uterm.
		String url = "http://api-main.example/capi/award/adcheck108.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		String uuid = sp.getUuid();
		long t = System.currentTimeMillis();
		// The tcode sent is the MD5 of the same millisecond value sent as t, so both come from one
		// clock reading and must stay that way.
		String tcode = Utils.MD5(t + "");
		// uterm is whatever parsePrize last saved from a reply's tid, so the first call after
		// install may send an empty or default value.
		String uterm = new ShareData(context).getUterm();
		JSONObject obj = new JSONObject();
		obj.put("uid", uid);
		obj.put("uuid", uuid);
		obj.put("uterm", uterm);
		obj.put("t", t + "");
		obj.put("tcode", tcode);
		String response = HttpHelper.doGet(url, obj);
		return response ;
	}
	/**
	 * Builds a Prize from a checkSign reply; getInt and getString throw JSONException when a
	 * required key such as awardtype or seqid is missing, so a partial reply fails the whole
	 * parse.
	 */
	public Prize parsePrize(String data)throws JSONException{
		// The raw reply is stored before any parsing, so ShareData keeps the latest message even
		// when a later line throws.
		new ShareData(context).saveYaoMsg(data);
		JSONObject obj = new JSONObject(data);
		int awardtype = obj.getInt("awardtype");
		SDLog.i("info", "awardtype:"+awardtype);
		Prize p = new Prize();
		// For awardtype 2 or 3 the s, result, pcount and tid fields are neither read nor required,
		// and the Prize keeps its default sign and result.
		if (awardtype!=2&&awardtype!=3) {
			// Only 0 and 1 map to a flag; any other value of s leaves the Prize's sign at its
			// default.
			int ret = obj.getInt("s");
			if(ret == 0){
				p.setSign(false);
			}
			if(ret == 1){
				p.setSign(true);
			}
			
			ret = obj.getInt("result");
			if(ret == 0){
				p.setResult(false);
			}
			if(ret == 1){
				p.setResult(true);
			}
			
			p.setPcount(obj.getInt("pcount"));
			// tid is optional; when present it is also saved as uterm, which is what checkSign
			// sends on its next call.
			if(obj.has("tid")){
				p.setTid(obj.getInt("tid"));
				ShareData sd = new ShareData(context);
				sd.saveUterm(obj.getInt("tid") + "");
			}
			
			
		}
		// Each element of the question array is stringified with + "", so numbers arrive as their
		// text form, for example 3 becomes "3".
		if(obj.has("question")){
			JSONArray array = obj.getJSONArray("question");
			ArrayList<String> strs =new ArrayList<String>();
			for (int i=0;i<array.length();i++) {
				strs.add(array.get(i)+"");
				Log.i("info", array.get(i)+"");
			}
			p.setQuests(strs);
		}
		// The has and non-blank check comes before getInt because org.json's getInt throws on an
		// empty string; a reply with "awards":"" therefore leaves the Prize's awards unset instead
		// of failing.
		if(obj.has("awards") && !obj.getString("awards").trim().equals("") ){
			p.setAwards(obj.getInt("awards"));
		}
		if(obj.has("allawards") && !obj.getString("allawards").trim().equals("")){
			p.setAllawards(obj.getInt("allawards"));
		}
		// seqid is read for every awardtype, so a reply without it throws even when everything
		// else is valid.
		p.setSeqid(obj.getString("seqid"));
		p.setAwardtype(awardtype);
		// Only awardtype 1 carries the title and the keya, keyb and keyc fields, and all four must
		// be present then.
		if (awardtype==1) {
			p.setTitle(obj.getString("title"));
			p.setKeya(obj.getString("keya"));
			p.setKeyb(obj.getString("keyb"));
			p.setKeyc(obj.getString("keyc"));
			// Same blank guard as awards: "righto":" " is skipped rather than passed to getInt.
			if(obj.has("righto")&& !obj.getString("righto").trim().equals("")){
				p.setRighto(obj.getInt("righto"));
			}
		}
		return p;
	}
	
	/**
	 * 获取验证码数据
	 */
	public String getVcode()throws ClientProtocolException, IOException{
		// Sends no parameters; the reply goes to parseVcode.
		String url = "http://api-main.example/capi/award/advcode.php" ;
		String response = HttpHelper.doGet(url, null);
		return response ;
	}
	
	/**
	 * Returns the vcode field as an int; a missing or non-numeric vcode throws JSONException.
	 */
	public int parseVcode(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		return obj.getInt("vcode");
	}
	
	/**
	 * 获取商品列表
	 * @return
	 */
	public String getGoods(int page)throws ClientProtocolException, IOException, JSONException{
		// The page number p is sent as a JSON int; the reply is logged whole before it is
		// returned.
		String url = "http://api-main.example/capi/goods/list.php"; 
		JSONObject obj = new JSONObject();
		obj.put("p", page);
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", response);
		return response ;
	}
	
	/**
	 * The reply's mainurl is combined with every product's image and url that carries no absolute
	 * address.
	 */
	public ArrayList<Goods> parseGoods(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		ArrayList<Goods> list = new  ArrayList<Goods>();
		// mainurl is required even when every product already has absolute addresses.
		String main_url = obj.getString("mainurl");
		JSONArray array = obj.getJSONArray("product");
		for (int i=0;i<array.length();i++) {
			JSONObject o = array.getJSONObject(i);
			Goods goods = new Goods();
			//判断带不带域名（自己拼接url）
			String img = o.getString("image");
			// lastIndexOf("http") == -1 means "http" appears nowhere in the value, so a relative
			// value such as img/a.jpg becomes mainurl followed by img/a.jpg, while any value
			// containing "http" is kept unchanged.
			if(img.lastIndexOf("http")==-1){
				img = main_url + o.getString("image");
			}
			goods.setImage(img);
			String url = o.getString("url");
			// The same prefix rule as for image applies to the product link.
			if(url.lastIndexOf("http")==-1){
				url = main_url + o.getString("url");
			}
			goods.setUrl(url);
			goods.setName(o.getString("name"));
			goods.setPrice(o.getInt("price"));
			goods.setCoin(o.getInt("coin"));
			goods.setStock(o.getInt("stock"));
			goods.setPid(o.getInt("pid"));
			list.add(goods);
		}
		return list;
	}
	/**
	 * Reads the page number back from the same reply that parseGoods reads, so a caller can parse
	 * both from one response string.
	 */
	public int parseGoodsPage(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		return obj.getInt("p");
	}
	 /**
	  * 获取已兑换产品信息
	  * @throws ClientProtocolException
	  * @throws IOException
	 * @throws JSONException */
	 public String doHaveExchangeProduct(String userid,String p)throws JSONException, ClientProtocolException,
	 IOException{
		 // Both userid and p go as strings; the reply is read by parseHaveExchangeProduct.
		 String url = "http://api-main.example/capi/goods/changelist.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("userid", userid);
		 obj.put("p", p);
		 SDLog.i("info", "获取已兑换产品信息"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 /**
	  * Every product field is read with getString, so numbers in the reply come back as their
	  * text, and a missing key in any item aborts the whole list.
	  */
	 public ArrayList<GoodsExchange> parseHaveExchangeProduct(String response)throws JSONException{
		 ArrayList<GoodsExchange> eGoods = new ArrayList<GoodsExchange>() ;
		 JSONObject jobj = new JSONObject(response) ;
		 JSONArray array = jobj.getJSONArray("product") ;
		 for (int i = 0 ; i< array.length() ; i++) {
			JSONObject obj =  array.getJSONObject(i) ;
			GoodsExchange good = new GoodsExchange() ;
			good.setName(obj.getString("name"));
			good.setFlag(obj.getString("flag"));
			good.setImageurl(obj.getString("imageurl"));
			good.setPid(obj.getString("pid"));
			good.setBuyuuid(obj.getString("buyuuid"));
			good.setChange(obj.getString("change"));
			good.setConsume(obj.getString("consume"));
			eGoods.add(good) ;
		 }
		return eGoods ;
	 }
	 /**
	  * The reply is read by parseGoodsDetais.
	  */
	 public String doGetGoodsDetail(String pid)throws JSONException,ClientProtocolException,IOException{
		 String url = "http://api-main.example/capi/goods/showbyid.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("pid", pid);
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", "商品url"+url);
		 return response ;
	 }
	 /**
	  * Unlike parseGoods, this copies image and url exactly as received, with no mainurl prefix.
	  */
	 public Goods parseGoodsDetais(String response)throws JSONException{
		 JSONObject obj = new JSONObject(response) ;
		 Goods good = new Goods() ;
		 good.setImage(obj.getString("image"));
			good.setUrl(obj.getString("url"));
			good.setName(obj.getString("name"));
			good.setPrice(obj.getInt("price"));
			good.setCoin(obj.getInt("coin"));
			good.setStock(obj.getInt("stock"));
			good.setPid(obj.getInt("pid"));
		return good ;
	 }
	 /**
	  * All five values are passed through as given; the reply is read by parseExchange.
	  */
	 public String doGetExchange(String pid ,String uid,String uuid,String key,String cnum)throws JSONException,ClientProtocolException,IOException{
		 String url = "http://api-main.example/capi/goods/changebyid.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("pid", pid);
		 obj.put("uid", uid);
		 obj.put("uuid", uuid);
		 obj.put("key", key);
		 obj.put("cnum", cnum);
		 String response = HttpHelper.doGet(url, obj);
		 return response ;
	 }
	 
	 /**
	  * result, msg and count are all required and kept as strings.
	  */
	 public ShopExchange parseExchange(String response)throws JSONException{
		 JSONObject obj = new JSONObject(response) ;
		 ShopExchange shop = new  ShopExchange();
		 shop.setResult(obj.getString("result"));
		 shop.setMsg(obj.getString("msg"));
		 shop.setCount(obj.getString("count"));
		 return shop ;
	 }
	/**
	 * 用户注册
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException 
	 */
	public String doRegister(String phoneNum,String password,String money,
			String vcode,String icode,String nickname,String gender,
			String birth,String carneer)throws JSONException, ClientProtocolException, IOException{
		// Posts the sign-up form; the reply is read by parseRegister.
		String url = "http://api-main.example/capi/user/createuser105.php" ;
		// Math.random() lies in [0, 1), so random*899 + 100 lies in [100, 999) and the cast
		// truncates to a three-digit key from 100 to 998; a draw of 0.5 gives 549.5, sent as
		// "549".
		int key = (int) (Math.random()*899+100);
		new Crypto();
		List<NameValuePair> params = new ArrayList<NameValuePair>() ;
		params.add(new BasicNameValuePair("m",phoneNum));
		params.add(new BasicNameValuePair("p",password));
		params.add(new BasicNameValuePair("c",money));
		params.add(new BasicNameValuePair("vcode",vcode));
		params.add(new BasicNameValuePair("icode",icode));
		params.add(new BasicNameValuePair("key",key+""));
		// nickname, gender, birth and carneer are each optional: a null value drops the field from
		// the form rather than sending an empty one.
		if(nickname != null)
			params.add(new BasicNameValuePair("nickname",nickname));
		if(gender != null)
			params.add(new BasicNameValuePair("gender",gender));
		if(birth != null)
			params.add(new BasicNameValuePair("birth",birth));
		if(carneer != null)
			params.add(new BasicNameValuePair("carneer",carneer));
		// The push id is read from ShareData at call time, so it is whatever was last stored
		// there.
		params.add(new BasicNameValuePair("pushid", new ShareData(context).getPushUserID()));
		params.add(new BasicNameValuePair("t","1"));
		// 2 = POST
		HttpEntity entity = HttpHelper.getEntity(url, params, 2);
		// The logged query leaves out the password and the optional profile fields.
		SDLog.i("info", "注册的连接:" + url + "?"
				+ "m=" + phoneNum + "&c=" + money
						+ "&vcode=" + vcode + "&icode=" + icode + "&key=" + key
						+ "&pushid=" + new ShareData(context).getPushUserID() + "&t=" + 1);
        // The body is decoded as UTF-8 whatever charset the server declares.
        String response = EntityUtils.toString(entity, "UTF-8");
        return response ;
	}
	/**
	 * result, msg, uid, uuid and key are all required and throw when absent; award is the only
	 * optional field.
	 */
	public UserRegister parseRegister(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		String result = obj.getString("result");
		String msg = obj.getString("msg");
		String uid = obj.getString("uid");
		String uuid = obj.getString("uuid");
		String key = obj.getString("key");
		new Crypto();
		UserRegister ur = new UserRegister();
		ur.setResult(result);
		ur.setMsg(msg);
		ur.setUid(uid);
		ur.setUuid(uuid);
		ur.setKey(key);
		if(obj.has("award")){
			String award = obj.getString("award");
			ur.setAward(award);
		}
		
		return ur ;
	}
	
	/**
	 * 获取验证码
	 * @param callNum
	 * @param code
	 * @throws IOException
	 */
	public String sentCode(String callNum,String code)throws  IOException{
		// Posts the phone number as m and the code as c; the reply's result field is read by
		// parseCode.
		String url = "http://api-main.example/capi/user/getcode.php" ;
		List<NameValuePair> params = new ArrayList<NameValuePair>() ;
		params.add(new BasicNameValuePair("m",callNum));
		params.add(new BasicNameValuePair("c",code));
		HttpEntity entity = HttpHelper.getEntity(url, params, 2);
		String response = EntityUtils.toString(entity, "UTF-8");
		return response ;
	}
	/**
	 * Returns result as a string, so a numeric result such as 1 comes back as "1".
	 */
	public String parseCode(String response)throws JSONException{
		JSONObject obj = new JSONObject(response) ;
		String codeStr = obj.getString("result") ;
		return codeStr ;
	}
	/**
	 * 用户登录
	 * @throws IOException
	 */
	public String doLogin(String phoneNum,String password)throws IOException{
		// Sends the phone, the password, a random key, the push id and a fixed t of "1" as a form
		// post; parseLogin reads the reply.
		String url = "http://api-main.example/capi/user/checkuser2.php" ;
		// Same draw as in doRegister: a three-digit value from 100 to 998.
		int key = (int) (Math.random()*899+100);
		new Crypto();
		List<NameValuePair> params = new ArrayList<NameValuePair>() ;
		params.add(new BasicNameValuePair("m",phoneNum));
		params.add(new BasicNameValuePair("p",password));
		params.add(new BasicNameValuePair("key",key + ""));
		params.add(new BasicNameValuePair("pushid", new ShareData(context).getPushUserID()));
		params.add(new BasicNameValuePair("t", "1"));
		HttpEntity entity = HttpHelper.getEntity(url, params, 2);
		// Only the phone number is written to the log, not the password.
		SDLog.i("info", "登录的连接:" + url + "?"
				+ "m=" + phoneNum);
		String response = EntityUtils.toString(entity, "UTF-8");
	
		SDLog.i("info", url);
		return response ;
	}
	/**
	 * result, nickname, uid, uuid and key are required; every other profile field is copied only
	 * when present, leaving the bean's default otherwise.
	 */
	public UserLogin parseLogin(String response)throws JSONException{
		JSONObject obj = new JSONObject(response) ;
		String key = obj.getString("key");
		new Crypto();
		UserLogin ul = new UserLogin();
		ul.setResult(obj.getString("result"));
		ul.setNickname(obj.getString("nickname"));
		ul.setUid(obj.getString("uid"));
		ul.setUuid(obj.getString("uuid"));
		ul.setKey(key);
		if(obj.has("sinaweibo"))
			ul.setSinaweibo(obj.getString("sinaweibo"));
		if(obj.has("qqid"))
			ul.setQqid(obj.getString("qqid"));
		if(obj.has("uaddress"))
			ul.setUaddress(obj.getString("uaddress"));
		if(obj.has("ucarneer"))
			ul.setUcarneer(obj.getString("ucarneer"));
		if(obj.has("gender"))
			ul.setGender(obj.getString("gender"));
		if(obj.has("birth"))
			ul.setBirth(obj.getString("birth"));
		if(obj.has("phone"))
			ul.setPhone(obj.getString("phone"));
		if(obj.has("userimage"))
			ul.setUserimage(obj.getString("userimage"));
		if(obj.has("msg"))
			ul.setMsg(obj.getString("msg"));
		if(obj.has("coin"))
			ul.setCoin(obj.getString("coin"));
		if(obj.has("infoflag"))
			ul.setInfoflag(obj.getString("infoflag"));
		if(obj.has("inviteflag"))
			ul.setInviteflag(obj.getString("inviteflag"));
		return ul ;
	}
	
	/**
	 * 找回密码
	 * @param phoneNum
	 * @param password
	 * @param code
	 * @throws IOException 
	 */
	public String doFoundBackPassword(String phoneNum,String password,String code)throws  IOException{
		// Posts phone, new password, the code obtained through sentCode and a random key from 100
		// to 998.
		String url = "http://api-main.example/capi/user/changepwd103.php" ;
		int key = (int) (Math.random()*899+100);
		new Crypto();
		List<NameValuePair> params = new ArrayList<NameValuePair>() ;
		params.add(new BasicNameValuePair("m",phoneNum));
		params.add(new BasicNameValuePair("p",password));
		params.add(new BasicNameValuePair("c",code));
		params.add(new BasicNameValuePair("key",key + ""));
		HttpEntity entity = HttpHelper.getEntity(url, params, 2);
        String response = EntityUtils.toString(entity, "UTF-8");
        return response ;
	}
	/**
	 * 完善个人信息(改头像,改昵称等)
	 * @param file
	 * @param arg
	 * @throws IOException
	 * @throws HttpException 
	 */
	public String doMyInfoHeadPic(File file ,JSONObject arg)throws HttpException, IOException{
		// Profile fields travel in the query string while the optional picture travels as the
		// multipart body of the same POST.
		String url1 = "http://api-main.example/capi/user/updateuser104.php" ;
		String url ;
		// A null or empty arg sends the bare address with no "?".
		if(arg != null && arg.length() > 0){
			StringBuffer sb = new StringBuffer(url1) ;
			sb.append("?") ;
			Iterator<String> iterator = arg.keys() ;
			while(iterator.hasNext()){
				String key = iterator.next() ;
				try{
					// Keys are appended as they are and only values are URL-encoded in UTF-8, so
					// {"nickname":"a b"} adds nickname=a+b.
					sb.append(key).append("=").append(URLEncoder.encode(arg.getString(key), "UTF-8")) ;
					// The "&" is added only when another key follows, so no separator trails the
					// last pair.
					if(iterator.hasNext()){
						sb.append("&") ;
					}
				} catch (UnsupportedEncodingException e){
					e.printStackTrace() ;
				} catch (JSONException e){
					e.printStackTrace() ;
				}
			}
			url = sb.toString() ;
		}else{
			url = url1 ;
		}
		SDLog.i("info", url);
		PostMethod postMethod = new PostMethod(url);
		MultipartRequestEntity mre = null ;
		// The file goes in a part named myfile; with no file the POST is sent without a request
		// body.
		if(file != null) {
			FilePart fp = new FilePart("myfile", file);
	        Part[] parts = {fp};
	        mre = new MultipartRequestEntity(parts, postMethod.getParams());
		}
        //对于MIME类型的请求，httpClient建议全用MultipartRequestEntity进行包装
		HttpClient client = new HttpClient(); 
        if (mre != null)
        	postMethod.setRequestEntity(mre);
		client.executeMethod(postMethod);
		String response = "";
	    // Any status other than 200 returns an empty string, and parseMyInfo then throws
	    // JSONException because org.json rejects an empty string.
	    if(postMethod.getStatusCode() == 200 ){
            response = postMethod.getResponseBodyAsString();
	    }
        return response ;
	}
	/**
	 * Returns the result field of the profile-update reply as a string.
	 */
	public String parseMyInfo(String response)throws JSONException{
		JSONObject obj = new JSONObject(response) ;
		String codeStr = obj.getString("result") ;
		return codeStr ;
	}
	/**
	 * 上传吐槽并上传图片
	 * @param arg
	 * @param file
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public String doUploadNews1(JSONObject arg, File[] file, File audioFile)
			throws HttpException, IOException {
		// Posts a post's text fields in the query string and its images and optional audio as
		// multipart parts; the reply's result is read by parseNews(String).
		String url1 = "http://api-main.example/capi/donews.php";
		try {
			// userid is added to the caller's arg object before the query is built, so the
			// caller's JSONObject is changed by this call.
			arg.put("userid", new SharePref(context).getUid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url;
		if (arg != null && arg.length() > 0) {
			StringBuffer sb = new StringBuffer(url1);
			sb.append("?");
			Iterator<String> iterator = arg.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					sb.append(key).append("=")
							.append(URLEncoder.encode(arg.getString(key), "UTF-8"));
					if (iterator.hasNext()) {
						sb.append("&");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			url = sb.toString();
		} else {
			url = url1;
		}
		SDLog.i("info", url);
		PostMethod postMethod = new PostMethod(url);
		FilePart fp[] = null;
		// The parts array holds one slot per image plus one for audio when present; with 2 images
		// and audio num is 3.
		int num = 0;
		if (audioFile != null)
			num = 1;
		if (file != null)
			num += file.length;
		if (num != 0)
			fp = new FilePart[num];

		if (file != null) {
			// Images fill slots from 0 in array order and are named myimg1, myimg2 and so on,
			// numbering from 1.
			for (int i = 0; i < file.length; i++) {
				String imgKey = "myimg" + (i + 1);
				File file1 = file[i];
				fp[i] = new FilePart(imgKey, file1);
			}
		}
		if (audioFile != null) {
			FilePart fpSound = new FilePart("myaudio", audioFile);
			// Audio always takes the last slot, right after the images; with 2 images it lands at
			// index 2 under the name myaudio.
			fp[num - 1] = fpSound;
		}
		String response = "";
		// With neither images nor audio the POST goes out with no body; otherwise every part is
		// wrapped in one multipart entity.
		if (audioFile == null && file == null) {
			HttpClient client = new HttpClient();
			client.executeMethod(postMethod);

			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
			}
		} else {
			HttpClient client = new HttpClient();
			HttpMethodParams p = postMethod.getParams();
			MultipartRequestEntity entity = new MultipartRequestEntity(fp, p);
			postMethod.setRequestEntity(entity);
			client.executeMethod(postMethod);
			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
			}
		}
		return response;
	}
	
	public String doUploadNews(JSONObject arg,String[] img_key,String audio_key)throws HttpException, IOException{
		// Sends the post as a plain GET, with the images and audio given as keys that refer to
		// files uploaded beforehand instead of as file parts.
		String url1 = "http://api-main.example/capi/donews107.php" ;
		try {
			arg.put("userid", new SharePref(context).getUid());
			if(img_key != null){
				// Image keys become myimg1, myimg2 and so on, in array order, numbering from 1.
				for (int i = 0; i < img_key.length; i++)
					arg.put("myimg" + (i + 1), img_key[i]);
			}
			// An empty audio key is treated like null and leaves myaudio1 out.
			if(audio_key != null && !audio_key.equals(""))
				arg.put("myaudio1", audio_key);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// userid and the file keys were put into the caller's arg object, so that object is
		// changed by this call.
		String response = HttpHelper.doGet(url1, arg);
		return response ;
	}
	/**
	 * Returns result as a string.
	 */
	public String parseNews(String response)throws JSONException{
		JSONObject obj = new JSONObject(response) ;
		String newsStr = obj.getString("result") ;
		return newsStr ;
	}
	/**
	 * 上传意见反馈
	 * @param arg
	 * @param file
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public String doFeedback(File file,JSONObject arg)throws HttpException, IOException{
		// Built like doMyInfoHeadPic, but the single optional file is sent in a part named
		// myaudio; non-200 replies come back as an empty string.
		String url1 = "http://api-main.example/capi/dofeedback.php" ;
		String url ;
		if(arg != null && arg.length() > 0){
			StringBuffer sb = new StringBuffer(url1) ;
			sb.append("?") ;
			Iterator<String> iterator = arg.keys() ;
			while(iterator.hasNext()){
				String key = iterator.next() ;
				try{
					sb.append(key).append("=").append(URLEncoder.encode(arg.getString(key), "UTF-8")) ;
					if(iterator.hasNext()){
						sb.append("&") ;
					}
				} catch (UnsupportedEncodingException e){
					e.printStackTrace() ;
				} catch (JSONException e){
					e.printStackTrace() ;
				}
			}
			url = sb.toString() ;
		}else{
			url = url1 ;
		}
		SDLog.i("info", url);
		PostMethod postMethod = new PostMethod(url);
		MultipartRequestEntity mre = null ;
		if(file != null) {
			FilePart fp = new FilePart("myaudio", file);
	        Part[] parts = {fp};
	        mre = new MultipartRequestEntity(parts, postMethod.getParams());
		}
        //对于MIME类型的请求，httpClient建议全用MultipartRequestEntity进行包装
		HttpClient client = new HttpClient(); 
        if (mre != null)
        	postMethod.setRequestEntity(mre);
		client.executeMethod(postMethod);
		String response = "";
	    if(postMethod.getStatusCode() == 200 ){
            response = postMethod.getResponseBodyAsString();
	    }
        return response ;
	}
	/**
	 * Returns result as a string; an empty reply throws JSONException.
	 */
	public String parseFeedback(String response)throws JSONException{
		JSONObject obj = new JSONObject(response) ;
		String feedbackStr = obj.getString("result") ;
		return feedbackStr ;
	}
	
	/**
	 * 绑定微博
	 * @param u
	 * @param t
	 * @param weiboid
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException 
	 */
	public String doBindWeiBo(String u,String t,String weiboid)throws JSONException,ClientProtocolException, IOException{
		// Sends u, t and weiboid unchanged; parseBindWeiBo reads the reply.
		String url = "http://api-main.example/capi/user/binduser.php" ;
		JSONObject obj = new JSONObject();
		obj.put("u", u);
		obj.put("t", t);
		obj.put("weiboid", weiboid);
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", url);
		return response; 
	}
	/**
	 * Returns only the result field; the rest of the reply is ignored.
	 */
	public String parseBindWeiBo(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		String result = obj.getString("result");
		
		return result;
	}
	/**
	 * 取消绑定微博
	 * @param u
	 * @param t
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException 
	 */
	public String removeBindWeiBo(String u,String t)throws JSONException, ClientProtocolException, IOException{
		// Same parameters as doBindWeiBo without weiboid.
		String url = "http://api-main.example/capi/user/unbinduser.php" ;
		JSONObject obj = new JSONObject();
		obj.put("u", u);
		obj.put("t", t);
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", url);
		return response; 
	}
	/**
	 * Returns result as a string.
	 */
	public String parseRemoveBindWeiBo(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		String result = obj.getString("result");
		return result;
	}
	
	/**
	 * 彩蛋
	 */
	public String doBonusPoint(String u,String t)throws JSONException,ClientProtocolException, IOException{
		// Sends u and t; the reply is read by parseBonusPoint.
		String url = "http://api-main.example/capi/user/extrauser.php" ;
		JSONObject obj = new JSONObject();
		obj.put("u", u);
		obj.put("t", t);
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", url);
		return response; 
	}
	/**
	 * Returns result as a string.
	 */
	public String parseBonusPoint(String response)throws JSONException{
		JSONObject obj = new JSONObject(response);
		String result = obj.getString("result");
		return result;
	}
	
	/**
	 * 广告位置
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String getAD()throws ClientProtocolException, IOException{
		// No parameters; the reply is returned unparsed.
		String url = "http://api-main.example/capi/sign.php";
		String response = HttpHelper.doGet(url, null);
		return response;
	}
	
	/**
	 * 申请获奖链接
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String getBackend()throws ClientProtocolException,IOException{
		// Fetches the older backend reply; getBackendNew fetches the newer script, and neither is
		// parsed here.
		String url = "http://api-main.example/capi/getbackend107.php" ;
		String response = HttpHelper.doGet(url, null);
		return response ;
	}
	
	/**
	 * Same request as getBackend against the newer script.
	 */
	public String getBackendNew()throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/getbackend108.php" ;
		String response = HttpHelper.doGet(url, null);
		return response ;
	}
	/**
	 * 确认中奖
	 * @param seqid
	 * @param t
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public boolean uploadPrize(String seq,String seqid,int t)throws JSONException, ClientProtocolException, IOException{
		// Confirms a prize and reports success as the reply's s field equal to 1.
		String url = "http://api-main.example/capi/award/adconfirm103.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		String uuid = sp.getUuid();
		JSONObject obj = new JSONObject();
		obj.put("uid", uid);
		obj.put("uuid", uuid);
		obj.put("seq", seq);
		// seqid goes through Utils.numberEncryptOffen while seq is sent as given.
		obj.put("seqid", Utils.numberEncryptOffen(seqid));
		obj.put("t", t);
		String response = HttpHelper.doGet(url, obj);
		JSONObject resObj = new JSONObject(response);
		// Only s == 1 counts as success; any other value returns false, and a reply without s
		// throws JSONException.
		int ret = resObj.getInt("s");
		if(ret == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * 获取玩家
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 * @throws JSONException 
	 */
	public ArrayList<Gamer> getGamers(int uid,int player)throws JSONException, ClientProtocolException, IOException{
		// Requests the given number of players and parses the reply here instead of returning it.
		String url = "http://api-main.example/capi/game/getplayer108.php";
		ArrayList<Gamer> list = new ArrayList<Gamer>(); 
		JSONObject obj = new JSONObject();
		// A uid of 0 leaves the uid parameter out of the request.
		if(uid != 0)
			obj.put("uid", uid);
		obj.put("playnum", player);
		String response = HttpHelper.doGet(url, obj);
		JSONObject obj1 = new JSONObject(response);
		// The one top-level seqid is copied into every Gamer, so all players in the list share it.
		String seqid = obj1.getString("seqid");
		JSONArray array = obj1.getJSONArray("player");
		String w = "";
		// w is optional and defaults to an empty string; like seqid it is copied into every
		// player.
		if(obj1.has("w"))
			w = obj1.getString("w");
		for (int i = 0;i<array.length();i++) {
			JSONObject g = array.getJSONObject(i);
			Gamer gamer = new Gamer();
			gamer.setBimage(g.getString("bimage"));
			gamer.setCoin(g.getInt("coin"));
			gamer.setImage(g.getString("image"));
			gamer.setName(g.getString("name"));
			gamer.setSeqid(seqid);
			gamer.setUid(g.getInt("uid"));
			gamer.setW(w);
			list.add(gamer);
		}
		return list;
	}
	
	/**
	 * 获取电视上的玩家
	 * @param vtype
	 * @return
	 * @throws JSONException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String getGodGamer(String vtype)throws JSONException, ClientProtocolException, IOException{
		// Fetches the TV player; the reply is read by paserGamer.
		String url = "http://api-main.example/capi/game/gettvplayer108.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uidStr = sp.getUid();
		int uid = 0;
		// An empty or blank stored uid gives 0 and the uid is left out; a non-numeric one makes
		// Integer.valueOf throw NumberFormatException.
		if(!uidStr.trim().equals(""))
			uid = Integer.valueOf(uidStr);
		
		if(uid != 0)
			obj.put("uid", Utils.numberEncryptOffen(uid + ""));
		// t is in whole seconds, the milliseconds divided by 1000.
		String time = System.currentTimeMillis()/1000 + "";
		obj.put("t", time);
		// c is the encoded form of the same seconds string sent as t, so both must come from one
		// clock reading.
		obj.put("c", Utils.numberEncryptOffen(time));
		if(vtype != null)
			obj.put("vtype", vtype);
	    String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	/**
	 * Reads only the first entry of the player array and drops the others.
	 */
	public Gamer paserGamer(String data)throws JSONException{
		JSONObject obj1 = new JSONObject(data);
		String seqid = obj1.getString("seqid");
		JSONArray array = obj1.getJSONArray("player");
			// An empty player array makes getJSONObject(0) throw JSONException.
			JSONObject g = array.getJSONObject(0);
			Gamer gamer = new Gamer();
			gamer.setBimage(g.getString("bimage"));
			gamer.setCoin(g.getInt("coin"));
			gamer.setImage(g.getString("image"));
			gamer.setName(g.getString("name"));
			gamer.setSeqid(seqid);
			gamer.setUid(g.getInt("uid"));
		return gamer;
	}
	
	/**
	 * 上传游戏信息
	 * @throws ClientProtocolException 
	 * @throws JSONException 
	 */
	public String updateGame(float rate,String seqid,int uid,String msg,boolean isStart)throws ClientProtocolException, IOException, JSONException{
		// Reports a game round; rate goes out as r, the seqid and msg encoded.
		String url = "http://api-main.example/capi/game/updategame108.php";
		JSONObject obj = new JSONObject();
		SDLog.i("info", "old seqid: "+seqid);
		obj.put("ver", "108a");
		// The float rate is sent as its number, with no rounding here.
		obj.put("r", rate);
		try {
			obj.put("seqid", Utils.numberEncryptOffen(seqid));
			obj.put("msg", Utils.numberEncryptOffen(msg));
			// A uid of 0 is sent as an empty string instead of being left out.
			if(uid != 0)
				obj.put("uid", uid);
			else
				obj.put("uid", "");
			// rc is 1 when isStart is set and 0 otherwise.
			if(isStart)
				obj.put("rc", 1);
			else
				obj.put("rc", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj) ;
		return response;
	}
	
	public String updateGodGame(String vtype,String seqid,int vnum,String vkey,int dian,int win,boolean isEnd)throws ClientProtocolException, IOException, JSONException{
		// Reports a TV-game round using the stored uid, phone and user name.
		String url = "http://api-main.example/capi/game/uptvdategame108.php";
		JSONObject obj = new JSONObject();
		SDLog.i("info", "old seqid: "+seqid);
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		String phone = sp.getUserNumber();
		String uname = sp.getUserName();
		try {
			obj.put("seqid", Utils.numberEncryptOffen(seqid));
			obj.put("uid", Utils.numberEncryptOffen(uid));
			obj.put("uname", uname);
			obj.put("up", Utils.numberEncryptOffen(phone));
			obj.put("vnum", vnum);
			// vkey is encoded as the stored uid string followed directly by the given vkey; a uid
			// of "12" and a vkey of "ab" encode "12ab".
			obj.put("vkey", Utils.numberEncryptOffen(uid + vkey));
			// 8位随机数 + 两位点数 + 胜负
			String seqid_new = ((long) (new Random().nextDouble() * 8.9999999E07) + 10000000L) + "";
			// dian is padded to two digits only for values below 10: dian 7 and win 1 after the
			// digits 12345678 give "12345678071"; values of 100 or more make the string longer.
			if(dian < 10)
				seqid_new += "0" + dian;
			else
				seqid_new += dian;
			seqid_new += win;
			if(vtype != null)
				obj.put("vtype", vtype);
			obj.put("vmsg", Utils.numberEncryptOffen(seqid_new));
			// vend is sent only on the final round and is absent otherwise.
			if(isEnd)
				obj.put("vend", "z");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", "updateGodGame ==>  " + response);
		return response;
	}
	
	/**
	 * Sends uid and returns the raw reply; getMyVideoList and getMyFavVideoList read different
	 * arrays from it.
	 */
	public String getMyVideoInfo(String uid)throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/user/myinfo.php";
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	/**
	 * Turns each mylist entry into an UploadData record.
	 */
	public ArrayList<UploadData> getMyVideoList(String data)throws JSONException{
		ArrayList<UploadData> list = new ArrayList<UploadData>();
		JSONObject obj = new JSONObject(data);
		JSONArray array = obj.getJSONArray("mylist");
		for (int i = 0;i<array.length();i++) {
			JSONObject video_o = array.getJSONObject(i);
			UploadData video = new UploadData();
			video.setInfo(video_o.getString("descmsg"));
			video.setGood(video_o.getInt("good"));
			video.setIdx(video_o.getInt("idx"));
			video.setImage(video_o.getString("image"));
			video.setTitle(video_o.getString("name"));
			video.setVtime(video_o.getString("time"));
			video.setType(video_o.getInt("type"));
			video.setUrl(video_o.getString("url"));
			video.setWatch(video_o.getInt("watch"));
			// These fixed values mark every server entry as a finished upload: done 1, progress
			// 100, no path, no key and a vid of 0.
			video.setBlok(new Integer(0));
			video.setFileSize(new Long(0));
			video.setIsDone(new Integer(1));
			video.setKey("");
			video.setPath("");
			video.setProgress(new Integer(100));
			video.setReadLength(new Integer(0));
			video.setVid(new Integer(0));
			list.add(video);
		}
		return list;
	}
	
	/**
	 * Turns each favlist entry into a MyVideo.
	 */
	public ArrayList<MyVideo> getMyFavVideoList(String data)throws JSONException{
		ArrayList<MyVideo> list = new ArrayList<MyVideo>();
		JSONObject obj = new JSONObject(data);
		JSONArray array = obj.getJSONArray("favlist");
		for (int i = 0;i<array.length();i++) {
			JSONObject fav_o = array.getJSONObject(i);
			MyVideo video = new MyVideo();
			video.setDescmsg(fav_o.getString("descmsg"));
			video.setGood(fav_o.getInt("good"));
			video.setIdx(fav_o.getInt("idx"));
			video.setImage(fav_o.getString("image"));
			video.setName(fav_o.getString("name"));
			video.setTime(fav_o.getString("time"));
			// type is fixed at 0 for every favourite, whatever the reply says.
			video.setType(0);
			video.setUrl(fav_o.getString("url"));
			video.setWatch(fav_o.getInt("watch"));
			list.add(video);
		}
		return list;
	}
	
	/**
	 * Registers the push id with the stored initial coin count and a fixed t of 1.
	 */
	public void sendPushUserID(String user_id)throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/user/firstcode.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		int coin = sp.getInitialCoins();
		try {
			obj.put("pushid", user_id);
			obj.put("t", 1);
			obj.put("coin", coin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is discarded; only a thrown exception tells the caller that the call failed.
		HttpHelper.doGet(url, obj);
	}
	
	/**
	 * 获取消息列表
	 * @param uid
	 * @param lastid
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String parseNoti(String uid,String lastid)throws JSONException, ClientProtocolException, IOException{
		// Fetches the message list; despite its name this makes the request, and getNoti parses
		// the reply.
		String url = "http://api-main.example/capi/user/getmsglist.php";
		JSONObject obj = new JSONObject() ;
		obj.put("uid", uid);
		// A null or empty lastid leaves the parameter out and fetches from the start.
		if(lastid != null && lastid.length() > 0)
			obj.put("lastid", lastid);
		String response = HttpHelper.doGet(url, obj);
		SDLog.i("info", url);
		return response ;
	}
	
	/**
	 * Returns one Noti per msglist entry, each stamped with the reply's lastid.
	 */
	public ArrayList<Noti> getNoti(String response)throws JSONException{
		ArrayList<Noti> notis = new ArrayList<Noti>();  
		JSONObject obj = new JSONObject(response);
		// lastid is required at the top level; callers can pass it back to parseNoti to ask for
		// the next page.
		String lastid = obj.getString("lastid");
		SDLog.i("info", "lastid:" + lastid);
		JSONArray arr = obj.getJSONArray("msglist");
		for (int i = 0; i < arr.length(); i++){
			JSONObject object = arr.getJSONObject(i) ;  
			Noti noti = new Noti();
			// Every Noti in one reply carries the same lastid.
			noti.setLastid(lastid);
			noti.setName(object.getString("name"));
			noti.setIdx(object.getString("idx")) ;
			noti.setTime(object.getString("time")) ;
			notis.add(noti);
		}
		return notis ;
	}
	
	/**
	 * 获取热点奖品信息
	 * @param userid
	 * @param p
	 * @return
	 * @throws JSONException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	 public String doHaveHotReward(String userid,String p)throws JSONException, ClientProtocolException,
	 IOException{
		 // Same request shape as doHaveExchangeProduct against the hot-award list; the log text is
		 // reused from that method.
		 String url = "http://api-main.example/capi/activity/awardlist.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("userid", userid);
		 obj.put("p", p);
		 SDLog.i("info", "获取已兑换产品信息"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 /**
	  * Reads the same fields as parseHaveExchangeProduct plus a required url on each item.
	  */
	 public ArrayList<GoodsExchange> parseHaveHotReward(String response)throws JSONException{
		 ArrayList<GoodsExchange> eGoods = new ArrayList<GoodsExchange>() ;
		 JSONObject jobj = new JSONObject(response) ;
		 JSONArray array = jobj.getJSONArray("product") ;
		 for (int i = 0 ; i< array.length() ; i++) {
			JSONObject obj =  array.getJSONObject(i) ;
			GoodsExchange good = new GoodsExchange() ;
			good.setName(obj.getString("name"));
			good.setFlag(obj.getString("flag"));
			good.setImageurl(obj.getString("imageurl"));
			good.setPid(obj.getString("pid"));
			good.setBuyuuid(obj.getString("buyuuid"));
			good.setChange(obj.getString("change"));
			good.setConsume(obj.getString("consume"));
			good.setUrl(obj.getString("url"));
			eGoods.add(good) ;
		 }
		return eGoods ;
	 }
	 /**
	  * 根据栏目Id获取视频列表
	  * @param pid 栏目Id
	  * @param tid 期数Id
	  * @param sort 排序Id
	  * @param p 页数
	  * @return
	  * @throws JSONException
	  * @throws ClientProtocolException
	  * @throws IOException
	  */
	 public String doVideoPlayList(String pid,String tid,String sort,String p)throws JSONException, ClientProtocolException,
	 IOException{
		 // pid is always sent; tid, sort and p are left out when null.
		 String url = "http://api-main.example/capi/video/getlist.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("pid", pid);
		 // A null tid leaves it out, so the choice of period is left to the server.
		 if(tid != null){
			 obj.put("tid", tid) ;
		 }
		 if(sort != null){
			 obj.put("sort", sort);
		 }
		 if(p != null){
			 obj.put("p", p) ;
		 }
		 
		 SDLog.i("info", "获取视频列表信息"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 /**
	  * Each VideoList item is filled with the page and title from the top level of the reply.
	  */
	 public ArrayList<VideoList> parseVideoPlayList(String response)throws JSONException{
		 ArrayList<VideoList> videoLists  = new ArrayList<VideoList>() ;
		 JSONObject jobj = new JSONObject(response) ;
		 // p and title are required even when the videolist array is empty.
		 String p = jobj.getString("p") ;
		 String title = jobj.getString("title") ;
		 JSONArray array = jobj.getJSONArray("videolist") ;
		 for (int i = 0 ; i< array.length() ; i++) {
			JSONObject obj =  array.getJSONObject(i) ;
			VideoList list = new VideoList() ;
			list.setVimage(obj.getString("vimage"));
			list.setVtitle(obj.getString("vtitle"));
			list.setVplaycount(obj.getString("vplaycount"));
			list.setGoodcount(obj.getString("goodcount"));
			list.setVurl(obj.getString("vurl")) ;
			list.setVurlios(obj.getString("vurlios"));
			list.setVtime(obj.getString("vtime"));
			list.setDetail(obj.getString("detail"));
			list.setVid(obj.getString("vid"));
			list.setP(p);
			list.setTitle(title);
			videoLists.add(list) ;
		 }
		return videoLists ;
	 }
	/**
	  * 获取我要上传中的奖励列表
	  * @return
	  * @throws Exception
	  */
	 public ArrayList<VideoAwardlist> getAwardlist()throws Exception{
		 // Fetches and parses in one step through VideoJasonParser, so any failure reaches the
		 // caller as a plain Exception.
		 VideoJasonParser video = new VideoJasonParser() ;
		 String url = "http://api-main.example/capi/video/uploadindex.php" ;
		return video.parseAwardlist(video.getEntity(url)) ;
	 }
	 
	 /**
	  * Sends the details of a local upload found by file path; returns false when no stored record
	  * matches.
	  */
	 public boolean uploadLoacalVideoInfo(String path){
		 boolean success = false;
		 UploadDBTools db = UploadDBTools.getObj(context);
		 // The key, title, description and time all come from the stored UploadData row, not from
		 // the caller.
		 UploadData data = db.queryDataByPath(path);
		 if(data != null){
			 String url = "http://api-main.example/capi/video/uploadvideo.php" ;
			 JSONObject obj = new JSONObject() ;
			 try {
				obj.put("key", data.getKey());
				obj.put("uid", new SharePref(context).getUid()) ;
				obj.put("title", data.getTitle());
				obj.put("desc", data.getInfo());
				obj.put("stime", data.getVtime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 try {
				HttpHelper.doGet(url, obj);
				// success means only that doGet returned without throwing; the reply is never
				// read.
				success = true;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		 return success;
	 }
	 
	 /**
	  * Same endpoint as uploadLoacalVideoInfo, but for a video at a remote address, so url is sent
	  * instead of key and stime.
	  */
	 public boolean uploadNetVideoInfo(String path,String title,String info){
		 boolean success = false;
		 String url = "http://api-main.example/capi/video/uploadvideo.php" ;
		 JSONObject obj = new JSONObject() ;
		 try {
			obj.put("uid", new SharePref(context).getUid()) ;
			obj.put("title", title);
			obj.put("desc", info);
			obj.put("url", path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 try {
			HttpHelper.doGet(url, obj);
			success = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	 }
	 
	 /**
	  * 根据栏目Id获取期数列表
	  * @param pid 栏目Id
	  * @return
	  * @throws JSONException
	  * @throws ClientProtocolException
	  * @throws IOException
	  */
	 public String doVideoPastDateList(String pid)throws JSONException, ClientProtocolException,
	 IOException{
		 // Fetches the period list for a column id; the reply is read by parseVideoPastDateList.
		 String url = "http://api-main.example/capi/video/gettermlist.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("pid", pid);
		 SDLog.i("info", "获取视频期数列表"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 /**
	  * Returns one Termlist per termlist entry, each with its name and tid.
	  */
	 public ArrayList<Termlist> parseVideoPastDateList(String response)throws JSONException{
		 ArrayList<Termlist> termlists  = new ArrayList<Termlist>() ;
		 JSONObject jobj = new JSONObject(response) ;
		 JSONArray array = jobj.getJSONArray("termlist") ;
		 for (int i = 0 ; i< array.length() ; i++) {
			JSONObject obj =  array.getJSONObject(i) ;
			Termlist list = new Termlist() ;
			list.setName(obj.getString("name"));
			list.setTid(obj.getString("tid"));
			termlists.add(list) ;
		 }
		return termlists ;
	 }
	 
	 /**
	  * 视频点击
	  * @param vid 视频Id
	  * @return
	  * @throws JSONException
	  * @throws ClientProtocolException
	  * @throws IOException
	  */
	 public String doClickVideoPlay(String vid)throws JSONException, ClientProtocolException,
	 IOException{
		 // Reports a play click; the reply's result is read by parseClickVideoPlay.
		 String url = "http://api-main.example/capi/video/clickvideo.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("vid", vid);
		 SDLog.i("info", "视频点击"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 /**
	  * Returns result as a string.
	  */
	 public String parseClickVideoPlay(String response)throws JSONException{
		 JSONObject obj = new JSONObject(response) ;
		 String clickStr = obj.getString("result") ;
		 return clickStr ;
	 }
	 
	 /**
	  * 赞视频
	  * @param vid 视频Id
	  * @param vtype
	  * @return
	  * @throws JSONException
	  * @throws ClientProtocolException
	  * @throws IOException
	  */
	 public String doPraiseVideo(String vid,String vtype)throws JSONException, ClientProtocolException,
	 IOException{
		 // vid and vtype are both sent even when vtype is null, leaving the handling of that case
		 // to org.json.
		 String url = "http://api-main.example/capi/video/upvideo.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("vid", vid);
		 obj.put("vtype", vtype);
		 SDLog.i("info", "赞视频"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 public String parsePraiseVideo(String response)throws JSONException{
		 JSONObject obj = new JSONObject(response) ;
		 String clickStr = obj.getString("result") ;
		 return clickStr ;
	 }
	 
	 /**
	  * 收藏视频
	  * @param vid 视频Id
	  * @param uid 用户Id
	  * @return
	  * @throws JSONException
	  * @throws ClientProtocolException
	  * @throws IOException
	  */
	 public String doCollectVideo(String vid,String uid)throws JSONException, ClientProtocolException,
	 IOException{
		 // The reply's result is read by parseCollectVideo.
		 String url = "http://api-main.example/capi/video/favvideo.php" ;
		 JSONObject obj = new JSONObject() ;
		 obj.put("vid", vid);
		 obj.put("uid", uid);
		 SDLog.i("info", "收藏视频"+url);
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	 }
	 public String parseCollectVideo(String response)throws JSONException{
		 JSONObject obj = new JSONObject(response) ;
		 String clickStr = obj.getString("result") ;
		 return clickStr ;
	 }
	 
	 /**
	  * Sends t, the stored uid, the last system message id and whether this is the first run.
	  */
	 public String getIndex(int t)throws ClientProtocolException, IOException{
		 String url = "http://api-main.example/capi/getindex108.php";
		 ShareData sd = new ShareData(context);
		 SharePref sp = new SharePref(context);
		 String uid = sp.getUid();
		 String msgid = sd.getLastSysMsgID();
		 JSONObject obj = new JSONObject();
		 try {
			obj.put("t", t);
			obj.put("uid", uid);
			obj.put("msgid", msgid);
			// isfirst is sent as 1 or 0 from ShareData's first-run flag.
			if(sd.getFirst())
				obj.put("isfirst", 1);
			else
				obj.put("isfirst", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	 
	 /**
	  * Pages through the user's own videos; a blank lastid asks for the first page.
	  */
	 public String getMyVideo(String lastid)throws ClientProtocolException, IOException{
		 String url = "http://api-main.example/capi/user/myvideolist.php";
		 SharePref sp = new SharePref(context);
		 String uid = sp.getUid();
		 JSONObject obj = new JSONObject();
		 try {
			obj.put("uid", uid);
			// lastid is trimmed before the emptiness test, so "  " counts as absent.
			if(lastid != null && !lastid.trim().equals(""))
				obj.put("lastid", lastid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	 
	 /**
	  * Same paging rule as getMyVideo, against the favourites list.
	  */
	 public String getMyFavVideo(String lastid)throws ClientProtocolException, IOException{
		 String url = "http://api-main.example/capi/user/myfavorlist.php";
		 SharePref sp = new SharePref(context);
		 String uid = sp.getUid();
		 JSONObject obj = new JSONObject();
		 try {
			obj.put("uid", uid);
			if(lastid != null && !lastid.trim().equals(""))
				obj.put("lastid", lastid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	 
	/**
	 * Deletes one of the user's videos and reports whether the reply's result is 1.
	 */
	public boolean delMyVideo(int vid) throws JSONException,
			ClientProtocolException, IOException {
		String url = "http://api-main.example/capi/user/delvideo.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		JSONObject resObj = new JSONObject(response);
		// result must be an integer; a missing key throws JSONException instead of returning
		// false.
		int ret = resObj.getInt("result");
		if(ret == 1)
			return true;
		else
			return false;
	}
	 
	/**
	 * Claims the coins for an uploaded video and returns the reply unparsed.
	 */
	public String getUploadGlod(int vid) throws ClientProtocolException,
			IOException {
		String url = "http://api-main.example/capi/video/receivecoin.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);		
		return response;
	}
	 
	/**
	 * Same check as delMyVideo: true only when result is 1.
	 */
	public boolean delMyFavVideo(int vid) throws JSONException, ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/user/delfavor.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("vid", vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		JSONObject resObj = new JSONObject(response);
		return resObj.getInt("result") == 1;
	}
	 
	 /**
	  * 查询是否已领取过礼物
	  * @throws IOException 
	 * @throws ClientProtocolException 
	  */
	 public String getCheckaward(String aid)throws ClientProtocolException, IOException{
		 // Asks whether a gift for aid was already claimed, sending a signed pair built from the
		 // time and a random number.
		 String url = "http://api-main.example/capi/activity/checkaward107.php";
		 SharePref sp = new SharePref(context);
		 String uid = sp.getUid() ;
		 String uuid = sp.getUuid() ;
		 JSONObject obj = new JSONObject() ;
		String t = System.currentTimeMillis() + "";
		Random rd = new Random();
		// nextInt(90000) gives 0 to 89999, so r is always a five-digit number from 10000 to 99999.
		int r = rd.nextInt(90000) + 10000;
		// t is a String, so t + r joins text rather than adding numbers: t "1000" and r 12345
		// encode "100012345".
		String signCode = Utils.numberEncryptOffen(t + r);
		 try {
			obj.put("uid", uid);
			obj.put("uuid", uuid);
			obj.put("aid", aid);
			obj.put("t", t);
			obj.put("r", r + "");
			// The encoded value is split into its first character as f and the rest as s, so it
			// must be at least one character long or substring throws.
			obj.put("f", signCode.substring(0, 1));
			obj.put("s", signCode.substring(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpHelper.doGet(url, obj);
	 }
	 /**
	  * Every field is required and kept as a string; a missing alertmsg fails the whole parse.
	  */
	 public IsAward parseCheckaward(String response)throws JSONException{
		 JSONObject jobj = new JSONObject(response);
		 IsAward isAward = new IsAward() ;
		 isAward.setResult(jobj.getString("result")) ;
		 isAward.setPcount(jobj.getString("pcount")) ;
		 isAward.setAwards(jobj.getString("awards")) ;
		 isAward.setAllawards(jobj.getString("allawards")) ;
		 isAward.setS(jobj.getString("s")) ;
		 isAward.setSeqid(jobj.getString("seqid")) ;
		 isAward.setMsg(jobj.getString("msg")) ;
		 isAward.setAlertmsg(jobj.getString("alertmsg"));
		 return isAward ;
	 }
	 
	 /**
	  * Reads a scratch-card reply into a Prize, reusing its key fields: msg goes to keya, nmsg to
	  * keyb and the optional ntitle to keyc.
	  */
	 public Prize parseGgkPrize(String response)throws JSONException{
		 SDLog.i("info", response);
		JSONObject obj = new JSONObject(response);
		Prize p = new Prize();
		// msg, nmsg, awards, allawards, s, result, pcount and seqid are all required here, unlike
		// in parsePrize.
		p.setKeya(obj.getString("msg"));
		p.setKeyb(obj.getString("nmsg"));
		p.setAwards(obj.getInt("awards"));
		p.setAllawards(obj.getInt("allawards"));
		int ret = obj.getInt("s");
		if(ret == 0){
			p.setSign(false);
		}
		if(ret == 1){
			p.setSign(true);
		}
		ret = obj.getInt("result");
		if(ret == 0){
			p.setResult(false);
		}
		if(ret == 1){
			p.setResult(true);
		}
		p.setPcount(obj.getInt("pcount"));
		p.setSeqid(obj.getString("seqid"));
		// keyc stays unset when ntitle is missing.
		if(obj.has("ntitle"))
			p.setKeyc(obj.getString("ntitle"));
		return p;
	}
	 
	/**
	 * 微博转发成功后获取的金币
	 * @return 未登录或失败时返回 -1
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public int getWeiboShareGold()throws ClientProtocolException, IOException, JSONException{
		// Returns the coins granted for a share, or -1 when no user is stored or the server did
		// not report success.
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		// The empty-uid check returns before any request is made.
		if(uid.equals(""))
			return -1;
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://api-main.example/capi/setweibo.php";
		String response = HttpHelper.doGet(url, obj);
		JSONObject obj1 = new JSONObject(response);
		int ret = obj1.getInt("result");
		// coin is read only when result is 1, so a failed reply need not contain it.
		if(ret == 1)
			return obj1.getInt("coin");
		else
			return -1;
	}
	 
	/**
	 * 获取刮刮卡展示图片数据
	 * @return
	 * @throws Exception 
	 */
	public ArrayList<SportImage> getGGKInfo()throws Exception{
		// Fetches and parses in one step through HotSportJasonParser, with no query parameters.
		String url = "http://api-main.example/capi/activity/gualist107.php" ;
		HttpEntity entity = HttpHelper.getEntity(url, null, 1);
		HotSportJasonParser parser = new HotSportJasonParser() ;
		ArrayList<SportImage> ggkImages = parser.parse(entity) ;
		return ggkImages ;
	}

	/**
	 * Requests a news page; p and c, each left out when null, are the values getNews copies into
	 * every item.
	 */
	public String parseNews(String p,String c)throws JSONException,ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/news/getindex.php";
		JSONObject obj = new JSONObject() ;
		if(p != null)
			obj.put("p", p);
		if(c != null)
			obj.put("c", c);
		String response = HttpHelper.doGet(url, obj);
		return response ;
	}
	
	/**
	 * Returns four lists in fixed order: index 0 is top, 1 news, 2 ad and 3 newslist, so callers
	 * depend on those positions.
	 */
	public ArrayList<ArrayList<TopNews>> getNews(String response)throws Exception{
		ArrayList<ArrayList<TopNews>> news = new ArrayList<ArrayList<TopNews>>() ;
		ArrayList<TopNews> topNews = new ArrayList<TopNews>() ;
		ArrayList<TopNews> newsNews = new ArrayList<TopNews>() ;
		ArrayList<TopNews> adNews = new ArrayList<TopNews>() ;
		ArrayList<TopNews> newsList = new ArrayList<TopNews>() ;
		String p = null;
		String c = null;
		JSONObject obj = new JSONObject(response);
		// p and c stay null when absent and are copied into every item of all four lists.
		if(obj.has("p"))
			p = obj.getString("p");
		if(obj.has("c"))
			c = obj.getString("c");
		JSONArray arr = obj.getJSONArray("top");
		for (int i = 0; i < arr.length(); i++){
			JSONObject object = arr.getJSONObject(i) ;  
			TopNews topnew = new TopNews();
			topnew.setImage(object.getString("image"));
			topnew.setName(object.getString("name"));
			topnew.setUrl(object.getString("url"));
			topnew.setId(object.getString("id"));
			topnew.setType(object.getString("type"));
			topnew.setP(p);
			topnew.setC(c);
			topNews.add(topnew) ;
		}
		// Items in the news array carry no image, so image stays unset on them.
		JSONArray arrNews = obj.getJSONArray("news");
		for (int i = 0; i < arrNews.length(); i++){
			JSONObject object = arrNews.getJSONObject(i) ;  
			TopNews topnew = new TopNews();
			topnew.setName(object.getString("name"));
			topnew.setUrl(object.getString("url"));
			topnew.setId(object.getString("id"));
			topnew.setType(object.getString("type"));
			topnew.setP(p);
			topnew.setC(c);
			newsNews.add(topnew) ;
		}
		JSONArray arrAd = obj.getJSONArray("ad");
		for (int i = 0; i < arrAd.length(); i++){
			JSONObject object = arrAd.getJSONObject(i) ;  
			TopNews topnew = new TopNews();
			topnew.setImage(object.getString("image"));
			topnew.setName(object.getString("name"));
			topnew.setUrl(object.getString("url"));
			topnew.setId(object.getString("id"));
			topnew.setType(object.getString("type"));
			topnew.setP(p);
			topnew.setC(c);
			adNews.add(topnew) ;
		}
		JSONArray arrList = obj.getJSONArray("newslist");
		for (int i = 0; i < arrList.length(); i++){
			JSONObject object = arrList.getJSONObject(i) ;  
			TopNews topnew = new TopNews();
			topnew.setImage(object.getString("image"));
			topnew.setName(object.getString("name"));
			topnew.setUrl(object.getString("url"));
			topnew.setId(object.getString("id"));
			topnew.setType(object.getString("type"));
			topnew.setDesc(object.getString("desc"));
			topnew.setTime(object.getString("time"));
			topnew.setP(p);
			topnew.setC(c);
			newsList.add(topnew) ;
		}
		// The order of these adds is the contract behind the index positions callers read.
		news.add(topNews) ;
		news.add(newsNews) ;
		news.add(adNews) ;
		news.add(newsList) ;
		return news ;
	}
	
	/**
	 * Reads only the newslist array, for pages after the first that carry no top, news or ad
	 * sections.
	 */
	public ArrayList<TopNews> getNewsListData(String response)throws JSONException{
		ArrayList<TopNews> newsList = new ArrayList<TopNews>() ;
		String p = null;
		String c = null;
		JSONObject obj = new JSONObject(response);
		if(obj.has("p"))
			p = obj.getString("p");
		if(obj.has("c"))
			c = obj.getString("c");
		JSONArray arrList = obj.getJSONArray("newslist");
		for (int i = 0; i < arrList.length(); i++){
			JSONObject object = arrList.getJSONObject(i) ;  
			TopNews topnew = new TopNews();
			topnew.setImage(object.getString("image"));
			topnew.setName(object.getString("name"));
			topnew.setUrl(object.getString("url"));
			topnew.setId(object.getString("id"));
			topnew.setType(object.getString("type"));
			topnew.setDesc(object.getString("desc"));
			topnew.setTime(object.getString("time"));
			topnew.setP(p);
			topnew.setC(c);
			newsList.add(topnew) ;
		}
		return newsList ;
	}
	
	/**
	 * Fetches the ranking for a win count; parseYszGodSort reads the awardlist array and
	 * paserUserYszGodSort the top-level fields.
	 */
	public String getYszGodSort(int winnum)throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/game/getranklist108.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("winnum", winnum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	
	/**
	 * Turns each awardlist entry into a YSZGodSort.
	 */
	public ArrayList<YSZGodSort> parseYszGodSort(String data)throws JSONException{
		ArrayList<YSZGodSort> list = new ArrayList<YSZGodSort>();
		JSONObject obj = new JSONObject(data);
		JSONArray array = obj.getJSONArray("awardlist");
		for (int i = 0;i<array.length();i++) {
			JSONObject obj1 = array.getJSONObject(i);
			YSZGodSort sort = new YSZGodSort();
			sort.setImg_url(obj1.getString("image"));
			sort.setK(obj1.getString("k"));
			sort.setName(obj1.getString("name"));
			sort.setNum(obj1.getString("num"));
			sort.setRate(obj1.getString("rate"));
			// An empty id leaves the uid unset, since getInt would throw on an empty string.
			if(!obj1.getString("id").equals(""))
				sort.setUid(obj1.getInt("id"));
			sort.setVnum(obj1.getString("vnum"));
			sort.setVtime(obj1.getString("vtime"));
			list.add(sort);
		}
		return list;
	}
	
	/**
	 * Builds the current user's own entry from the top-level fields of a ranking reply, with a
	 * fixed display name.
	 */
	public YSZGodSort paserUserYszGodSort(String data)throws JSONException{
		YSZGodSort sort = new YSZGodSort();
		JSONObject obj = new JSONObject(data);
		sort.setRate(obj.getString("rate"));
		sort.setVnum(obj.getString("vnum"));
		sort.setVtime(obj.getString("vtime"));
		sort.setNum(obj.getString("num"));
		SharePref sp = new SharePref(context);
		// The uid comes from preferences, or -1 when none is stored.
		if(!sp.getUid().equals(""))
			sort.setUid(Integer.valueOf(sp.getUid()));
		else
			sort.setUid(-1);
		sort.setName("我");
		return sort;
	}
	
	/**
	 * Fetches the previous ranking and parses it at once, so its reply must have the same
	 * awardlist shape.
	 */
	public ArrayList<YSZGodSort> getYszGodLastWeekSort(int winnum)throws ClientProtocolException, IOException, JSONException{
		String url = "http://api-main.example/capi/game/getoldranklist108.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("winnum", winnum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return parseYszGodSort(response);
	}
	
	/**
	 * Same parameters as getYszGodSort against the prize-pool ranking.
	 */
	public String getYszGodJiangchiData(int winnum)throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/game/getPriceranklist108.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("winnum", winnum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	
	/**
	 * Unlike the boolean uploadPrize, this one encodes both uid and mseqid and returns the raw
	 * reply.
	 */
	public String uploadPrize(String mseqid)throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/game/updatePrice108.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", Utils.numberEncryptOffen(uid));
			obj.put("mseqid", Utils.numberEncryptOffen(mseqid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	
	/**
	 * Sends aid and uid together with signid, an MD5 over a fixed string built from the same plain
	 * values.
	 */
	public String doTestHotMD5(String uid,String aid)throws JSONException, ClientProtocolException,
	IOException{
		String url = "http://api-main.example/capi/activity/clickawardlist.php" ;
		JSONObject obj = new JSONObject() ;
		obj.put("aid", aid) ;
		obj.put("uid", uid);
		
		// The order uid, aid, ac in this string is part of the signature, so changing it changes
		// the hash.
		String signidStr = "uid="+uid+"aid="+aid+"ac=SIGN_SECRET_PLACEHOLDER";
		String signid = Utils.MD5(signidStr);
		Log.i("info", "signid:"+signid);
		obj.put("signid", signid) ;
		 String response = HttpHelper.doGet(url, obj) ;
		 return response ;
	}
	
	public String parseTestHotMD5(String response)throws JSONException{
		JSONObject jobj = new JSONObject(response) ;
		String result = jobj.getString("result") ;
		String msg = jobj.getString("msg") ;
		return result+":"+msg;
	}
	
	/**
	 * Sends uid, pid and cnum encoded while signing their plain values; uuid is sent plain and is
	 * left out of the signature.
	 */
	public String doTestShopMD5(String muid,String mpid,String mcnum,String mUuid)throws Exception{
		String url = "http://api-main.example/capi/goods/changebyid105.php";
		String uid = Utils.numberEncryptOffen(muid);
		String pid = Utils.numberEncryptOffen(mpid);
		String cnum = Utils.numberEncryptOffen(mcnum);
		String uuid = mUuid;
		JSONObject obj = new JSONObject();
		obj.put("pid", pid);
		
		obj.put("uid", uid);
		obj.put("cnum", cnum);
		obj.put("uuid", uuid);
		// The signature uses the values as passed in, not the encoded ones sent in the query.
		String signidStr = "uid="+muid+"pid="+mpid+"cnum="+mcnum+"ac=SIGN_SECRET_PLACEHOLDER";
		String sign = Utils.MD5(signidStr);
		// The signature goes under the key named by HttpHelper.SIGN.
		obj.put(HttpHelper.SIGN, sign);
		String response = HttpHelper.doGet(url, obj);
		return response;
	}
	
	public String parseTestShopMD5(String response)throws JSONException{
		JSONObject jobj = new JSONObject(response) ;
		String result = jobj.getString("result") ;
		String msg = jobj.getString("msg") ;
		return result+":"+msg;
	}

	/**
	 * Fetches and parses the game state in one step; all fields are required.
	 */
	public Unique getUnique() throws ClientProtocolException, IOException, JSONException{
		// URL_GAME has no trailing slash, so the path supplies it.
		String url = this.URL_GAME+"/unique/index108.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		Unique unique = new Unique();
		JSONObject obj1 = new JSONObject(ret);
		unique.setAwardcoin(obj1.getString("awardcoin"));
		unique.setInfo(obj1.getString("info"));
		unique.setInfourl(obj1.getString("infourl"));
		unique.setMines(obj1.getString("mines"));
		unique.setNexttime(obj1.getString("nexttime"));
		unique.setOpen(obj1.getInt("open"));
		unique.setPrizeurl(obj1.getString("prizeurl"));
		unique.setWardnum(obj1.getString("wardnum"));
		unique.setWarduser(obj1.getString("warduser"));
		unique.setWarninfo(obj1.getString("warninfo"));
		unique.setTermnum(obj1.getString("termnum"));
		unique.setUnread(obj1.getString("unread"));
		// maxnum arrives as a string and is parsed with Integer.parseInt, so a non-numeric value
		// throws NumberFormatException, not JSONException.
		unique.setMaxnum(Integer.parseInt(obj1.getString("maxnum")));
		return unique;
	}
	
	/**
	 * Submits a number, with uid, phone and time encoded and t sent as a raw millisecond count.
	 */
	public String uploadUnique(String num)throws ClientProtocolException, IOException{
		String url = this.URL_GAME + "/unique/dojoin108.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		// One millisecond reading feeds both t and the encoded k, so the two must match.
		long time = System.currentTimeMillis();
		try {
			obj.put("uid", Utils.numberEncryptOffen(uid));
			obj.put("num", num);
			obj.put("t", time);
			obj.put("phone", Utils.numberEncryptOffen(sp.getUserNumber()));
			obj.put("k", Utils.numberEncryptOffen(time + ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These key names, in this order, are handed to the three-argument HttpHelper.doGet
		// together with the parameters.
		ArrayList<String> md5_key = new ArrayList<String>();
		md5_key.add("uid");
		md5_key.add("num");
		md5_key.add("t");
		md5_key.add("phone");
		String ret = HttpHelper.doGet(url, obj, md5_key);
		return ret;
	}
	
	/**
	 * Same multipart upload as doUploadNews1 against a different script, with the same slot and
	 * naming rules for images and audio.
	 */
	public String doMyRecommendRood(JSONObject arg, File[] file, File audioFile)
			throws HttpException, IOException {
		String url1 = "http://api-main.example/capi/foods/dofoods.php";
		try {
			arg.put("userid", new SharePref(context).getUid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String response = "";
		String url;
		if (arg != null && arg.length() > 0) {
			StringBuffer sb = new StringBuffer(url1);
			sb.append("?");
			Iterator<String> iterator = arg.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					sb.append(key).append("=")
							.append(URLEncoder.encode(arg.getString(key), "UTF-8"));
					if (iterator.hasNext()) {
						sb.append("&");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			url = sb.toString();
		} else {
			url = url1;
		}
		SDLog.i("info", url);
		PostMethod postMethod = new PostMethod(url);
		FilePart fp[] = null;
		int num = 0;
		if (audioFile != null)
			num = 1;
		if (file != null)
			num += file.length;
		if (num != 0)
			fp = new FilePart[num];
	
		if (file != null) {
			for (int i = 0; i < file.length; i++) {
				String imgKey = "myimg" + (i + 1);
				File file1 = file[i];
				fp[i] = new FilePart(imgKey, file1);
			}
		}
		if (audioFile != null) {
			FilePart fpSound = new FilePart("myaudio", audioFile);
			fp[num - 1] = fpSound;
		}
	
		if (audioFile == null && file == null) {
			HttpClient client = new HttpClient();
			client.executeMethod(postMethod);
	
			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
			}
		} else {
			HttpClient client = new HttpClient();
			HttpMethodParams p = postMethod.getParams();
			MultipartRequestEntity entity = new MultipartRequestEntity(fp, p);
			postMethod.setRequestEntity(entity);
			client.executeMethod(postMethod);
			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
			}
		}
		return response;
	}

	/**
	 * No parameters; the reply is returned unparsed.
	 */
	public String getUniquePrizePool()throws ClientProtocolException, IOException{
		String url = this.URL_GAME + "/unique/search108.php";
		return HttpHelper.doGet(url, null);
	}
	
	/**
	 * Sends the stored uid and the given type.
	 */
	public String getUniqueGuess(String type)throws ClientProtocolException, IOException{
		String url = this.URL_GAME + "/unique/orderlist108.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	
	/**
	 * The New argument goes out as nh, page as p.
	 */
	public String getBaoTest(String New, String page, String t ,String c)throws ClientProtocolException, IOException{
		String url = this.URL_BAO + "index.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
			obj.put("p", page);
			obj.put("t", t);
			obj.put("c", c);
			obj.put("nh", New);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		SDLog.i("info", "getBaoTest ===> "+ret);
		return ret;
	}
	
	/**
	 * Pages through the user's own topics.
	 */
	public String getMyBaoTest(String page)throws ClientProtocolException, IOException{
		String url = this.URL_BAO + "mytopic.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
			obj.put("p", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		SDLog.i("info", "getBaoTest ===> "+ret);
		return ret;
	}
	
	/**
	 * The page goes out as pa here, not p as in the other list calls.
	 */
	public String getBaoInfoTest(String id,String p)throws ClientProtocolException, IOException{
		String url = this.URL_BAO + "detail.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
			obj.put("id", id);
			obj.put("pa", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	
	/**
	 * Pages through the user's own comments.
	 */
	public String getBaoMyComment(String page)throws ClientProtocolException, IOException{
		String url = this.URL_BAO + "mycomment.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
			obj.put("p", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	
	/**
	 * Posts a top-level comment with the stored uid, picture address and name.
	 */
	public String uploadBaoMsg(String id,String c)throws ClientProtocolException, IOException{
		String url = this.URL_BAO + "docomment.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		String uimg = sp.getUploadPicFromWeb();
		String uname = sp.getUserName();
		try {
			obj.put("uid", uid);
			obj.put("uimg", uimg);
			obj.put("uname", uname);
			obj.put("id", id);
			obj.put("c", c);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	
	/**
	 * Reply variant: the same fields as the shorter overload plus pid and the user being replied
	 * to.
	 */
	public String uploadBaoMsg(String id,String pid, String c,String r_uid, String r_name)throws ClientProtocolException, IOException{
		String url = this.URL_BAO + "docomment.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		String uimg = sp.getUploadPicFromWeb();
		String uname = sp.getUserName();
		try {
			obj.put("uid", uid);
			obj.put("uimg", uimg);
			obj.put("uname", uname);
			obj.put("id", id);
			obj.put("c", c);
			obj.put("pid", pid);
			obj.put("r_uid", r_uid);
			obj.put("r_name", r_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		return ret;
	}
	
	/**
	 * Sends the stored uid and returns the reply unparsed.
	 */
	public String getYaoShenSort()throws ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/game/gameindex.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpHelper.doGet(url, obj);
	}

	/**
	 * No parameters; parseGunstringer reads the reply.
	 */
	public String getGunstringer()throws ClientProtocolException, IOException{
		String ret = HttpHelper.doGet("http://api-main.example/capi/hd/index.php", null);
		return ret;
	}
	
	/**
	 * Every field and the question array are required; ids come back as strings.
	 */
	public GunStringer parseGunstringer(String response)throws JSONException{
		GunStringer myGunStr = new GunStringer();
		JSONObject jobj = new JSONObject(response);
		myGunStr.setTitle(jobj.getString("title"));
		myGunStr.setCoins(jobj.getString("coins"));
		myGunStr.setImg(jobj.getString("img"));
		myGunStr.setRight(jobj.getString("right"));
		myGunStr.setCoin(jobj.getString("coin"));
		myGunStr.setRightmsg(jobj.getString("rightmsg"));
		myGunStr.setRighttitle(jobj.getString("righttitle"));
		myGunStr.setWrongmsg(jobj.getString("wrongmsg"));
		myGunStr.setWrongtitle(jobj.getString("wrongtitle"));
		myGunStr.setId(jobj.getString("id"));
		myGunStr.setHdflag(jobj.getString("hdflag"));
		myGunStr.setFlag(jobj.getString("flag"));
		myGunStr.setAdimg(jobj.getString("adimg"));
		myGunStr.setAid(jobj.getString("aid"));
		myGunStr.setDid(jobj.getString("did"));
		myGunStr.setAdid(jobj.getString("adid"));
		myGunStr.setTid(jobj.getString("tid"));
		myGunStr.setSeqid(jobj.getString("seqid"));
		// Each question is stringified with + "", as in parsePrize.
		JSONArray array = jobj.getJSONArray("question");
		ArrayList<String> strs =new ArrayList<String>();
		for (int i=0;i<array.length();i++) {
			strs.add(array.get(i)+"");
		}
		myGunStr.setQuestion(strs);
		return myGunStr;
	}
	
	/**
	 * Submits an answer; seqid is encoded while uid and the other ids are sent plain.
	 */
	public String getRightGunstringer(String hdflag,String aid,String did,String adid,String tid,String seqid,String answerk)throws JSONException,ClientProtocolException, IOException{
		String url = "http://api-main.example/capi/award/adconfirm108.php";
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		JSONObject obj = new JSONObject();
		obj.put("hdflag", hdflag);
		obj.put("aid", aid);
		obj.put("did", did);
		obj.put("adid", adid);
		obj.put("tid", tid);
		obj.put("seqid", Utils.numberEncryptOffen(seqid));
		obj.put("uid", uid);
		// An empty answerk leaves the parameter out, and a null one makes length() throw
		// NullPointerException.
		if(answerk.length()>0)
			obj.put("answerk", answerk);
		String ret = HttpHelper.doGet(url, obj);
		
		return ret;
	}
	/**
	 * title and msg are required; coin and answerk are copied only when present.
	 */
	public GunStringer parseRightGunstringer(String response)throws JSONException{
		GunStringer myGunStr = new GunStringer();
		SDLog.i("info", "str:------"+response);
		JSONObject jobj = new JSONObject(response);
		myGunStr.setTitle(jobj.getString("title"));
		if(jobj.has("coin"))
			myGunStr.setCoin(jobj.getString("coin"));
		myGunStr.setMsg(jobj.getString("msg"));
		if(jobj.has("answerk"))
			myGunStr.setAnswerk(jobj.getString("answerk"));
		return myGunStr;
	}
	
	/**
	 * The answerk passed in chooses the fields: "1" also requires coin, sr, adimg and adid, any
	 * other value reads only title and msg.
	 */
	public GuessWord parseRightGuessWord(String response,String answerk)throws JSONException{
		GuessWord guessWord = new GuessWord();
		SDLog.i("info", "str:------"+response);
		JSONObject jobj = new JSONObject(response);
		if(answerk.equals("1")){
			guessWord.setTitle(jobj.getString("title"));
			guessWord.setMsg(jobj.getString("msg"));
			guessWord.setCoin(jobj.getString("coin"));
			guessWord.setSr(jobj.getString("sr"));
			guessWord.setAdimg(jobj.getString("adimg"));
			guessWord.setAdid(jobj.getString("adid"));
		}else{
			guessWord.setTitle(jobj.getString("title"));
			guessWord.setMsg(jobj.getString("msg"));
		}
		return guessWord;
	}
	/**
	 * Same multipart upload as doUploadNews1 against URL_BAO, adding the stored uid, picture
	 * address and user name to arg first.
	 */
	public String doUploadBaoAudioAndPic(JSONObject arg, File[] file, File audioFile)
			throws HttpException, IOException {
		String url1 = this.URL_BAO + "donews.php";
		try {
			// The SharePref reads happen before the null check on arg further down, so arg must be
			// non-null here.
			arg.put("uid", new SharePref(context).getUid());
			arg.put("picture", new SharePref(context).getUploadPicFromWeb());
			arg.put("username", new SharePref(context).getUserName());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String response = "";
		String url;
		if (arg != null && arg.length() > 0) {
			StringBuffer sb = new StringBuffer(url1);
			sb.append("?");
			Iterator<String> iterator = arg.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					sb.append(key).append("=")
							.append(URLEncoder.encode(arg.getString(key), "UTF-8"));
					if (iterator.hasNext()) {
						sb.append("&");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			url = sb.toString();
		} else {
			url = url1;
		}
		PostMethod postMethod = new PostMethod(url);
		FilePart fp[] = null;
		int num = 0;
		if (audioFile != null)
			num = 1;
		if (file != null)
			num += file.length;
		if (num != 0)
			fp = new FilePart[num];

		if (file != null) {
			for (int i = 0; i < file.length; i++) {
				String imgKey = "myimg" + (i + 1);
				File file1 = file[i];
				fp[i] = new FilePart(imgKey, file1);
			}
		}
		if (audioFile != null) {
			FilePart fpSound = new FilePart("myaudio", audioFile);
			fp[num - 1] = fpSound;
		}

		if (audioFile == null && file == null) {
			HttpClient client = new HttpClient();
			client.executeMethod(postMethod);

			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
			}
		} else {
			HttpClient client = new HttpClient();
			HttpMethodParams p = postMethod.getParams();
			MultipartRequestEntity entity = new MultipartRequestEntity(fp, p);
			postMethod.setRequestEntity(entity);
			client.executeMethod(postMethod);
			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
			}
		}
		return response;
	}
	/**
	 * zhan 为 true 时 pt=1，否则 pt=0
	 * @param bid
	 * @param zhan
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String uploadBaoZhan(String bid, boolean zhan)throws ClientProtocolException, IOException{
		// The topic id is sent as id along with the stored uid.
		String url = this.URL_BAO + "stepping.php";
		JSONObject obj = new JSONObject();
		SharePref sp = new SharePref(context);
		String uid = sp.getUid();
		try {
			obj.put("uid", uid);
			obj.put("id", bid);
			if(zhan)
				obj.put("pt", "1");
			else
				obj.put("pt", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = HttpHelper.doGet(url, obj);
		SDLog.i("info", "getBaoTest ===> "+ret);
		return ret;
	}
}

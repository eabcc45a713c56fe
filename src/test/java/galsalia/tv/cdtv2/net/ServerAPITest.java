/*
 * Checks ServerAPI's request builders and parsers endpoint by endpoint. Each test registers an
 * answer, calls a do/get method that returns the raw body, and passes that body to the matching
 * parse method, then checks both the parsed bean and the params logged by stub.Backend. setUp
 * saves uid 15, uuid u-9 and a phone number, which ServerAPI fills into requests. Several values
 * go out through Utils.numberEncryptOffen, so enc recomputes the expected form, and signed calls
 * are checked by rebuilding Utils.MD5 over key=value pairs. The answers use unquoted keys and
 * single quotes, which org.json's parser accepts.
 */
package galsalia.tv.cdtv2.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.beans.Gamer;
import galsalia.tv.cdtv2.beans.Goods;
import galsalia.tv.cdtv2.beans.IsAward;
import galsalia.tv.cdtv2.beans.TopNews;
import galsalia.tv.cdtv2.beans.Unique;
import galsalia.tv.cdtv2.beans.UserLogin;
import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.tools.Utils;
import stub.Backend;
import stub.Backend.Request;

@RunWith(RobolectricTestRunner.class)
public class ServerAPITest {
	private ServerAPI api;
	/**
	 * Holds the last logged request that each test step inspects.
	 */
	private Request r;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Context ctx = RuntimeEnvironment.getApplication();
		SharePref sp = new SharePref(ctx);
		sp.saveUid("15");
		sp.saveUuid("u-9");
		sp.saveUserNumber("13800000001");
		api = new ServerAPI(ctx);
	}

	private static String enc(String s) {
		return Utils.numberEncryptOffen(s);
	}

	@Test
	public void accountsRegisterLoginAndBind() throws Exception {
		Backend.answer("/capi/user/createuser105.php", "{result:'1',msg:'注册成功',uid:'15',uuid:'u',key:'3'}");
		// The fourth argument goes out as vcode and the seventh as gender, and a null nickname
		// sends no nickname param at all.
		assertEquals("注册成功", api.parseRegister(api.doRegister("138", "pw", "0", "66", "", null, "1", null, null)).getMsg());
		r = Backend.last("/capi/user/createuser105.php");
		assertEquals("POST", r.method);
		assertEquals("66", r.param("vcode"));
		assertEquals("1", r.param("gender"));
		assertNull(r.param("nickname"));
		Backend.answer("/capi/user/checkuser2.php", "{key:'5',result:'1',nickname:'小王',uid:'15',uuid:'u',coin:'300'}");
		UserLogin ul = api.parseLogin(api.doLogin("138", "pw"));
		// The password is sent as p exactly as given.
		assertEquals("pw", Backend.last("/capi/user/checkuser2.php").param("p"));
		assertEquals("小王", ul.getNickname());
		assertEquals("300", ul.getCoin());
		Backend.answer("/capi/user/binduser.php", "{result:'1'}");
		// parseBindWeiBo returns the answer's result string; the third argument goes out as
		// weiboid.
		assertEquals("1", api.parseBindWeiBo(api.doBindWeiBo("15", "2", "wb7")));
		assertEquals("wb7", Backend.last("/capi/user/binduser.php").param("weiboid"));
	}

	@Test
	public void shopGoodsAndSignedExchange() throws Exception {
		Backend.answer("/capi/goods/list.php", "{mainurl:'http://img.example/',p:3,product:[{image:'a.png',"
				+ "url:'http://x.example/g',name:'杯子',price:10,coin:500,stock:3,pid:8}]}");
		String res = api.getGoods(2);
		assertEquals("2", Backend.last("/capi/goods/list.php").param("p"));
		Goods g = api.parseGoods(res).get(0);
		// The product's relative image is joined onto mainurl, while url is kept as given.
		assertEquals("http://img.example/a.png", g.getImage());
		assertEquals("http://x.example/g", g.getUrl());
		assertEquals(500, g.getCoin());
		// The page count is read from the top-level p.
		assertEquals(3, api.parseGoodsPage(res));
		Backend.answer("/capi/goods/changebyid105.php", "{result:'1',msg:'兑换成功'}");
		// The parse joins result and msg with a colon. pid is sent encoded, but the sign is built
		// over the plain uid, pid and cnum values.
		assertEquals("1:兑换成功", api.parseTestShopMD5(api.doTestShopMD5("15", "8", "1", "u-9")));
		r = Backend.last("/capi/goods/changebyid105.php");
		assertEquals(enc("8"), r.param("pid"));
		assertEquals(Utils.MD5("uid=15pid=8cnum=1ac=SIGN_SECRET_PLACEHOLDER"), r.param("sign"));
	}

	@Test
	public void prizesCheckConfirmAndShareCoins() throws Exception {
		Backend.answer("/capi/activity/checkaward107.php", "{result:'1',pcount:'20',awards:'3',allawards:'9',"
				+ "s:'1',seqid:'77',msg:'ok',alertmsg:'已领取'}");
		IsAward a = api.parseCheckaward(api.getCheckaward("6"));
		r = Backend.last("/capi/activity/checkaward107.php");
		assertEquals("u-9", r.param("uuid"));
		// The encoded form of t followed by r must equal f followed by s.
		assertEquals(enc(r.param("t") + r.param("r")), r.param("f") + r.param("s"));
		assertEquals("已领取", a.getAlertmsg());
		Backend.answer("/capi/award/adconfirm103.php", "{s:0}");
		// An answer with s = 0 makes uploadPrize return false; the seqid is sent encoded.
		assertFalse(api.uploadPrize("2", "1234", 5));
		assertEquals(enc("1234"), Backend.last("/capi/award/adconfirm103.php").param("seqid"));
		Backend.answer("/capi/setweibo.php", "{result:1,coin:50}");
		assertEquals(50, api.getWeiboShareGold());
		// parsePrize still fills pcount when the answer has no tid.
		assertEquals("an answer without tid", 321, api.parsePrize("{awardtype:0,s:1,result:1,pcount:321,seqid:'7'}").getPcount());
	}

	@Test
	public void gamesPlayersUpdatesAndRanking() throws Exception {
		Backend.answer("/capi/game/getplayer108.php", "{seqid:'s1',w:'3',player:[{bimage:'b',coin:40,image:'i',name:'张三',uid:9}]}");
		Gamer g = api.getGamers(0, 4).get(0);
		r = Backend.last("/capi/game/getplayer108.php");
		// With a first argument of 0 no uid is sent, and 4 goes out as playnum.
		assertNull(r.param("uid"));
		assertEquals("4", r.param("playnum"));
		// The top-level seqid and w are copied into each Gamer.
		assertEquals("张三 s1 3", g.getName() + " " + g.getSeqid() + " " + g.getW());
		Backend.answer("/capi/game/updategame108.php", "ok");
		assertEquals("ok", api.updateGame(1.5f, "123", 0, "45", true));
		r = Backend.last("/capi/game/updategame108.php");
		// seqid and msg are encoded, uid 0 gives an empty uid, and true gives rc "1"; the raw body
		// is returned.
		assertEquals(enc("123") + "|" + enc("45") + "||1", r.param("seqid") + "|" + r.param("msg") + "|" + r.param("uid") + "|" + r.param("rc"));
		Backend.answer("/capi/game/getoldranklist108.php", "{awardlist:[{image:'',k:'',name:'李四',num:'1',rate:'80%',id:'',vnum:'5',vtime:'9'}]}");
		assertEquals("李四", api.getYszGodLastWeekSort(6).get(0).getName());
		// The argument goes out as winnum.
		assertEquals("6", Backend.last("/capi/game/getoldranklist108.php").param("winnum"));
	}

	@Test
	public void uniqueIndexAndSignedJoin() throws Exception {
		Backend.answer("/capi/unique/index108.php", "{awardcoin:'100',info:'i',infourl:'u',mines:'',nexttime:'n',open:2,"
				+ "prizeurl:'p',wardnum:'12',warduser:'w',warninfo:'',termnum:'8',unread:'2',maxnum:'99'}");
		Unique u = api.getUnique();
		// The stored uid is sent as plain text here, and maxnum is parsed into an int.
		assertEquals("15", Backend.last("/capi/unique/index108.php").param("uid"));
		assertEquals(99, u.getMaxnum());
		assertEquals("12", u.getWardnum());
		Backend.answer("/capi/unique/dojoin108.php", "{status:1,result:1,msg:'成功'}");
		assertEquals("{status:1,result:1,msg:'成功'}", api.uploadUnique("12"));
		r = Backend.last("/capi/unique/dojoin108.php");
		// uid and phone are encoded, and k is the encoded t.
		assertEquals(enc("15"), r.param("uid"));
		assertEquals(enc("13800000001"), r.param("phone"));
		assertEquals(enc(r.param("t")), r.param("k"));
		// The sign is built over the already encoded uid and phone, with num and t in plain text.
		assertEquals(Utils.MD5("uid=" + r.param("uid") + "num=12t=" + r.param("t") + "phone=" + r.param("phone")
				+ "ac=SIGN_SECRET_PLACEHOLDER"), r.param("sign"));
	}

	@Test
	public void videosListsAndDeletes() throws Exception {
		Backend.answer("/capi/video/getlist.php", "{p:'2',title:'栏目',videolist:[{vimage:'i',vtitle:'片',vplaycount:'1',"
				+ "goodcount:'2',vurl:'http://v.example/1.mp4',vurlios:'',vtime:'t',detail:'d',vid:'5'}]}");
		VideoList v = api.parseVideoPlayList(api.doVideoPlayList("3", null, "1", "2")).get(0);
		r = Backend.last("/capi/video/getlist.php");
		// pid, sort and p are sent as given, and the null tid is checked in the same joined
		// string.
		assertEquals("3 null 1 2", r.param("pid") + " " + r.param("tid") + " " + r.param("sort") + " " + r.param("p"));
		// The top-level title is copied into each VideoList.
		assertEquals("http://v.example/1.mp4 栏目", v.getVurl() + " " + v.getTitle());
		Backend.answer("/capi/user/delvideo.php", "{result:0}");
		// A result of 0 makes delMyVideo return false, and the same holds for delMyFavVideo below.
		assertFalse(api.delMyVideo(5));
		assertEquals("5", Backend.last("/capi/user/delvideo.php").param("vid"));
		Backend.answer("/capi/user/delfavor.php", "{result:0}");
		assertFalse(api.delMyFavVideo(5));
		Backend.answer("/capi/user/myfavorlist.php", "{favlist:[{descmsg:'m',good:1,idx:2,image:'i',name:'收藏',time:'t',url:'u',watch:3}]}");
		assertEquals("收藏", api.getMyFavVideoList(api.getMyFavVideo("40")).get(0).getName());
		// The argument goes out as lastid.
		assertEquals("40", Backend.last("/capi/user/myfavorlist.php").param("lastid"));
	}

	@Test
	public void newsIndexPages() throws Exception {
		Backend.answer("/capi/news/getindex.php", "{p:'2',top:[{image:'i',name:'头条',url:'u',id:'1',type:'0'}],news:[],ad:[],"
				+ "newslist:[{image:'i',name:'列表',url:'u',id:'2',type:'1',desc:'d',time:'t'}]}");
		// parseNews performs the request here. getNews splits the answer into lists: index 0 holds
		// top, carrying p, and index 3 holds newslist.
		ArrayList<ArrayList<TopNews>> n = api.getNews(api.parseNews("2", null));
		assertEquals("2", Backend.last("/capi/news/getindex.php").param("p"));
		// A null second argument sends no c param.
		assertFalse(Backend.last("/capi/news/getindex.php").params.containsKey("c"));
		assertEquals("头条 2", n.get(0).get(0).getName() + " " + n.get(0).get(0).getP());
		assertEquals("d", n.get(3).get(0).getDesc());
	}

	@Test
	public void baoListCommentAndVote() throws Exception {
		Backend.answer("/adapi/interface/index.php", "[]");
		assertEquals("[]", api.getBaoTest("1", "2", "3", "4"));
		r = Backend.last("/adapi/interface/index.php");
		// The stored uid comes first, then the four arguments as nh, p, t and c.
		assertEquals("15 1 2 3 4", r.param("uid") + " " + r.param("nh") + " " + r.param("p") + " " + r.param("t") + " " + r.param("c"));
		Backend.answer("/adapi/interface/docomment.php", "{}");
		api.uploadBaoMsg("9", "8", "好", "3", "小李");
		assertEquals("好 小李", Backend.last("/adapi/interface/docomment.php").param("c") + " " + Backend.last("/adapi/interface/docomment.php").param("r_name"));
		Backend.answer("/adapi/interface/stepping.php", "{}");
		// false goes out as pt "0".
		api.uploadBaoZhan("9", false);
		assertEquals("0", Backend.last("/adapi/interface/stepping.php").param("pt"));
	}

	@Test
	public void uploadsSendMultipartFiles() throws Exception {
		// A three-byte temp file serves as both the image and the audio upload.
		File img = File.createTempFile("pic", ".jpg");
		Files.write(img.toPath(), new byte[] {1, 2, 3});
		Backend.answer("/capi/donews.php", "{result:'1'}");
		// The file array becomes the myimg1 part and the last argument the myaudio part, while the
		// stored uid goes out as userid.
		String res = api.doUploadNews1(new JSONObject().put("title", "爆料"), new File[] {img}, img);
		r = Backend.last("/capi/donews.php");
		assertEquals("POST 15 爆料", r.method + " " + r.param("userid") + " " + r.param("title"));
		assertTrue(r.bodyText().contains("name=\"myimg1\""));
		assertTrue(r.bodyText().contains("name=\"myaudio\""));
		assertEquals("1", api.parseNews(res));
		Backend.answer("/capi/user/updateuser104.php", "{result:'1'}");
		// The head picture goes out as the myfile part alongside the JSON fields.
		assertEquals("1", api.parseMyInfo(api.doMyInfoHeadPic(img, new JSONObject().put("nickname", "王"))));
		assertTrue(Backend.last("/capi/user/updateuser104.php").bodyText().contains("name=\"myfile\""));
		// No answer is registered for dofeedback; only the request and its myaudio part are
		// checked.
		api.doFeedback(img, new JSONObject());
		assertTrue(Backend.last("/capi/dofeedback.php").bodyText().contains("name=\"myaudio\""));
	}
}

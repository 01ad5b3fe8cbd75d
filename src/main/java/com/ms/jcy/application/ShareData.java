/*
 * Holds the server endpoints the app calls as string constants, plus a few static lists that act
 * as shared in-memory state between screens. Many constants are prefixes ending in '=' or a path,
 * and callers append an id, user id, category id, version or search text directly to the end.
 * newsClassBeans starts as an empty list, while the two subscription lists stay null until code
 * assigns them.
 */
package com.ms.jcy.application;

import com.ms.jcy.bean.DingyueBean;
import com.ms.jcy.bean.NewsClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来存储数据的静态类
 *
 */
public class ShareData {
    /**
     * The comment endpoints all go through comment.ashx and differ only by COMMAND. Delete expects
     * a comment id appended, and listing expects a user id appended.
     */
    public static final String Delete_GENTIE = "http://news.example/webserver/comment.ashx?COMMAND=3&CID=";
    public static final String GET_ALL_GENTIE = "http://news.example/webserver/comment.ashx?COMMAND=4&USERID=";
    public static final String Commit_gentie = "http://news.example/webserver/comment.ashx?COMMAND=1";
    public static final String Commit_yijian = "http://news.example/webserver/emailServer.ashx/PostYijian?&code=YOUR_API_CODE";
    //收藏
    public static final String SHOUCANG_NEW = "http://news.example/webserver/collection.ashx?COMMAND=1";
    /**
     * Collection follows the same COMMAND scheme: 1 saves, 2 lists and 3 deletes, and both listing
     * and deleting take the user id at the end.
     */
    public static final String GETSHOUCANG_NEW = "http://news.example/webserver/collection.ashx?COMMAND=2&USERID=";//需要在后面加用户的ID
    public static final String DELETE_SHOUCANG = "http://news.example/webserver//collection.ashx?COMMAND=3&USERID=";//需要在后面加用户的ID
    // 查案进度
    public static final String HD_AJCCX = "http://203.0.113.10/index.php?m=member&c=index&a=login&forward=http%3A%2F%2F203.0.113.10%2Findex.php%3Fm%3Dmember%26c%3Dcaseinfo%26a%3Dmycase";
    /**
     * Same value as HD_AJCCX. Both open the member login page, and its forward parameter holds the
     * percent-encoded case page to show after login.
     */
    public static final String HD_BHYYSQ = "http://203.0.113.10/index.php?m=member&c=index&a=login&forward=http%3A%2F%2F203.0.113.10%2Findex.php%3Fm%3Dmember%26c%3Dcaseinfo%26a%3Dmycase";
    // 举报
    public static final String HD_JB = "http://service.example/jb.php";
    // 检察长信箱
    public static final String HD_JCZXX = "http://news.example/webserver/emailServer.ashx/EmailSent?code=YOUR_API_CODE";
    /**
     * Unlike the other HD_ pages, this address carries a token as a query parameter.
     */
    public static final String HD_wsq = "http://auth.example/getauth.php?token=YOUR_TOKEN";
    // 申请
    public static final String HD_SQ = "http://service.example/sq.php";
    // 投诉
    public static final String HD_TS = "http://service.example/ts.php";
    // 控告
    public static final String HD_KG = "http://service.example/kg.php";
    // 申诉
    public static final String HD_SS = "http://service.example/ss.php";
    public static final String HD_yjjcg = "http://service.example/yjjcg.php";
    public static final String HD_flzx = "http://service.example/flzx.php";
    // 查询处理结果
    public static final String HD_CXCLJG = "http://service.example/cxcljg.php";
    // 服务
    public static final String FW_JCZN = "http://service.example/jczn.php";
    /**
     * The FW_ entries are whole page addresses that are opened as they are. FW_FLWS and FW_ZYAJ
     * end in a directory slash rather than a parameter to fill.
     */
    public static final String FW_JCDT = "http://service.example/map.php";
    public static final String FW_FLWS = "http://203.0.113.10/html/gj/hub/zjxflws/";
    public static final String FW_FLZSWD = "http://news.example/webserver/FAQ.html";
    public static final String FW_NSJG = "http://service.example/nsjg.php";
    public static final String FW_ZYAJ = "http://203.0.113.10/html/gj/hub/zdajxx/";
    public static final String FW_EJWZ = "http://service.example/cxejwj.php";
    public static final String FW_JCGJS = "http://service.example/jcgjs.php";

    //二级网站
    public static final String EJWZ_WANGZHAN = "http://news.example";
    public static final String EJWZ_boke = "http://blog.sina.com.cn/u/1000000000";
    public static final String EJWZ_WEIBO = "http://portal.example/weibo/weibo.htm";
    public static final String EJWZ_weixin = "http://portal.example/weibo/weixin.htm";
    /**
     * Holds the same address as EJWZ_WEIBO, so both entries open one page.
     */
    public static final String EJWZ_KEHUDUAN = "http://portal.example/weibo/weibo.htm";
    // 搜索新闻
    public final static String SEARCH_NEWS = "http://news.example/webserver/serach.ashx?COMMAND=1&CONTENT=";
    // 检测一个请求是否超时,表示是个出错代码
    public final static String REQUES_TIMEOUT = "-3000";
    /**
     * SERVERADDRESS is the root the news endpoints share. BASE_SERVERADDRESS adds the server.ashx
     * handler, after which method names such as GetColumn follow as path segments.
     */
    public static final String SERVERADDRESS = "http://news.example/webserver";
    public static final String BASE_SERVERADDRESS = "http://news.example/webserver/server.ashx";
    // 获取新闻分类
    public static final String NEWSCLASS_ADDRESS = "http://news.example/webserver/server.ashx/GetColumn?code=YOUR_API_CODE";
    // 顶部轮播新闻
    public static final String BANNERNEWS_ADDRESS = "http://news.example/webserver/server.ashx/GetRotateArticle?code=YOUR_API_CODE";
    // 通过分类的ID获取该新闻分类下所有新闻
    public static final String NEWSITEM_ADDRESS = "http://news.example/webserver/server.ashx/GetArticleBycid?code=YOUR_API_CODE&cid=";
    // 单个新闻详情
    public static final String SHOWNEWS_ADDRESS = "http://news.example/webserver/articleContent.aspx?id=";
    // 单个专题详情
    public static final String SHOWZHUANTICONTENT = "http://news.example/webserver/SubarticleContent.aspx?id=";
    // 图片主列表
    public static final String PICTRUE_NEWS_ADDRESS = "http://news.example/webserver/server.ashx/GetImagArticleList?code=YOUR_API_CODE&cid=";
    // 通过图片模块ID获取图片详情
    public static final String PICTRUE_CONTENT_ADDRESS = "http://news.example/webserver/server.ashx/GetImagArticleByIdT?code=YOUR_API_CODE&id=";
    // 通过ID获取视频列表
    public static final String VIDEO_NEWS_ADDRESS = "http://news.example/webserver/server.ashx/GetVideoList?code=YOUR_API_CODE&id=";
    // 专题列表地址
    public static final String ZHUANTI_ADDRESS = "http://news.example/webserver/server.ashx/GetsubColumn?code=YOUR_API_CODE&sid=";
    // 获取专题分类中的各个专题列表
    public static final String ZHUANTI_SUB_ADDRESS = "http://news.example/webserver/server.ashx/GetsubArticleList?code=YOUR_API_CODE&sid=";
    // 专题导航列表
    public static final String ZHUANTIFRAGMENT_ADDRESS = "http://news.example/webserver/server.ashx/GetsubjectInfoList?code=YOUR_API_CODE";
    /**
     * Shared cache of news categories. It starts as an empty list rather than null, so readers can
     * iterate over it before the first load.
     */
    public static List<NewsClassBean> newsClassBeans = new ArrayList<NewsClassBean>();
    //APK更新
    public static final String APK_UPDATE = "http://news.example/webserver/AndroidAPK.ashx?Version=";
    // 订阅---获取所有专题列表
    public static final String DINGYUE_GETALL = "http://news.example/webserver/subscribe.ashx?COMMAND=1";
    // 订阅---上传订阅的论题
    public static final String DINGYUE_SHANGCHUAN = "http://news.example/webserver/subscribe.ashx?COMMAND=2";
    // 订阅---获取订阅论题列表
    public static final String DINGYUE_GETUSERBY = "http://news.example/webserver/subscribe.ashx?COMMAND=3";
    //订阅--退定论题
    public static final String DINGYUE_DELETEUSER = "http://news.example/webserver/subscribe.ashx?COMMAND=4";
    // 订阅---获取专题最新的文章
    public static final String DINGYUE_GETNEWS = "http://news.example/webserver/subscribe.ashx?COMMAND=6&CID=";
    public static final String DINGYUE_HADDONE = "http://news.example/webserver/subscribe.ashx?COMMAND=7";
    //全局变量---保存请求网络得到的所有订阅专题列表
    public static List<DingyueBean> DY_ALL_Item;
    //全局变量---保存请求网络得到的已经订阅专题列表
    public static List<DingyueBean> DY_HADDONE_Item;
}

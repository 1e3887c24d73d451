/*
 * Creates and opens the local SQLite database "BBS.db" with four tables, every column typed text.
 * The tables hold subscribed boards, saved topics, account credentials and saved "favorite_where"
 * items. On first creation it also fills the subscription table with eight preset boards. On a
 * version change it only creates tables that do not exist yet, so existing rows and columns stay
 * as they are.
 */
package com.zennotec.bbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "BBS.db";
	/**
	 * Raising this runs onUpgrade on existing databases, and that path adds only missing tables,
	 * never new columns.
	 */
	private final static int DB_VERSON = 10;
	
	/**
	 * Table names are public so other classes can query and insert by name.
	 */
	public static final String DING_YUE_TABLE_NAME = "dingyue";
	public static final String SHOU_CANG_TABLE_NAME = "shoucang";
	public static final String USER_ACCOUNT_TABLE_NAME = "account";
	public static final String FAVORITE_WHERE = "favorite_where";
	
	/**
	 * Stores username and psw as plain text columns.
	 */
	private final String USER_ACCOUNT_TABLE = 
			"CREATE TABLE IF NOT EXISTS "+USER_ACCOUNT_TABLE_NAME+" (username text,psw text) ;";
	
	/**
	 * Its columns match the keys that insertData puts.
	 */
	private final String DING_YUE_TABLE = 
			"CREATE TABLE IF NOT EXISTS "+DING_YUE_TABLE_NAME+" (title text,id text,board_describe text,board_icon text) ;";
	/**
	 * Both topic_id and board_id are text, like every other column here.
	 */
	private final String SHOU_CANG_TABLE = 
			"CREATE TABLE IF NOT EXISTS "+SHOU_CANG_TABLE_NAME+" (" +
			"author text," +
			"time text," +
			"click_num text," +
			"name text," +
			"reply_num text," +
			"pic text," +
			"topic_id text,board_id text) ;";

	private final String FAVORITE_WHERE_TABLE = 
			"CREATE TABLE IF NOT EXISTS "+FAVORITE_WHERE+" " +
					"(id text,tid text,title text,signup text,content text,desc text," +
					"starttime text,stoptime text,address text,charge text," +
					"contact text,status text,sort text,x_point text," +
					"y_point text,vote text,author text,godate text," +
					"point_address text,imgs text,tname text) ;";
	
	public DBHelper(Context context) {
		// A null factory uses the default cursors; the file is opened only when a readable or
		// writable database is first requested.
		super(context, DB_NAME, null, DB_VERSON);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DING_YUE_TABLE);
		db.execSQL(SHOU_CANG_TABLE);
		db.execSQL(USER_ACCOUNT_TABLE);
		db.execSQL(FAVORITE_WHERE_TABLE);
		// Seeding runs only here, on first creation of the file.
		insertData(db);
	}
	
	/**
	 * Adds eight rows to the subscription table, each with id, board_icon, board_describe and
	 * title.
	 */
	private void insertData(SQLiteDatabase db){
		ContentValues value = new ContentValues();
		value.put("id", "2");
		value.put("board_icon", "http://pic.forum.example/p/club/icon/2.jpg");
		value.put("board_describe", "家事国事天下事--青岛“网上议事厅”青岛论坛QQ群：10000001敲门暗号：青青岛青青岛社区广告合作QQ：10000002警惕各类中奖消息谨防网络欺诈青岛论坛精华帖标准帖文删除类型有哪些青青岛社区用户名注册步骤详解高级用户会员注册办法 ");
		value.put("title", "青岛论坛");
		db.insert(DING_YUE_TABLE_NAME, null, value);
		
		
		ContentValues value1 = new ContentValues();
		value1.put("id", "27");
		value1.put("board_icon", "http://pic.forum.example/p/club/icon/48.jpg");
		value1.put("board_describe", "岛城吃货专属领地！秀厨艺，晒美食，还有免费化验！欢迎小伙伴们加入，我们一起打造岛城最全面做火热的吃货交流平台！");
		value1.put("title", "美食广场");
		db.insert(DING_YUE_TABLE_NAME, null, value1);
		
		ContentValues value2 = new ContentValues();
		value2.put("id", "51");
		value2.put("board_icon", "http://pic.forum.example/p/club/icon/51.jpg");
		value2.put("board_describe", "岛城驴友的温馨家园，这里由你们创造，这里是你们的阵地，享受旅行，享受快乐，在旅行中发现，在路途中成长。【商家合作咨询】：12345678【唠嗑、打趣、帖子被拦截】QQ：10000003旅游小编【旅游专家顾问团】：网友甲，网友乙，网友丙、traveler001");
		value2.put("title", "游山玩水");
		db.insert(DING_YUE_TABLE_NAME, null, value2);
		
		ContentValues value3 = new ContentValues();
		value3.put("id", "1170");
		value3.put("board_icon", "http://pic.forum.example/p/club/icon/1170.jpg");
		value3.put("board_describe", "青岛败家娘们聚集地！分享女性时尚扮靓，爱逛街，最快最全的商场打折快讯，青岛特色小店，街拍，败家志，靠谱的海外代购，彩妆护肤攻略。秀美丽、秀实惠，学习姐妹们的穿衣扮靓搭配经，让自己越来越漂亮、生活越来越美好！");
		value3.put("title", "我爱打折");
		db.insert(DING_YUE_TABLE_NAME, null, value3);
		
		ContentValues value4 = new ContentValues();
		value4.put("id", "1115");
		value4.put("board_icon", "http://pic.forum.example/p/club/icon/1115.jpg");
		value4.put("board_describe", "教育论坛是为教育工作者和关心教育的朋友设置的交流平台，欢迎家长朋友们自由沟通、分享信息。提供最新的青岛中小学教育资讯、最及时的小道消息！欢迎大家交流经验、分享趣事、相互学习！");
		value4.put("title", "教育论坛");
		db.insert(DING_YUE_TABLE_NAME, null, value4);
		
		
		ContentValues value5 = new ContentValues();
		value5.put("id", "1235");
		value5.put("board_icon", "http://pic.forum.example/p/club/icon/1235.jpg");
		value5.put("board_describe", "青岛最权威亲子活动发布平台，育儿知识汇总，妈妈聚集地！记录宝贝成长日记，分享育儿经验，共享宝贝成长趣事。欢迎宝妈来晒货、晒娃、吐槽、交流！亲子论坛QQ群：10000004广告合作QQ：10000005亲子论坛网友群商家福利信息汇总亲子论坛版规、广告须知及相关答疑发的帖子不见了该怎么办微信:forum_wechat");
		value5.put("title", "亲子论坛");
		db.insert(DING_YUE_TABLE_NAME, null, value5);
		
		ContentValues value6 = new ContentValues();
		value6.put("id", "39");
		value6.put("board_icon", "http://pic.forum.example/p/club/icon/39.jpg");
		value6.put("board_describe", "这里是车迷的家园，这里是爱车人的国度，车不单单你的工具，更是你的家人、你的朋友。爱车就移步车迷论坛，靓车、美女、保养、团购……一个都不会少！");
		value6.put("title", "车迷论坛");
		db.insert(DING_YUE_TABLE_NAME, null, value6);
		
		ContentValues value7 = new ContentValues();
		value7.put("id", "49");
		value7.put("board_icon", "http://pic.forum.example/p/club/icon/49.jpg");
		value7.put("board_describe", "相关版块家居频道新网友必读装修团购黄岛家居商家注意");
		value7.put("title", "家居在线");
		db.insert(DING_YUE_TABLE_NAME, null, value7);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// keeps the user's rows: only the tables that don't exist yet are made
		db.execSQL(DING_YUE_TABLE);
		// No seeding on this path, so a subscription table that first appears through an upgrade
		// starts empty.
		db.execSQL(SHOU_CANG_TABLE);
		db.execSQL(USER_ACCOUNT_TABLE);
		db.execSQL(FAVORITE_WHERE_TABLE);
	}

}

/*
 * Runs the app's database layer under Robolectric with the application context. The first test
 * reads the eight seeded dingyue rows, inserts a row, and checks that an insert naming columns the
 * table lacks returns a non-positive id. It then deletes a row. The second test writes an account
 * row through DBHelper directly, sets the stored version to 9 and closes. It then expects
 * DBHandler to reopen the file with that row kept and the board rows present.
 */
package com.zennotec.bbs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {
	@Test
	public void selectInsertAndDeleteByColumn() {
		DBHandler db = DBHandler.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(8, db.selectTable("dingyue", null, null).size());
		List<ContentValues> food = db.selectTable("dingyue", "id", "27");
		assertEquals(1, food.size());
		assertEquals("美食广场", food.get(0).getAsString("title"));

		ContentValues board = new ContentValues();
		board.put("id", "1301");
		board.put("title", "青岛新闻");
		assertTrue(db.insertTableByName("dingyue", board) > 0);
		assertEquals("青岛新闻", db.selectTable("dingyue", "id", "1301").get(0)
				.getAsString("title"));
		// a column the table lacks fails the insert
		ContentValues item = new ContentValues();
		item.put("topic_id", "101");
		item.put("url", "http://forum.example/");
		assertTrue(db.insertTableByName("shoucang", item) <= 0);

		db.deleteTableByName("dingyue", "id", "27");
		assertEquals(0, db.selectTable("dingyue", "id", "27").size());
		// Back to 8: the 8 seeded rows plus 1301 make 9, and deleting 27 leaves 8.
		assertEquals(8, db.selectTable("dingyue", null, null).size());
	}

	@Test
	public void anUpdateThatRaisesTheVersionKeepsTheUsersRows() {
		DBHelper old = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = old.getWritableDatabase();
		ContentValues account = new ContentValues();
		account.put("username", "haibin");
		account.put("psw", "pass123");
		db.insert("account", null, account);
		// The version is stored in the database file itself, so the next open through DBHandler
		// finds 9 as the existing version.
		db.setVersion(9);
		old.close();

		DBHandler handler = DBHandler.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("haibin", handler.selectTable("account", null, null).get(0)
				.getAsString("username"));
		assertEquals(8, handler.selectTable("dingyue", null, null).size());
	}
}

/*
 * Keeps saved login accounts in a local SQLite table named sdkUserLogin, reached through one
 * shared LoginDatabase built by getInstance. Each method opens the database through DBHelper, runs
 * one statement and closes it again before returning, so no connection is held between calls.
 * insertUser adds rows without checking for repeats; hasUser and deleteUser match by username, and
 * getLoginUser and listUsers read rows starting from the last one the query returns.
 */
package app.login2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.ijzd.db.DBHelper;
import com.sdk.ijzd.domain.VHYXUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginDatabase {

	/**
	 * Created lazily by getInstance; the context of the first caller is the one the helper is
	 * built with.
	 */
	public static LoginDatabase instance;
	public DBHelper dbHelper = null;
	
	public LoginDatabase(Context context) {
		// The database file name and schema version 1 are handed to the helper, which owns
		// creating the table.
		dbHelper = new DBHelper(context, "sdkUserLogin.db", null, 1);
	}
	
	public static LoginDatabase getInstance(Context context){
		if(instance == null){
			instance = new LoginDatabase(context);
		}
		
		return instance;
	}
	
	/**
	 * If the database is not open or the table is empty, the returned VHYXUserInfo has no fields
	 * set by this method.
	 */
	public VHYXUserInfo getLoginUser(){
		VHYXUserInfo user = new VHYXUserInfo();
		String username = "";
		String password = "";
		String qks = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()){
			Cursor cursor = db.rawQuery("select * from  sdkUserLogin",null);
			// Only the last row is read, so after inserting "a" and then "b" the result holds "b".
			if (cursor.moveToLast()){
				username = cursor.getString(cursor.getColumnIndex("username"));
				password = cursor.getString(cursor.getColumnIndex("password"));
				qks = cursor.getString(cursor.getColumnIndex("qks"));
				user.username = username;
				user.password = password;
				user.qks = qks;
			}
			cursor.close();
		}
		db.close();
		return user;
	}
	
	public void deleteUser(String username){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()){
			String sql = "delete from sdkUserLogin where username=?";
			db.execSQL(sql,new String[]{username});		
		}
		db.close();
	}
	
	public void insertUser(String username,String password ,String qks){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			String sql = "insert into sdkUserLogin(username,password,qks) values(?,?,?)";
			// execSQL binds the three values in column order; inserting a username that already
			// exists adds a second row.
			db.execSQL(sql, new Object[]{username,password,qks});
		}
		db.close();
	}
	
	/**
	 * Returns null if the database is not open; otherwise it returns a list running from the last
	 * row back to the first, holding only username and password.
	 */
	public List<VHYXUserInfo> listUsers(){
		List<VHYXUserInfo> list = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from sdkUserLogin",null);
			list = new ArrayList<VHYXUserInfo>();
			try{
				if(cursor.moveToLast()){
					VHYXUserInfo user = new VHYXUserInfo();
					String name = cursor.getString(cursor.getColumnIndex("username"));
					String pwd = cursor.getString(cursor.getColumnIndex("password"));
					user.username = name;
					user.password = pwd;
					list.add(user);
				}
			}catch(Exception e){}
			// moveToPrevious walks from the last row toward the first, so rows a, b, c come out as
			// c, b, a.
			while(cursor.moveToPrevious()){
				VHYXUserInfo user = new VHYXUserInfo();
				String name = cursor.getString(cursor.getColumnIndex("username"));
				String pwd = cursor.getString(cursor.getColumnIndex("password"));
				user.username = name;
				user.password = pwd;
				list.add(user);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	public boolean hasUser(String username){
		boolean isHave = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from sdkUserLogin where username=?", new String[]{username});
			// True when the parameterised query matched at least one row.
			isHave = cursor.moveToNext();
			cursor.close();
		}
		db.close();
		return isHave;
	}
}

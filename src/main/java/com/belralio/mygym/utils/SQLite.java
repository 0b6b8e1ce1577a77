/*
 * Defines the app's local SQLite database as thirteen tables: General, Images, Team, Events,
 * Speciality, Booking, Album, Products, Productsfromofert, MyActivity, Mytask, Rooms and
 * Categoryproducts. onCreate runs each CREATE TABLE string once, and onUpgrade drops every table
 * and then runs the same strings again. The upgrade path therefore discards all stored rows
 * instead of migrating them. No column is a primary key, so duplicate _id values are accepted.
 * Under SQLite's type-affinity rules, the LONG _id columns get NUMERIC affinity, while the INTEGER
 * ones get INTEGER affinity.
 */
package com.belralio.mygym.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLite extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	/**
	 * The file name always comes from here, because the constructor passes this to the superclass
	 * whatever name the caller gives.
	 */
	private static String DATABASE_NAME = "DBdatabase.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file when the database is
	 * opened. Raising it from 1 to 2 makes onUpgrade run on existing installs, which empties every
	 * table.
	 */
	public static int DATABASE_VERSION = 1;

	//SENTENCIA SQL PARA CREAR LA TABLA GENERAL
	String sqlCreate_general = "CREATE TABLE General (_id INTEGER, initialmessage TEXT, appadress TEXT, phone TEXT, email TEXT, web TEXT, facebook TEXT, twitter TEXT, latitude TEXT, longitude TEXT, imagemap TEXT, localdescription TEXT, localdescription2 TEXT, localdescription3 TEXT, getapp TEXT, today TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA IMAGES
	String sqlCreate_images = "CREATE TABLE Images (_id INTEGER, idweb TEXT, title TEXT, date TEXT, comments TEXT, path TEXT, type TEXT, base64 TEXT, album TEXT, today TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA TEAM
	String sqlCreate_team = "CREATE TABLE Team (_id INTEGER, idweb TEXT, name TEXT, occupation TEXT, email TEXT, facebook TEXT, twitter TEXT, phone TEXT, comments TEXT, photo TEXT, imagebase64 TEXT, today TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA EVENTS
	String sqlCreate_events = "CREATE TABLE Events (_id LONG, idweb TEXT, title TEXT, titleinimage TEXT, description TEXT, resume TEXT, image TEXT, imagebase64 TEXT, date TEXT, place TEXT, link TEXT, showbooking TEXT, showfacebook TEXT, moreinfo1 TEXT, moreinfo2 TEXT, image2 TEXT, image3 TEXT, today TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA SPECIALITY
	String sqlCreate_speciality = "CREATE TABLE Speciality (_id LONG, idweb TEXT, title TEXT, description TEXT, author TEXT, resume TEXT, image TEXT, imagebase64 TEXT, ofert TEXT, urlstore TEXT, showbasket TEXT, textsize TEXT, textalign TEXT, link TEXT, showbooking TEXT, showfacebook TEXT, showcoupon TEXT, coupontext TEXT, couponcolor TEXT, coupondate TEXT, linktoproduct TEXT, hide TEXT, today TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA BOOKING
	String sqlCreate_booking = "CREATE TABLE Booking (_id LONG, idweb TEXT, name TEXT, description TEXT, fordate TEXT,email TEXT, phone TEXT, respond TEXT, today TEXT, imeicode TEXT, commentsfromadmin TEXT, toconfirm TEXT, confirmed TEXT, fromteam TEXT, iduser TEXT, room TEXT, timemessage TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA ALBUM
	String sqlCreate_album = "CREATE TABLE Album (_id LONG, idweb TEXT,title TEXT, description TEXT, date TEXT, comment TEXT, image TEXT, base64 TEXT, type TEXT, marco TEXT, totalpics TEXT, today TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA PRODUCTS
	String sqlCreate_products = "CREATE TABLE Products (_id INTEGER, idweb TEXT, title TEXT, description TEXT, description2 TEXT, price TEXT, price2 TEXT, resume TEXT, category TEXT, ofert TEXT, urlstore TEXT, showbasket TEXT, showfacebook TEXT, images TEXT, today TEXT, hide TEXT)";
	
	//SENTENCIA SQL PARA CREAR LA TABLA PRODUCTSFROMOFERT
	String sqlCreate_productsfromofert = "CREATE TABLE Productsfromofert (_id INTEGER, idweb TEXT, title TEXT, description TEXT, description2 TEXT, price TEXT, price2 TEXT, resume TEXT, category TEXT, ofert TEXT, urlstore TEXT, showbasket TEXT, showfacebook TEXT, images TEXT, today TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA MYACTIVITY
	String sqlCreate_myactivity = "CREATE TABLE MyActivity (_id INTEGER, idweb TEXT, title TEXT, datesend TEXT, monitor TEXT, typeactivity TEXT, category TEXT, color TEXT, image TEXT, imagebase64 TEXT, activityhistory TEXT, today TEXT, hide TEXT, historyform TEXT)";
	
	//SENTENCIA SQL PARA CREAR LA TABLA MYTASK
	String sqlCreate_mytask = "CREATE TABLE Mytask (_id INTEGER, field01 TEXT, field02 TEXT, field03 TEXT, field04 TEXT, field05 TEXT, field06 TEXT, field07 TEXT, field08 TEXT, field09 TEXT, today TEXT, hide TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA ROOMS
	String sqlCreate_rooms = "CREATE TABLE Rooms (_id INTEGER, idweb TEXT, title TEXT, description TEXT, hide TEXT, today TEXT)";

	//SENTENCIA SQL PARA CREAR LA TABLA CATEGORY PRODUCTS
	String sqlCreate_categoryproducts = "CREATE TABLE Categoryproducts (_id INTEGER, idweb TEXT, title TEXT, description TEXT, imagebase64 TEXT, totalproducts TEXT, hide TEXT, today TEXT)";

	/**
	 * The nombre, factory and version arguments are not used. Every instance opens DATABASE_NAME
	 * at DATABASE_VERSION with the default cursor factory, so two helpers built with different
	 * names still share one file.
	 */
	public SQLite(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
		super(contexto, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
	 * getReadableDatabase or getWritableDatabase call. It uses the db passed in, which is already
	 * open in a transaction, rather than the db field.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		//CREAR LAS TABLAS EN MI MOVIL
		db.execSQL(sqlCreate_general);
		// None of the tables references another, so the creation order has no effect. A new table
		// needs its CREATE string added here and in both blocks of onUpgrade.
		db.execSQL(sqlCreate_images);
		db.execSQL(sqlCreate_team);
		db.execSQL(sqlCreate_events);
		db.execSQL(sqlCreate_speciality);
		db.execSQL(sqlCreate_booking);
		db.execSQL(sqlCreate_album);
		db.execSQL(sqlCreate_products);
		db.execSQL(sqlCreate_productsfromofert);
		db.execSQL(sqlCreate_myactivity);
		db.execSQL(sqlCreate_mytask);
		db.execSQL(sqlCreate_rooms);
		db.execSQL(sqlCreate_categoryproducts);

	}

	/**
	 * Runs when the stored version is lower than DATABASE_VERSION. Both version numbers are
	 * ignored, so every upgrade wipes and rebuilds the whole schema, whatever the old version was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {

		//ELIMINO LAS TABLAS
		db.execSQL("DROP TABLE IF EXISTS General");
		// IF EXISTS keeps each drop from failing when a table was never created, for example one
		// added after the file was first built.
		db.execSQL("DROP TABLE IF EXISTS Images");
		db.execSQL("DROP TABLE IF EXISTS Team");
		db.execSQL("DROP TABLE IF EXISTS Events");
		db.execSQL("DROP TABLE IF EXISTS Speciality");
		db.execSQL("DROP TABLE IF EXISTS Booking");
		db.execSQL("DROP TABLE IF EXISTS Album");
		db.execSQL("DROP TABLE IF EXISTS Products");
		db.execSQL("DROP TABLE IF EXISTS Productsfromofert");
		db.execSQL("DROP TABLE IF EXISTS MyActivity");
		db.execSQL("DROP TABLE IF EXISTS Mytask");
		db.execSQL("DROP TABLE IF EXISTS Rooms");
		db.execSQL("DROP TABLE IF EXISTS Categoryproducts");

		//CREAR LAS TABLAS
		db.execSQL(sqlCreate_general);
		db.execSQL(sqlCreate_images);
		db.execSQL(sqlCreate_team);
		db.execSQL(sqlCreate_events);
		db.execSQL(sqlCreate_speciality);
		db.execSQL(sqlCreate_booking);
		db.execSQL(sqlCreate_album);
		db.execSQL(sqlCreate_products);
		db.execSQL(sqlCreate_productsfromofert);
		db.execSQL(sqlCreate_myactivity);
		db.execSQL(sqlCreate_mytask);
		db.execSQL(sqlCreate_rooms);
		db.execSQL(sqlCreate_categoryproducts);

	}



}

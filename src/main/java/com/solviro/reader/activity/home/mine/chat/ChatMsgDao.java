/*
 * Stores and reads chat messages in the ChatMessage table through the shared DatabaseHelper
 * instance. Conversation history is paged newest first by msgId and returned oldest first. After
 * inserting, insert reads back the new id with a second query. Other methods mark a conversation
 * as read, count unread rows, and delete rows by id, by sender and receiver, or the whole table.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.common.db.DatabaseHelper;

import java.util.ArrayList;

/**
 * 聊天消息数据访问
 */
public class ChatMsgDao {
    //当前唯一数据库管理类
    private DatabaseHelper dbHelper = DatabaseHelper.getInstance();

    /**
     * Neither constructor keeps its arguments; all state comes from the DatabaseHelper instance.
     */
    public ChatMsgDao(Context context,int porpose){
    }

    public ChatMsgDao(Context context){
    }

    /*
     * @param cm   插入消息实例适用于新消息插入
     * @return 新插入消息的id
     */
    public int insert(Msg cm) {
        // 获取实例化数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Columns map one to one onto Msg fields; msgId is not set here.
        ContentValues values = new ContentValues();
        values.put("msgFrom", cm.getFromUser());
        values.put("msgTo", cm.getToUser());
        values.put("msgType", cm.getType());
        values.put("msgContent", cm.getContent());
        values.put("msgIscoming", cm.getIsComing());
        values.put("msgDate", cm.getDate());
        values.put("msgIsReaded", cm.getIsReaded());
        values.put("msgBak1", cm.getBak1());
        db.insert("ChatMessage", null, values);
        // The new id is taken as the highest msgId in the table, through queryTheLastMsgId, which
        // opens and closes its own handle.
        int msgId = queryTheLastMsgId();
        db.close();// 关闭数据库
        return msgId;
    }

    /*
     * 清除表内容 敏感 请慎重使用，本函数调用会清空表内所有数据
     */
    public void deleteTableData()
    {
         SQLiteDatabase db = dbHelper.getWritableDatabase();
         // A null where clause deletes every row in the table.
         db.delete("ChatMessage", null, null);
         db.close();
    }
    //按照id删除消息
    public long deleteMsgById(int msgId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is passed as a string argument; the result is the number of rows removed, or 0 if
        // none matched.
        long result = db.delete("ChatMessage", " msgId = ?", new String[]{ "" + msgId});
        db.close();
        return result;
    }
    /**
     * 查询聊天记录
     * @param fromUser 消息来源
     * @param toUser   消息发送至
     * @param offset   已加载消息数量
     */ 
    public ArrayList<Msg> queryMsg(String fromUser,String toUser,int offset){
       
        ArrayList<Msg> list = new ArrayList<Msg>();
        //创建数据库实例
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // limit ?,? is offset then count: rows are taken newest first, skipping offset rows, with
        // at most 15 per call.
        String sql = "select * from ChatMessage where msgFrom = ? and msgTo = ? order by msgId desc limit ?,?";
        Cursor cursor = db.rawQuery(sql,new String[]{fromUser,toUser,String.valueOf(offset),"15"});
        
        while (cursor.moveToNext()) {
            Msg m = new Msg();
            m.setMsgId(cursor.getInt(cursor.getColumnIndex("msgId")));
            m.setFromUser(cursor.getString(cursor.getColumnIndex("msgFrom")));
            m.setToUser(cursor.getString(cursor.getColumnIndex("msgTo")));
            m.setType(cursor.getString(cursor.getColumnIndex("msgType")));
            m.setContent(cursor.getString(cursor.getColumnIndex("msgContent")));
            m.setIsComing(cursor.getInt(cursor.getColumnIndex("msgIscoming")));
            m.setDate(cursor.getString(cursor.getColumnIndex("msgDate")));
            m.setIsReaded(cursor.getString(cursor.getColumnIndex("msgIsReaded")));
            m.setBak1(cursor.getString(cursor.getColumnIndex("msgBak1")));
            // Inserting at index 0 reverses the order, so the list runs oldest to newest. Example:
            // with ids 1 to 40, offset 0 reads 40 down to 26 and returns 26 to 40; offset 15 then
            // returns 11 to 25.
            list.add(0,m);//存入链表
        }
        cursor.close();// 关闭游标
        db.close();// 关闭数据库
        return list;
    }

    
    /**
     * 查询最后一条记录
     */
    public Msg queryTheLastMsg(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Not filtered by sender or receiver, so this returns the newest row in the whole table,
        // or null when the table is empty.
        String sql = "select * from ChatMessage order by msgId desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        Msg m = null;
        while(cursor.moveToNext()){
            m = new Msg();
            m.setMsgId(cursor.getInt(cursor.getColumnIndex("msgId")));
            m.setFromUser(cursor.getString(cursor.getColumnIndex("msgFrom")));
            m.setToUser(cursor.getString(cursor.getColumnIndex("msgTo")));
            m.setType(cursor.getString(cursor.getColumnIndex("msgType")));
            m.setContent(cursor.getString(cursor.getColumnIndex("msgContent")));
            m.setIsComing(cursor.getInt(cursor.getColumnIndex("msgIscoming")));
            m.setDate(cursor.getString(cursor.getColumnIndex("msgDate")));
            m.setIsReaded(cursor.getString(cursor.getColumnIndex("msgIsReaded")));
            m.setBak1(cursor.getString(cursor.getColumnIndex("msgBak1")));
        }
        cursor.close();// 关闭游标
        db.close();// 关闭数据库
        return m;
    }
    //返回最后一条消息id
    public int queryTheLastMsgId(){
        // -1 is returned when the table has no rows.
        int msgId = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select msgId from ChatMessage order by msgId desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        while(cursor.moveToNext()){
            msgId = cursor.getInt(cursor.getColumnIndex("msgId"));
        }
        cursor.close();
        db.close();
        return msgId;
    }
    /**
     * 获取所有未读消息条目
     * @return 未读消息条目总数
     */
    public int queryAllNotReadCount() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Counts unread rows across all conversations.
        String sql = "select count(*) from ChatMessage where msgIsReaded = 0  ";

        Cursor cursor = db.rawQuery(sql,null);
        cursor.moveToFirst();
        // count(*) always yields exactly one row, so moveToFirst followed by column 0 reads the
        // total.
        int count = cursor.getInt(0);//获取count(*)的值
        cursor.close();
        return count;
    }

    /**
     * 更新对话消息为已读
     * @return 更新的消息条目数
     */
    public long updateAllMsgToRead(String fromUser,String toUser) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only rows of the given pair that are still unread are changed; the return value is how
        // many rows were updated.
        values.put("msgIsReaded", "1");
        long result = db.update("ChatMessage", values, "msgFrom =? and msgTo =? and msgIsReaded =0 "
                , new String[] { fromUser, toUser });
        db.close();
        return result;
    }

    /* 清空某用户消息
     * @param   fromUser    消息来源
     * @param   toUser      消息接收方
     * @return  删除消息数目
     */
    public long deleteAllMsg(String fromUser,String toUser) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 执行删除
        long result = db.delete("ChatMessage", "msgFrom = ? AND msgTo = ?", new String[] { fromUser, toUser });
        db.close();
        return result;
    }
}

package com.solviro.reader.model.service;

import com.solviro.reader.common.db.Database;

/**
 * 本地消息 (表 LocalMsg)
 */
public class LocalMsgService {

    /**
     * 删除 id 大于等于 msgId 的消息
     */
    public static void delGEMsgId(int msgId) {
        Database.execSql("DELETE FROM LocalMsg WHERE id>=?", new Object[]{msgId});
    }
}

/*
 * Holds one session's RecordDao. The constructor clones the shared config, so this session gets
 * its own identity scope of the given type. It then builds the DAO on that clone and registers it
 * for Record. clear empties only that cache, not the table.
 */
package com.lorvabex.greendao;

import com.lorvabex.bean.Record;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the search-history database; hands out RecordDao. (greenDAO's generated shape.)
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordDaoConfig;
    private final RecordDao recordDao;

    public DaoSession(Database db, IdentityScopeType type, DaoConfig recordDaoConfig) {
        super(db);
        // Cloned so each session's identity scope stays separate.
        this.recordDaoConfig = recordDaoConfig.clone();
        this.recordDaoConfig.initIdentityScope(type);
        recordDao = new RecordDao(this.recordDaoConfig, this);
        registerDao(Record.class, recordDao);
    }

    public void clear() {
        recordDaoConfig.clearIdentityScope();
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }
}
